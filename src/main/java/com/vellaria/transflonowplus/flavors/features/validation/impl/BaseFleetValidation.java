package com.vellaria.transflonowplus.flavors.features.validation.impl;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.TransFloApp;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;
import com.vellaria.transflonowplus.data.model.helpers.UserHelper;
import com.vellaria.transflonowplus.data.model.recipients.RecipientValidationResponseModel;
import com.vellaria.transflonowplus.data.provider.token_registration.DriverTokenHelper;
import com.vellaria.transflonowplus.flavors.features.validation.callback.FleetValidationListener;
import com.vellaria.transflonowplus.flavors.features.validation.data.model.RegistrationWebFormInfo;
import com.vellaria.transflonowplus.util.StringUtils;

/**
 * The steps fleet validations share. Outcomes go to the listener; with none set they are dropped.
 */
public abstract class BaseFleetValidation {

    private static final String AUTH_TOKEN_KEY = "authToken";
    private static final String WEB_FORM_URL_KEY = "webFormUrl";

    protected final FleetValidationListener listener;
    protected final UserHelper userHelper;
    protected final RecipientHelper recipientHelper;
    protected final String integrationErrorMsg;

    protected BaseFleetValidation() {
        this(null, null, null);
    }

    protected BaseFleetValidation(FleetValidationListener listener, UserHelper userInfo, RecipientHelper recipientInfo) {
        this.listener = listener;
        this.userHelper = userInfo;
        this.recipientHelper = recipientInfo;
        integrationErrorMsg = TransFloApp.instance.getString(R.string.fleet_validation_integration_error);
    }

    protected boolean noServerError(RecipientValidationResponseModel authInfo) {
        return StringUtils.isEmpty(authInfo.getError());
    }

    /**
     * The answer's token becomes the driver token sent with later calls; none clears it.
     */
    protected void createDriverToken(RecipientValidationResponseModel authInfo) {
        DriverTokenHelper.getInstance().setToken(authInfo.getValueFromData(AUTH_TOKEN_KEY));
    }

    /**
     * The web form the answer asks for, or null when it asks for none.
     */
    protected RegistrationWebFormInfo getWebFormInfo(RecipientValidationResponseModel authInfo) {
        String url = authInfo.getValueFromData(WEB_FORM_URL_KEY);
        return StringUtils.isEmpty(url) ? null : new RegistrationWebFormInfo(url, authInfo.getRecipientId());
    }

    /**
     * Valid while the answer has no error and names a fleet. The device the driver was found valid
     * on is kept under IS_VALID_DRIVER_FOR_DIVISION_ACTIVED, and dropped when not valid.
     */
    protected boolean isDriverValid(RecipientValidationResponseModel authInfo, String imei) {
        boolean valid = noServerError(authInfo) && !StringUtils.isEmpty(authInfo.getRecipientId());
        if (valid) {
            Chest.putString(Chest.RegistrationInfo.IS_VALID_DRIVER_FOR_DIVISION_ACTIVED, imei);
        } else {
            Chest.delete(Chest.RegistrationInfo.IS_VALID_DRIVER_FOR_DIVISION_ACTIVED);
        }
        return valid;
    }

    protected void onValidationFailed(String error) {
        if (listener != null) {
            listener.onFleetValidationFailed(error);
        }
    }

    protected void onWebFormRequest(RegistrationWebFormInfo webFormInfo) {
        if (listener != null) {
            listener.onWebFormRequest(webFormInfo);
        }
    }

    protected void onValidationSuccess(boolean needToListenNew) {
        if (listener != null) {
            listener.onFleetValidationSuccess(userHelper, recipientHelper, needToListenNew);
        }
    }
}
