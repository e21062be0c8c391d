/*
 * Pairs the document viewer with its presenter. The presenter loads the file and answers the
 * user's choices; the view shows the image, title and signature state and opens dialogs or the
 * signature screen.
 */
package com.vellaria.transflodocscan.zrefactor.b_presenter.usecase.viewer;

public interface SignDocumentViewerContract {

    interface SignDocumentViewer {

        void setImage(String path);

        void setTitle(String title);

        void setCollectSignatureView(boolean hasSignature);

        void showSignatureWithMultipleChoice(long fileId);

        void goToSignatureScreen(long fileId);

        void promptRemoveConfirmation();

        void promptDocumentHasNoSignature();
    }

    interface SignDocumentViewerPresenter {

        /**
         * The viewer calls this on every resume, not only once.
         */
        void load();

        void onUseExistingSignatureSelected();

        void onCollectSignatureSelected();

        void onRemoveSignatureSelected();

        void onRemoveSignatureConfirmed();

        void detach();
    }
}
