/*
 * Wires two buttons to the registration model. Login sends the typed user name and password;
 * forgot-password sends only the user name. Both go through run, which shows a progress dialog,
 * does the request on the io scheduler and handles the reply on the main thread, showing a toast
 * on success or the error otherwise.
 */
package com.vellaria.transflonowplus.v2.mvvm.view.registration;

import android.os.Bundle;
import android.widget.EditText;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.ui.activities.base.BaseActivity;
import com.vellaria.transflonowplus.v2.mvvm.model.FlowableResponse;
import com.vellaria.transflonowplus.v2.mvvm.model.registration.RegistrationModel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * HOS login: the driver's user name and password, and a password reset. A successful login closes
 * the screen.
 */
public class HOSLoginActivity extends BaseActivity {

    private final RegistrationModel registrationModel = new RegistrationModel();
    private EditText username;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hos_login);
        username = findViewById(R.id.hos_username);
        password = findViewById(R.id.hos_password);
        findViewById(R.id.hos_login).setOnClickListener(v -> run(registrationModel.loginHOS(
                username.getText().toString(), password.getText().toString()), R.string.hos_login_success));
        findViewById(R.id.hos_forgot_password).setOnClickListener(v -> run(
                registrationModel.forgotHosPassword(username.getText().toString()), R.string.hos_password_reset_sent));
    }

    /**
     * The login case is recognised only by its message id, so passing R.string.hos_login_success
     * for any other action would also finish the screen.
     */
    private void run(Observable<FlowableResponse> action, int successMessage) {
        showProgressDialog(R.string.dialog_progress_loading);
        action.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideProgressDialog();
                    if (response.isSuccess()) {
                        showToast(getString(successMessage));
                        if (successMessage == R.string.hos_login_success) {
                            finish();
                        }
                    } else {
                        // A reply that reports failure goes through the same error display as a
                        // thrown error, with its message wrapped in an Exception.
                        showError(new Exception(response.getMessage()));
                    }
                }, throwable -> {
                    hideProgressDialog();
                    showError(throwable);
                });
    }
}
