/*
 * Implements RegistrationRepo over TransFloApi using one shared Gson instance. Request bodies are
 * JSON built from the arguments, and answers are parsed into model classes. The blocking methods
 * wrap their work in call, so an exception thrown while sending or parsing comes back as an error
 * Resource rather than being thrown. autoRegister defers its work until something subscribes and
 * turns any failure into an unsuccessful FlowableResponse. updateFleetRegistration and
 * setCurrentFleet also write to Chest, the app's stored registration state.
 */
package com.vellaria.transflonowplus.v2.mvvm.view.component.repo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vellaria.transflonowplus.TransFloApp;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.RegistrationModel;
import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;
import com.vellaria.transflonowplus.data.model.helpers.UserHelper;
import com.vellaria.transflonowplus.data.model.recipients.RecipientValidationResponseModel;
import com.vellaria.transflonowplus.processor.net.TransFloApi;
import com.vellaria.transflonowplus.v2.mvvm.model.FlowableResponse;
import com.vellaria.transflonowplus.v2.mvvm.model._root.Resource;
import com.vellaria.transflonowplus.v2.mvvm.model.component.repo.RegistrationRepo;
import com.vellaria.transflonowplus.v2.mvvm.model.registration.ForgotPasswordPayload;

import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Registration calls over TransFloApi; each blocking call answers a Resource.
 */
public class RegistrationRepoImpl implements RegistrationRepo {

    /**
     * Shared by all calls; a Gson instance can be used from several threads at once.
     */
    private static final Gson GSON = new Gson();

    @Override
    public Observable<FlowableResponse> autoRegister(String deviceId, Map<String, String> userAndFleetValues) {
        // Nothing is sent until the Observable is subscribed to, and the work runs on the
        // subscribing thread unless a scheduler is applied.
        return Observable.fromCallable(() -> {
            JsonObject payload = GSON.toJsonTree(userAndFleetValues).getAsJsonObject();
            // Added after the map is copied in, so a "deviceId" key in the map is overwritten by
            // the argument.
            payload.addProperty("deviceId", deviceId);
            TransFloApi.autoRegister(TransFloApp.instance, payload.toString());
            // The API's answer is not read; success here only means no exception was thrown.
            return new FlowableResponse(true, null);
        }).onErrorReturn(throwable -> new FlowableResponse(false, throwable.getMessage()));
    }

    @Override
    public Resource<RecipientHelper> getRecipientsInfo(String recipientId) {
        return call(() -> GSON.fromJson(TransFloApi.getRecipient(TransFloApp.instance, recipientId),
                RecipientHelper.class));
    }

    @Override
    public Resource<RecipientValidationResponseModel> validateFleetInfo(RecipientHelper recipient, UserHelper user) {
        // The payload is built before call, so an exception while serializing it goes to the
        // caller instead of becoming an error Resource.
        JsonObject payload = new JsonObject();
        payload.add("recipient", GSON.toJsonTree(recipient));
        payload.add("user", GSON.toJsonTree(user));
        return call(() -> GSON.fromJson(TransFloApi.validateFleet(TransFloApp.instance, payload.toString()),
                RecipientValidationResponseModel.class));
    }

    /**
     * Keeps the user as the registered user once the server took the registration.
     */
    @Override
    public Resource<RegistrationModel> updateFleetRegistration(UserHelper user) {
        return call(() -> {
            RegistrationModel model = GSON.fromJson(
                    TransFloApi.updateFleetRegistration(TransFloApp.instance, GSON.toJson(user)),
                    RegistrationModel.class);
            // Runs only after the request and the parsing succeed, so on any failure the stored
            // user stays as it was.
            Chest.setUserHelper(user);
            return model;
        });
    }

    @Override
    public void setCurrentFleet(String recipientId) {
        // Local only; no request is made.
        Chest.RegistrationInfo.setRecipientId(recipientId);
    }

    @Override
    public Resource<ForgotPasswordPayload> forgotHOSPassword(String username) {
        // Gson leaves out null fields by default, so the request body holds just the username.
        return call(() -> GSON.fromJson(
                TransFloApi.forgotHOSPassword(TransFloApp.instance, GSON.toJson(new ForgotPasswordPayload(username))),
                ForgotPasswordPayload.class));
    }

    /**
     * Runs the callable on the caller's thread and wraps its result in a success Resource. Any
     * Exception becomes an error Resource; an Error is not caught.
     */
    private static <T> Resource<T> call(Callable<T> call) {
        try {
            return Resource.success(call.call());
        } catch (Exception e) {
            return Resource.error(e);
        }
    }
}
