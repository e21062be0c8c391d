/*
 * Collects a signer's name and a drawn signature for one session file and hands them to
 * CollectSignaturePresenterImpl, which decides what follows. The presenter calls back through the
 * view interface to show alerts, a progress dialog and a choice between keeping the signature or
 * using it once, and to close the screen. The file id arrives under the viewer's EXTRA_FILE_ID
 * extra.
 */
package com.vellaria.transflodocscan.zrefactor.a_view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.vellaria.transflodocscan.R;
import com.vellaria.transflodocscan.zrefactor.b_presenter.usecase.signature.CollectSignatureContract;
import com.vellaria.transflodocscan.zrefactor.b_presenter.usecase.signature.CollectSignaturePresenterImpl;

/**
 * Takes the signer's name and drawn signature for the file given by its id extra.
 */
public class CollectSignatureActivity extends AppCompatActivity implements CollectSignatureContract.CollectSignatureView {

    private CollectSignatureContract.CollectSignaturePresenter presenter;
    private SignaturePadView pad;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.docscan_activity_signature);
        // A missing id extra gives 0, and a new presenter is built on every create, including
        // after a rotation.
        presenter = new CollectSignaturePresenterImpl(this,
                getIntent().getLongExtra(SignDocumentViewerActivity.EXTRA_FILE_ID, 0));
        pad = findViewById(R.id.docscan_pad);
        EditText name = findViewById(R.id.docscan_name);
        // The name, whether anything was drawn and the PNG are all read when Next is pressed, so
        // the presenter sees the pad as it is at that moment.
        findViewById(R.id.docscan_next).setOnClickListener(v -> presenter.onNextClicked(
                name.getText().toString(), pad.hasSignature(), pad.getPng()));
    }

    @Override
    protected void onDestroy() {
        // The presenter is told first, while the activity is still alive, that the screen is going
        // away.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void setAlert(int titleRes, int messageRes) {
        setAlert(getString(titleRes), getString(messageRes));
    }

    @Override
    public void setAlert(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void showSignatureUsageOptions() {
        // Item 0 keeps the signature and item 1 uses it once; in both cases the PNG is taken again
        // from the pad when the item is picked.
        new AlertDialog.Builder(this)
                .setItems(new CharSequence[]{getString(R.string.docscan_keep_signature),
                        getString(R.string.docscan_use_once)}, (dialog, which) -> {
                    if (which == 0) {
                        presenter.onCacheSignature(pad.getPng());
                    } else {
                        presenter.onCreateSingleUseSignature(pad.getPng());
                    }
                }).show();
    }

    @Override
    public void setInProgress(boolean inProgress) {
        if (inProgress) {
            // The dialog is indeterminate and the user cannot cancel it, so it stays until a false
            // call dismisses it.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.docscan_saving), true, false);
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void goBack() {
        finish();
    }
}
