package com.vellaria.transflonowplus.ui.activities.base;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens: progress, error and toast messages.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    public void showProgressDialog(int messageRes) {
        hideProgressDialog();
        progressDialog = ProgressDialog.show(this, null, getString(messageRes), true, false);
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showError(Throwable throwable) {
        new AlertDialog.Builder(this)
                .setMessage(throwable.getMessage())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
