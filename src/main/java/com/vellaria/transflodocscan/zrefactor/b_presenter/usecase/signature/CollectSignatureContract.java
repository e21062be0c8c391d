/*
 * Pairs the signature screen with its presenter. The view offers alerts, a keep-or-use-once
 * choice, a progress indicator and closing; the presenter handles the Next press and the chosen
 * use of the signature PNG.
 */
package com.vellaria.transflodocscan.zrefactor.b_presenter.usecase.signature;

public interface CollectSignatureContract {

    interface CollectSignatureView {

        void setAlert(int titleRes, int messageRes);

        void setAlert(String title, String message);

        void showSignatureUsageOptions();

        void setInProgress(boolean inProgress);

        void goBack();
    }

    interface CollectSignaturePresenter {

        /**
         * signature holds the pad's PNG bytes, and hasSignature tells whether anything was drawn.
         */
        void onNextClicked(String name, boolean hasSignature, byte[] signature);

        void onCacheSignature(byte[] signature);

        void onCreateSingleUseSignature(byte[] signature);

        void detach();
    }
}
