/*
 * Checks a recipient validation response for multi-fleet sign-in and reports the outcome to a
 * listener. A server error or an empty recipient id ends in failure. Otherwise it creates the
 * driver token, unregisters push for the current recipient, deletes the stored division-validity
 * flag, and then either requests a web form or stores the new recipient id and reports success.
 * Checking a configuration update is delegated to the inherited driver check. The private
 * forwarders do nothing when no listener is set.
 */
package com.vellaria.transflonowplus.flavors.features.validation.impl;

import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;
import com.vellaria.transflonowplus.data.model.helpers.UserHelper;
import com.vellaria.transflonowplus.data.model.recipients.RecipientValidationResponseModel;
import com.vellaria.transflonowplus.flavors.features.validation.FleetValidation;
import com.vellaria.transflonowplus.flavors.features.validation.callback.FleetValidationListener;
import com.vellaria.transflonowplus.flavors.features.validation.data.model.RegistrationWebFormInfo;
import com.vellaria.transflonowplus.util.StringUtils;

public class MultiFleetValidation extends BaseFleetValidation implements FleetValidation {

    public MultiFleetValidation() {
        super();
    }

    public MultiFleetValidation(FleetValidationListener listener, UserHelper userInfo, RecipientHelper recipientInfo) {
        super(listener, userInfo, recipientInfo);
    }

    @Override
    public void validateFleetInfo(RecipientValidationResponseModel authInfo) {
        if (noServerError(authInfo)) {
            // An empty recipient id counts as an integration error even when the server reported
            // none.
            if (StringUtils.isEmpty(authInfo.getRecipientId())) {
                onValidationFailed(integrationErrorMsg);
                return;
            }
            validate(authInfo);
        } else {
            onValidationFailed(authInfo.getError());
        }
    }

    @Override
    public boolean validateConfigUpdate(RecipientValidationResponseModel authInfo, final String imei) {
        return isDriverValid(authInfo, imei);
    }

    /**
     * handleMultiFleet runs before setRecipientId, so unregisterGCM receives the old recipient id
     * rather than the one in authInfo.
     */
    private void validate(RecipientValidationResponseModel authInfo) {
        createDriverToken(authInfo);
        handleMultiFleet(authInfo);

        RegistrationWebFormInfo webFormInfo = getWebFormInfo(authInfo);

        if (webFormInfo != null) {
            onWebFormRequest(webFormInfo);
        } else {
            // The new recipient id is stored only on this path; when a web form is returned,
            // recipientHelper keeps its earlier id.
            recipientHelper.setRecipientId(authInfo.getRecipientId());
            onValidationSuccess(false);
        }
    }

    private void handleMultiFleet(RecipientValidationResponseModel authInfo) {
        unregisterGCM(recipientHelper.getRecipientId());
        Chest.delete(Chest.RegistrationInfo.IS_VALID_DRIVER_FOR_DIVISION_ACTIVED);
    }

    /**
     * Replaces the response's recipient id with the stored one, then chooses the dialog by the
     * error text: empty error goes to the non-driver prompt, any other error to the
     * invalid-credentials dialog.
     */
    private void handleAutoNonDriverFeature(RecipientValidationResponseModel authInfo) {
        authInfo.setRecipientId(Chest.RegistrationInfo.getRecipientId());
        if (StringUtils.isEmpty(authInfo.getError())) {
            // Turns an empty error into null before handing the model to the non-driver prompt.
            authInfo.setError(null);
            promptForNonDriver(authInfo);
        } else {
            showInvalidCredentialsDialog(authInfo);
        }
    }

    /**
     * This forwarder and the two below it do nothing when listener is null, so no callback fires.
     */
    private void unregisterGCM(final String recipientId) {
        if (listener != null) {
            listener.unregisterGCM(recipientId);
        }
    }

    private void promptForNonDriver(final RecipientValidationResponseModel model) {
        if (listener != null) {
            listener.promptForNonDriver(model);
        }
    }

    private void showInvalidCredentialsDialog(final RecipientValidationResponseModel model) {
        if (listener != null) {
            listener.showInvalidCredentialsDialog(model);
        }
    }

}
