/*
 * The registration operations the v2 layer depends on. autoRegister is the only asynchronous one:
 * it returns an Observable that emits a FlowableResponse. The lookup, validation, registration and
 * forgot-password calls block and return a Resource that holds either the parsed answer or the
 * error. setCurrentFleet only records which fleet is selected.
 */
package com.vellaria.transflonowplus.v2.mvvm.model.component.repo;

import com.vellaria.transflonowplus.data.model.RegistrationModel;
import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;
import com.vellaria.transflonowplus.data.model.helpers.UserHelper;
import com.vellaria.transflonowplus.data.model.recipients.RecipientValidationResponseModel;
import com.vellaria.transflonowplus.v2.mvvm.model.FlowableResponse;
import com.vellaria.transflonowplus.v2.mvvm.model._root.Resource;
import com.vellaria.transflonowplus.v2.mvvm.model.registration.ForgotPasswordPayload;

import java.util.Map;

import rx.Observable;

public interface RegistrationRepo {

    /**
     * The map's entries are sent together with the device id.
     */
    Observable<FlowableResponse> autoRegister(String deviceId, Map<String, String> userAndFleetValues);

    Resource<RecipientHelper> getRecipientsInfo(String recipientId);

    Resource<RecipientValidationResponseModel> validateFleetInfo(RecipientHelper recipient, UserHelper user);

    Resource<RegistrationModel> updateFleetRegistration(UserHelper user);

    void setCurrentFleet(String recipientId);

    Resource<ForgotPasswordPayload> forgotHOSPassword(String username);
}
