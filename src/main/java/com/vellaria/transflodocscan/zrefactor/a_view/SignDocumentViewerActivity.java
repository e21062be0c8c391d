/*
 * Views one session file, picked by the EXTRA_FILE_ID extra, and lets the user sign it or remove
 * its signature. SignDocumentViewerPresenterImpl drives the screen: every resume calls load, and
 * the presenter answers through setImage, setTitle and setCollectSignatureView, or asks for a
 * dialog. When signing offers a choice between an existing and a new signature, choosing new opens
 * CollectSignatureActivity with the same file id.
 */
package com.vellaria.transflodocscan.zrefactor.a_view;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.vellaria.transflodocscan.R;
import com.vellaria.transflodocscan.zrefactor.b_presenter.usecase.viewer.SignDocumentViewerContract;
import com.vellaria.transflodocscan.zrefactor.b_presenter.usecase.viewer.SignDocumentViewerPresenterImpl;

/**
 * Shows one session file with its signature state, and signs it or removes its signature.
 */
public class SignDocumentViewerActivity extends AppCompatActivity implements SignDocumentViewerContract.SignDocumentViewer {

    /**
     * The same key carries the file id into this screen from DocScanActivity and on to
     * CollectSignatureActivity.
     */
    public static final String EXTRA_FILE_ID = "fileId";

    private SignDocumentViewerContract.SignDocumentViewerPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.docscan_activity_viewer);
        // A missing extra gives id 0.
        presenter = new SignDocumentViewerPresenterImpl(this, getIntent().getLongExtra(EXTRA_FILE_ID, 0));
        findViewById(R.id.docscan_sign).setOnClickListener(v -> presenter.onCollectSignatureSelected());
        findViewById(R.id.docscan_remove_signature).setOnClickListener(v -> presenter.onRemoveSignatureSelected());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up a signature made on the signature screen after that
        // screen finishes.
        presenter.load();
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    /**
     * Decodes the whole file on the calling thread; decodeFile gives null for a path it cannot
     * read, and that clears the image.
     */
    @Override
    public void setImage(String path) {
        ((ImageView) findViewById(R.id.docscan_image)).setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Override
    public void setTitle(String title) {
        // The override maps the contract's String method onto the activity's own title.
        super.setTitle(title);
    }

    /**
     * true shows the signed state text and false shows the unsigned text.
     */
    @Override
    public void setCollectSignatureView(boolean hasSignature) {
        ((TextView) findViewById(R.id.docscan_signature_state)).setText(
                hasSignature ? R.string.docscan_state_signed : R.string.docscan_state_unsigned);
    }

    @Override
    public void showSignatureWithMultipleChoice(long fileId) {
        // Item 0 reuses the existing signature through the presenter; item 1 opens the signature
        // screen for the given file.
        new AlertDialog.Builder(this)
                .setItems(new CharSequence[]{getString(R.string.docscan_use_existing_signature),
                        getString(R.string.docscan_new_signature)}, (dialog, which) -> {
                    if (which == 0) {
                        presenter.onUseExistingSignatureSelected();
                    } else {
                        goToSignatureScreen(fileId);
                    }
                }).show();
    }

    @Override
    public void goToSignatureScreen(long fileId) {
        // Forwards the same id, so the signature screen works on this file.
        startActivity(new Intent(this, CollectSignatureActivity.class).putExtra(EXTRA_FILE_ID, fileId));
    }

    @Override
    public void promptRemoveConfirmation() {
        // Only the positive button reaches the presenter; cancel just closes the dialog.
        new AlertDialog.Builder(this).setMessage(R.string.docscan_remove_signature_question)
                .setPositiveButton(R.string.docscan_remove_signature, (dialog, which) -> presenter.onRemoveSignatureConfirmed())
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void promptDocumentHasNoSignature() {
        new AlertDialog.Builder(this).setMessage(R.string.docscan_no_signature)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
