/*
 * Registers drivers and logs them in against fleet recipients. Every outcome comes back as an
 * Observable of FlowableResponse, whose flag marks success and whose message carries the failure
 * text. autoRegister hands off to the repository on the io scheduler and delivers on the main
 * thread, but only for the CORE registration type. loginHOS and forgotHosPassword wrap a chain of
 * blocking repository calls in Observable.defer, so nothing runs until subscription. Each failed
 * step ends the chain early with a false response rather than an error signal. The private helpers
 * fill recipient fields from key/value maps and build the user sent for registration.
 */
package com.vellaria.transflonowplus.v2.mvvm.model.registration;

import com.vellaria.transflonowplus.FlavorConstants;
import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.TransFloApp;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.helpers.FieldHelper;
import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;
import com.vellaria.transflonowplus.data.model.helpers.UserHelper;
import com.vellaria.transflonowplus.data.model.recipients.RecipientValidationResponseModel;
import com.vellaria.transflonowplus.flavors.FlavorsDef;
import com.vellaria.transflonowplus.v2.mvvm.model.BaseModel;
import com.vellaria.transflonowplus.v2.mvvm.model.FlowableResponse;
import com.vellaria.transflonowplus.v2.mvvm.model._root.Resource;
import com.vellaria.transflonowplus.v2.mvvm.model.component.repo.RegistrationRepo;
import com.vellaria.transflonowplus.v2.mvvm.view.component.repo.RegistrationRepoImpl;
import com.vellaria.transflonowplus.v2.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegistrationModel extends BaseModel {
    private static final String AUTH_TOKEN_KEY = "authToken";
    private static final String LAST_NAME_KEY = "LastName";
    private static final String FIRST_NAME_KEY = "FirstName";
    private final static String PHONE_NUMBER_KEY = "PhoneNumber";

    /**
     * Set once in the constructor; every public method goes through it.
     */
    private final RegistrationRepo registrationRepo;

    public RegistrationModel() {
        this.registrationRepo = new RegistrationRepoImpl();
    }

    public Observable<FlowableResponse> autoRegister(String deviceId, Map<String, String> userAndFleetValues) {
        // Any registration type other than CORE gets an immediate false response without touching
        // the repository.
        if (FlavorConstants.REG_TYPE != FlavorsDef.FlavorTypes.CORE) {
            return Observable.just(new FlowableResponse(false, "This action is not supported"));
        }

        return registrationRepo.autoRegister(deviceId, userAndFleetValues)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No scheduler is set here, so the blocking repository calls run on whichever thread
     * subscribes. The MAVM recipient is filled with the credentials and the fleet is validated.
     * The user is registered and the current fleet set only after a recipient id and an auth token
     * both come back.
     */
    public Observable<FlowableResponse> loginHOS(String userName, String password) {

        return Observable.defer(() -> {

            Resource<RecipientHelper> recipientsInfo = registrationRepo.getRecipientsInfo("MAVM");
            if (recipientsInfo.isError()) {
                return createFailedFlowable(recipientsInfo.getThrowable().getMessage());
            }
            RecipientHelper mavmRecipient = recipientsInfo.getValue();

            // Keyed by field id. The same map is later read for FirstName, LastName and
            // PhoneNumber, so on the MAVM path, where only driverid and password are present, all
            // three become empty strings.
            HashMap<String, String> fleetFields = new HashMap<>();
            fleetFields.put("driverid", userName);
            fleetFields.put("password", password);
            // insertFieldValues changes the fetched recipient in place, so newMavmRecipient and
            // mavmRecipient are the same object.
            RecipientHelper newMavmRecipient = insertFieldValues(fleetFields, mavmRecipient);

            UserHelper userHelper = createUserHelper(userName, password);

            //validate fleet
            Resource<RecipientValidationResponseModel> fleetValidationResource = registrationRepo.validateFleetInfo(newMavmRecipient, userHelper);
            if (fleetValidationResource.isError()) {
                return createFailedFlowable(fleetValidationResource.getThrowable().getMessage());
            }
            RecipientValidationResponseModel fleetValidationModel = fleetValidationResource.getValue();

            // A response can arrive without a transport error yet still carry error text; that
            // text becomes the failure message.
            if (!StringUtils.isEmpty(fleetValidationModel.getError())) {
                return createFailedFlowable(fleetValidationModel.getError());
            }

            String fleetKey = fleetValidationModel.getRecipientId();
            if (StringUtils.isEmpty(fleetKey)) {
                return Observable.just(new FlowableResponse(false, "No fleet found in validation response"));
            }

            String authToken = fleetValidationModel.getValueFromData(AUTH_TOKEN_KEY);
            if (StringUtils.isEmpty(authToken)) {
                return Observable.just(new FlowableResponse(false, "No token found in validation response"));
            }

            // Starts as the already-filled MAVM recipient, which is used as it is when validation
            // returns MAVM itself.
            RecipientHelper fleetRecipient = newMavmRecipient;
            // For any fleet key other than "MAVM", that fleet's recipient is fetched and filled with
            // the credentials plus every validation data entry. Data keys override the credentials on
            // a clash.
            if (!fleetKey.equals("MAVM")) {
                //Get Correct Fleet
                Resource<RecipientHelper> fleetRecipientsInfo = registrationRepo.getRecipientsInfo(fleetKey);
                if (fleetRecipientsInfo.isError()) {
                    return createFailedFlowable(fleetRecipientsInfo.getThrowable().getMessage());
                }
                fleetRecipient = fleetRecipientsInfo.getValue();
                Map<String, String> fleetValidationFields = fleetValidationModel.convertDataToMap();
                fleetFields.putAll(fleetValidationFields);
                fleetRecipient = insertFieldValues(fleetFields, fleetRecipient);
            }

            userHelper.setFirstName(returnEmptyIfNull(fleetFields.get(FIRST_NAME_KEY)));
            userHelper.setLastName(returnEmptyIfNull(fleetFields.get(LAST_NAME_KEY)));
            userHelper.setPhone(returnEmptyIfNull(fleetFields.get(PHONE_NUMBER_KEY)));

            // The validated key overwrites the recipient id whichever recipient was chosen.
            fleetRecipient.setRecipientId(fleetKey);
            userHelper.addRecipient(fleetRecipient);

            //set the auth token as the password
            Chest.RegistrationInfo.setPassword(authToken);

            // The token is stored before this call, so it stays stored even when the update then
            // fails.
            Resource<com.vellaria.transflonowplus.data.model.RegistrationModel> registrationModelResource = registrationRepo.updateFleetRegistration(userHelper);

            if (registrationModelResource.isError()) {
                return createFailedFlowable(registrationModelResource.getThrowable().getMessage());
            }

            // Reached only after a successful update, making fleetKey the current fleet.
            registrationRepo.setCurrentFleet(fleetKey);

            return Observable.just(new FlowableResponse(true, null));
        });
    }

    public Observable<FlowableResponse> forgotHosPassword(String username) {

        return Observable.defer(() -> {
            // A null or empty username fails at once with a localized message, before any
            // repository call.
            if (StringUtils.isEmpty(username)) {
                return createFailedFlowable(TransFloApp.instance.getString(R.string.dialog_message_password_reset_invalid_email));
            }

            Resource<ForgotPasswordPayload> forgotPasswordResource = registrationRepo.forgotHOSPassword(username);
            if (forgotPasswordResource.isError()) {
                return createFailedFlowable(forgotPasswordResource.getThrowable().getMessage());
            }
            ForgotPasswordPayload forgotPasswordPayload = forgotPasswordResource.getValue();
            // A null payload counts as success; only non-empty error text inside it fails.
            if (forgotPasswordPayload != null && !StringUtils.isEmpty(forgotPasswordPayload.getError())) {
                return createFailedFlowable(forgotPasswordPayload.getError());
            }

            return Observable.just(new FlowableResponse(true, null));
        });

    }

    private Observable<FlowableResponse> createFailedFlowable(String message){
        return Observable.just(new FlowableResponse(false, message));
    }

    /**
     * Only fields whose id is a key in values are set, and the others keep their values. With
     * values {driverid=D1, password=P}, a recipient with fields driverid and email ends with
     * driverid=D1 and email unchanged. It returns the same instance it was given, untouched when
     * values or the field list is null.
     */
    private RecipientHelper insertFieldValues(Map<String, String> values, RecipientHelper recipientHelper) {
        if (values == null || recipientHelper.getRegistrationFields() == null) {
            return recipientHelper;
        }

        for (FieldHelper field : recipientHelper.getRegistrationFields()) {
            if (values.containsKey(field.getFieldId())) {
                field.setFieldValue(values.get(field.getFieldId()));
            }
        }

        return recipientHelper;
    }

    /**
     * Uses the username as both email and gt email and turns off save-login. Name and phone start
     * blank so they are never null before loginHOS fills them.
     */
    private UserHelper createUserHelper(String username, String password) {
        UserHelper userHelper = new UserHelper();
        userHelper.setEmail(username);
        userHelper.setFirstName("");
        userHelper.setLastName("");
        userHelper.setPhone("");
        userHelper.setGtPassword(password);
        userHelper.setGtEmail(username);
        userHelper.setGtSaveLogin(false);
        return userHelper;
    }

    private String returnEmptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
