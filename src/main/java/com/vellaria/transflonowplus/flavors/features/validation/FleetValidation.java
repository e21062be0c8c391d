package com.vellaria.transflonowplus.flavors.features.validation;

import com.vellaria.transflonowplus.data.model.recipients.RecipientValidationResponseModel;

/**
 * Checks a server's driver-validation answer for a fleet and reports the outcome.
 */
public interface FleetValidation {

    void validateFleetInfo(RecipientValidationResponseModel authInfo);

    boolean validateConfigUpdate(RecipientValidationResponseModel authInfo, String imei);
}
