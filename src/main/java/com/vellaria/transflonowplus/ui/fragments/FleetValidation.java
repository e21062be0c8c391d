/*
 * Has the server check the current registered fleet for the user found in Chest, on an IO thread,
 * with the answer handled on the main thread. An error answer becomes a dialog; otherwise
 * MultiFleetValidation reads the answer and calls back into this class's FleetValidationListener
 * methods, which show a dialog, open the fleet's web form, delete a stored push key, or store the
 * validated user and recipient id in Chest. The host fragment supplies the Context for dialogs and
 * the web screen, so dismiss should run when the screen goes away, before a late answer can
 * arrive.
 */
package com.vellaria.transflonowplus.ui.fragments;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;
import com.vellaria.transflonowplus.data.model.helpers.UserHelper;
import com.vellaria.transflonowplus.data.model.recipients.RecipientValidationResponseModel;
import com.vellaria.transflonowplus.data.model.web.WebTarget;
import com.vellaria.transflonowplus.flavors.features.validation.callback.FleetValidationListener;
import com.vellaria.transflonowplus.flavors.features.validation.data.model.RegistrationWebFormInfo;
import com.vellaria.transflonowplus.flavors.features.validation.impl.MultiFleetValidation;
import com.vellaria.transflonowplus.ui.activities.web.WebViewActivity;
import com.vellaria.transflonowplus.v2.mvvm.model.component.repo.RegistrationRepo;
import com.vellaria.transflonowplus.v2.mvvm.view.component.repo.RegistrationRepoImpl;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Has the server validate the registered user's current fleet for a screen, and shows the outcome
 * there: an error dialog, the fleet's web form, or the validated fleet kept as the current one.
 */
public class FleetValidation implements FleetValidationListener {

    /**
     * Prefix of the Chest key kept per recipient; recipient id 42 gives "push_registration_42".
     */
    private static final String PUSH_REGISTRATION = "push_registration_";

    /**
     * Source of the context for dialogs, strings and the web screen; requireContext throws while
     * it is detached.
     */
    private final Fragment fragment;
    private final RegistrationRepo registrationRepo = new RegistrationRepoImpl();
    /**
     * The latest validation call; dismiss unsubscribes it so no answer is handled afterwards.
     */
    private Subscription subscription;
    /**
     * The one dialog on screen, if any; showDialog replaces it and dismiss closes it.
     */
    private AlertDialog dialog;

    public FleetValidation(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Does nothing before a fleet is registered.
     */
    public void checkFleetValidation() {
        UserHelper user = Chest.getUserHelper(fragment.getContext());
        // The recipient is the user's entry whose id matches the one kept in
        // Chest.RegistrationInfo; with no user, or no matching entry, there is nothing to check.
        RecipientHelper recipient = user == null ? null : user.getRecipient(Chest.RegistrationInfo.getRecipientId());
        if (recipient == null) {
            return;
        }
        // The repository call runs on the IO scheduler; observeOn brings the result to the main
        // thread, where the dialogs and Chest updates below happen.
        subscription = Observable.fromCallable(() -> registrationRepo.validateFleetInfo(recipient, user))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resource -> {
                    if (resource.isError()) {
                        onFleetValidationFailed(resource.getThrowable().getMessage());
                    } else {
                        // This object is passed as the listener, so the outcome comes back through
                        // the methods below.
                        new MultiFleetValidation(this, user, recipient).validateFleetInfo(resource.getValue());
                    }
                });
    }

    /**
     * Drops a validation still under way and closes the dialog.
     */
    public void dismiss() {
        // The subscription field is not cleared, so a later dismiss unsubscribes the same
        // subscription again.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onFleetValidationFailed(String error) {
        showDialog(error);
    }

    /**
     * The recipient belongs to the user, so its validated id is stored with the user.
     */
    @Override
    public void onFleetValidationSuccess(UserHelper userInfo, RecipientHelper recipientInfo, boolean needToListenNew) {
        // The user is stored before the recipient id so that both reflect the validated fleet.
        Chest.setUserHelper(userInfo);
        Chest.RegistrationInfo.setRecipientId(recipientInfo.getRecipientId());
    }

    /**
     * Opens the fleet's web form in the web screen.
     */
    @Override
    public void onWebFormRequest(RegistrationWebFormInfo webFormInfo) {
        // The form's url and recipient id go into JSON, and Gson fills the WebTarget fields that
        // match the names url and recipientId; any other fields keep their defaults.
        JsonObject target = new JsonObject();
        target.addProperty("url", webFormInfo.getUrl());
        target.addProperty("recipientId", webFormInfo.getRecipientId());
        WebViewActivity.launchWebView(fragment.requireContext(), new Gson().fromJson(target, WebTarget.class));
    }

    @Override
    public void unregisterGCM(String recipientId) {
        // Deletes the stored key for that recipient, for example "push_registration_42".
        Chest.delete(PUSH_REGISTRATION + recipientId);
    }

    @Override
    public void promptForNonDriver(RecipientValidationResponseModel model) {
        // The model is not used; the message is the fixed non-driver string.
        showDialog(fragment.getString(R.string.fleet_validation_non_driver));
    }

    @Override
    public void showInvalidCredentialsDialog(RecipientValidationResponseModel model) {
        // The dialog shows the server's error text from the model as it is.
        showDialog(model.getError());
    }

    private void showDialog(String message) {
        // Closing the previous dialog first keeps at most one on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(fragment.requireContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
