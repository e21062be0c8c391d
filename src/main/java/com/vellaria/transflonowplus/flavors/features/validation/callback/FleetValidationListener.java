/*
 * Declares the callbacks a fleet validation reports to: failure with an error string, success with
 * user and recipient helpers, a registration web-form request, push unregistration for a
 * recipient, a non-driver prompt and an invalid-credentials dialog.
 */
package com.vellaria.transflonowplus.flavors.features.validation.callback;

import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;
import com.vellaria.transflonowplus.data.model.helpers.UserHelper;
import com.vellaria.transflonowplus.data.model.recipients.RecipientValidationResponseModel;
import com.vellaria.transflonowplus.flavors.features.validation.data.model.RegistrationWebFormInfo;

public interface FleetValidationListener {
    void onFleetValidationFailed(final String error);

    void onFleetValidationSuccess(final UserHelper userInfo, final RecipientHelper recipientInfo,
            boolean needToListenNew);

    void onWebFormRequest(final RegistrationWebFormInfo webFormInfo);

    /**
     * MultiFleetValidation calls this with the recipient id held before the new one is stored, so
     * it receives the previous recipient.
     */
    void unregisterGCM(final String recipientId);

    void promptForNonDriver(final RecipientValidationResponseModel model);

    void showInvalidCredentialsDialog(final RecipientValidationResponseModel model);
}
