/*
 * Shows a live preview from the device's first back-facing camera, with a capture button centered
 * at the bottom, and passes each JPEG taken to an OnPhotoTakenListener along with the rotation
 * that turns it upright. The preview needs both an open camera (from initCamera) and a ready
 * surface (from surfaceCreated). Each of the two calls startPreview, and only the later one gets
 * past its guard, so they may come in either order. Losing the surface only stops the preview.
 * disposeCamera releases the camera, and destroyCamera also detaches the surface callback and
 * drops the listener.
 */
package com.vellaria.transflonowplus.ui.widgets.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.util.Log;

import java.io.IOException;

/**
 * The back camera's preview with a capture button. The camera is opened by {@link #initCamera()}
 * (asking for the camera permission first when needed) and released by {@link #disposeCamera()}.
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback, Camera.PictureCallback {

    private static final String TAG = Log.getNormalizedTag(CameraView.class);

    private final SurfaceView mSurfaceView;
    private Camera mCamera;
    /**
     * True between surfaceCreated and surfaceDestroyed; startPreview does nothing without it,
     * since the camera has no surface to draw on yet.
     */
    private boolean mSurfaceReady;
    private boolean mPermissionAsked;
    private OnPhotoTakenListener mListener;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView);
        Button capture = new Button(context);
        capture.setId(R.id.btn_capture);
        capture.setText(R.string.action_take_photo);
        capture.setOnClickListener(v -> {
            if (mCamera != null) {
                // The shutter and raw callbacks are null and the third argument is this, so only
                // the JPEG bytes arrive, in onPictureTaken. A tap before the camera is opened, or
                // after it is released, does nothing.
                mCamera.takePicture(null, null, this);
            }
        });
        addView(capture, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnCameraViewCallbacks(OnPhotoTakenListener listener) {
        mListener = listener;
    }

    public void initCamera() {
        Context context = getContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The activity is resumed again after the answer, which calls this once more: ask once.
            if (!mPermissionAsked) {
                mPermissionAsked = true;
                // The view's context must be an Activity for this cast.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 0);
            }
            return;
        }
        // Calling this again while the camera is open does nothing, so the camera is never opened
        // twice.
        if (mCamera == null) {
            mCamera = Camera.open();
            startPreview();
        }
    }

    public void disposeCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            // Clearing the field lets a later initCamera open the camera again.
            mCamera = null;
        }
    }

    public void destroyCamera() {
        disposeCamera();
        mSurfaceView.getHolder().removeCallback(this);
        mListener = null;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (mListener != null) {
            // The rotation is worked out when the photo arrives, so it follows the display as it
            // is at that moment.
            mListener.onPhotoTaken(data, getImageRotation());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        // The camera stays open, so the next surfaceCreated restarts the preview without reopening
        // it.
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    private void startPreview() {
        if (mCamera == null || !mSurfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            // Uses the same degrees that photos are given, so the preview is also shown upright.
            mCamera.setDisplayOrientation(getImageRotation());
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "Camera preview failed", e);
        }
    }

    /**
     * Degrees that turn the back camera's image upright on the current display.
     */
    private int getImageRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        // The display's rotation constant, 0 to 3, times 90 gives 0, 90, 180 or 270 degrees.
        int display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation() * 90;
        // Example: with the sensor at 90 on an unrotated display this gives 90. Turned to 90, it
        // gives (90 - 90 + 360) % 360 = 0. The added 360 keeps the result from going negative, so
        // sensor 90 with display 270 gives 180.
        return (info.orientation - display + 360) % 360;
    }
}
