package com.vellaria.transflonowplus.ui.widgets.camera;

/**
 * Gets the JPEG of a photo taken by {@link CameraView} and the rotation (degrees) that turns it
 * upright.
 */
public interface OnPhotoTakenListener {

    void onPhotoTaken(byte[] photoData, int orientation);
}
