/*
 * Validates the signature screen's input and turns captured signature bytes into a signature
 * LibFile in the session, in one of three ways chosen by the user and by whether a target file id
 * was given. onNextClicked checks the name and the signature. It then either saves a standalone
 * signature directly when fileId is 0, or asks the view to show usage options, after which the
 * view calls onCacheSignature or onCreateSingleUseSignature. Each save goes through ImageModel
 * with success and failure callbacks that clear the progress state first. On success the callback
 * registers the new file with SessionModel, links it to the target file where there is one and
 * leaves the screen.
 */
package com.vellaria.transflodocscan.zrefactor.b_presenter.usecase.signature;

import com.vellaria.transflodocscan.R;
import com.vellaria.transflodocscan.zrefactor.b_presenter.BasePresenter;
import com.vellaria.transflodocscan.zrefactor.b_presenter._di.PresenterComponentProvider;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.file.LibFile;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.file.Type;
import com.vellaria.transflodocscan.zrefactor.c_model.image.ImageModel;
import com.vellaria.transflodocscan.zrefactor.c_model.session.SessionModel;

import javax.inject.Inject;

public class CollectSignaturePresenterImpl extends BasePresenter<CollectSignatureContract.CollectSignatureView>
    implements CollectSignatureContract.CollectSignaturePresenter {

    @Inject SessionModel sessionModel;

    @Inject ImageModel imageModel;

    /**
     * Id of the document the signature is for; 0 means there is no target and the signature is
     * saved on its own.
     */
    private long fileId;

    public CollectSignaturePresenterImpl(CollectSignatureContract.CollectSignatureView view, long fileId) {
        super(view);
        // Injection must run here, before any method touches sessionModel or imageModel.
        PresenterComponentProvider.getPresenterComponent().inject(this);

        this.fileId = fileId;
    }

    @Override
    public void onNextClicked(String name, boolean hasSignature, byte[] signature) {
        // The checks run in order, so an empty name is reported even when the signature is also
        // missing; name must not be null or isEmpty throws.
        if (name.isEmpty()) {
            getView().setAlert(R.string.error_empty_name_title, R.string.error_empty_name_message);
        } else if (!hasSignature) {
            getView().setAlert(R.string.error_empty_signature_title, R.string.error_empty_signature_message);
        } else if (fileId == 0L) {
            // No target file: the signature is stored on its own
            onCreatePublicSignature(signature);
        } else {
            // The view answers with onCacheSignature or onCreateSingleUseSignature, both of which
            // link the signature to fileId.
            getView().showSignatureUsageOptions();
        }
    }

    @Override
    public void onCacheSignature(byte[] signature) {
        getView().setInProgress(true);
        imageModel.cacheSignature("cached_signature", signature, file -> {
            getView().setInProgress(false);

            // An existing cached signature entry is reused as it is, so only the first caching
            // creates a LibFile and later calls point the target at that same id.
            LibFile cachedSig = sessionModel.getCachedSignature();
            if (cachedSig == null) {
                // The id is the current time in milliseconds, which is above 0, so the target's
                // hasSignature reports true once it points here.
                cachedSig = new LibFile(System.currentTimeMillis(),
                    file.getAbsolutePath(),
                    file.getName(),
                    3,
                    new Type("Signature", new Type.SubType("Signature", "Signature")));
                cachedSig.setReadOnly(true);
                cachedSig.setCached(true);
                sessionModel.addFile(cachedSig);
            }

            LibFile libFile = sessionModel.findLibFile(fileId);
            libFile.setSignature(cachedSig.getId());

            getView().goBack();
        }, e -> {
            getView().setInProgress(false);
            getView().setAlert(null, e.getMessage());
        });
    }

    @Override
    public void onCreateSingleUseSignature(byte[] signature) {
        getView().setInProgress(true);
        // A new read-only entry is created on every call and it is not marked as cached.
        imageModel.save("single_use_signature", signature, file -> {
            getView().setInProgress(false);

            LibFile libFile = new LibFile(System.currentTimeMillis(),
                file.getAbsolutePath(),
                file.getName(),
                3,
                new Type("Signature", new Type.SubType("Signature", "Signature")));
            libFile.setReadOnly(true);

            sessionModel.addFile(libFile);

            LibFile forSignature = sessionModel.findLibFile(fileId);
            forSignature.setSignature(libFile.getId());

            getView().goBack();
        }, e -> {
            getView().setInProgress(false);
            getView().setAlert(null, e.getMessage());
        });
    }

    private void onCreatePublicSignature(byte[] signature) {
        getView().setInProgress(true);
        // The file is added with neither readOnly nor cached set and is linked to no document.
        imageModel.save("public_signature", signature, file -> {
            getView().setInProgress(false);

            LibFile libFile = new LibFile(System.currentTimeMillis(),
                file.getAbsolutePath(),
                file.getName(),
                3,
                new Type("Signature", new Type.SubType("Signature", "Signature")));
            sessionModel.addFile(libFile);

            getView().goBack();
        }, e -> {
            getView().setInProgress(false);
            getView().setAlert(null, e.getMessage());
        });
    }

    @Override
    public void detach() {
        // Detaching is done by attaching a null view.
        super.attach(null);
    }

}
