/*
 * Drives a viewer screen for one session file, showing it and letting the user add, reuse or
 * remove its signature. The LibFile is looked up once when the presenter is built and kept. Every
 * later handler reads and changes that same object through SessionModel, then pushes its
 * hasSignature state back to the view.
 */
package com.vellaria.transflodocscan.zrefactor.b_presenter.usecase.viewer;

import com.vellaria.transflodocscan.zrefactor.b_presenter.BasePresenter;
import com.vellaria.transflodocscan.zrefactor.b_presenter._di.PresenterComponentProvider;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.file.LibFile;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.file.Type;
import com.vellaria.transflodocscan.zrefactor.c_model.session.SessionModel;

import javax.inject.Inject;

public class SignDocumentViewerPresenterImpl extends BasePresenter<SignDocumentViewerContract.SignDocumentViewer>
    implements SignDocumentViewerContract.SignDocumentViewerPresenter {

    @Inject SessionModel sessionModel;

    private LibFile libFile;

    public SignDocumentViewerPresenterImpl(SignDocumentViewerContract.SignDocumentViewer view, long libFileId) {
        super(view);
        PresenterComponentProvider.getPresenterComponent().inject(this);

        // Held for the presenter's whole life; load and all the handlers work on this one
        // instance.
        libFile = sessionModel.findLibFile(libFileId);
    }

    @Override
    public void load() {
        getView().setImage(libFile.getPath());
        getView().setTitle(String.format("View %s", getSubType()));
        getView().setCollectSignatureView(libFile.hasSignature());
    }

    @Override
    public void onUseExistingSignatureSelected() {
        sessionModel.applyCachedSignatureToFile(libFile.getId());
        // The view is refreshed from the file after the session call, so it shows whatever
        // signature state the session left on it.
        getView().setCollectSignatureView(libFile.hasSignature());
    }

    @Override
    public void onCollectSignatureSelected() {
        // With a cached signature available the view offers a choice; without one it opens the
        // capture screen directly.
        if (sessionModel.hasCachedSignature()) {
            getView().showSignatureWithMultipleChoice(libFile.getId());
        } else {
            getView().goToSignatureScreen(libFile.getId());
        }
    }

    @Override
    public void onRemoveSignatureSelected() {
        // Confirmation is asked only when there is something to remove; the removal itself happens
        // in onRemoveSignatureConfirmed.
        if (libFile.hasSignature()) {
            getView().promptRemoveConfirmation();
        } else {
            getView().promptDocumentHasNoSignature();
        }
    }

    @Override
    public void onRemoveSignatureConfirmed() {
        sessionModel.removeSignatureFromFile(libFile);
        getView().setCollectSignatureView(libFile.hasSignature());
    }

    private String getSubType() {
        Type type = libFile.getType();
        // Prefers the subtype id over the type id; for example, a type with id Document and no
        // subtype yields the title View Document.
        return type.hasSubType() ? type.getSubType().getId() : type.getId();
    }

    @Override
    public void detach() {
        super.attach(null);
    }

}
