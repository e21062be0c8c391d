/*
 * Shows a full-screen camera, takes one photo and writes it to an output Uri through a Processor
 * running PersistImageOperation. The activity finishes with RESULT_OK on success; on error it sets
 * RESULT_CANCELED and shows the error. The camera is set up in onResume and released in onPause.
 * onPhotoTaken keeps the bytes and rotation, then starts the save. Bytes, rotation and operation
 * id go into the saved state, so after recreation onCreate restarts an unfinished save under the
 * same id, and the shared observer receives the outcome.
 */
package com.vellaria.transflonowplus.ui.activities.photo.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.processor.Processor;
import com.vellaria.transflonowplus.processor.SimpleObserver;
import com.vellaria.transflonowplus.processor.operations.impl.scanning.PersistImageOperation;
import com.vellaria.transflonowplus.ui.activities.base.BaseActivity;
import com.vellaria.transflonowplus.ui.widgets.camera.CameraView;
import com.vellaria.transflonowplus.ui.widgets.camera.OnPhotoTakenListener;
import com.vellaria.transflonowplus.util.Log;
import com.vellaria.transflonowplus.util.StorageUtil;

import rx.Observer;

/**
 * This activity provides a camera view for taking a photo and persisting it to an output file.
 */

public class DocScanCameraActivity extends BaseActivity implements OnPhotoTakenListener {

    private static final String TAG = Log.getNormalizedTag(DocScanCameraActivity.class);

    private static final String KEY_OPERATION_ID = "operation_id_key";

    private static final String KEY_PHOTO_DATA = "photo_data_key";

    private static final String KEY_EXIF_ROTATION = "exif_rotation_key";

    /* UI components */
    private CameraView mCameraView;

    /* store photo data to restore in case of changing configurations */
    private byte[] mPhotoData;

    /**
     * A value of -1 means no save is running. performOperation draws an id only while the value is
     * negative, and both observer callbacks set it back to -1.
     */
    private long mOperationId = -1;

    /* Operation result observer */
    private final Observer<Uri> mObserver = new SimpleObserver<Uri>() {
        @Override
        public void onError(final Throwable e) {
            // Resetting the id means a later restore will not rerun the failed save, because
            // onCreate resumes only when the id is zero or more.
            mOperationId = -1;
            setResult(Activity.RESULT_CANCELED);
            hideProgressDialog();
            showError(e);
        }

        @Override
        public void onNext(final Uri photoUri) {
            mOperationId = -1;
            // The result carries no Intent, so the photo's location is known only through the
            // EXTRA_OUTPUT Uri the caller passed in.
            setResult(Activity.RESULT_OK);
            hideProgressDialog();
            finish();
        }
    };

    private Uri mPhotoOutputPath;

    private int mExifRotation;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        getSupportActionBar().hide();

        // handle extras
        final Intent intent = getIntent();
        // A caller-supplied EXTRA_OUTPUT Uri wins; its getPath() is later passed to
        // PersistImageOperation as the file path.
        mPhotoOutputPath = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // if photo output file is not set - create a new one
        if(mPhotoOutputPath == null) {
            // This runs on every onCreate, so an activity recreated without the extra gets a fresh
            // file rather than the earlier one.
            mPhotoOutputPath = StorageUtil.createPhotoFile(this);
            Log.d(TAG, "There is not MediaStore.EXTRA_OUTPUT extra in intent, trying to create new output file");
        }
        mCameraView = findViewById(R.id.camera_view);

        // already created
        if(savedInstanceState != null) {
            mOperationId = savedInstanceState.getLong(KEY_OPERATION_ID, -1);
            mExifRotation = savedInstanceState.getInt(KEY_EXIF_ROTATION, 0);
            // try to restore data
            mPhotoData = savedInstanceState.getByteArray(KEY_PHOTO_DATA);
            // Only an interrupted save is resumed. For example, a saved id of 5 with photo bytes
            // restarts under id 5, while bytes alone with id -1 do not.
            if (mPhotoData != null && mOperationId >= 0) {
                performOperation();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_OPERATION_ID, mOperationId);
        outState.putByteArray(KEY_PHOTO_DATA, mPhotoData);
        outState.putInt(KEY_EXIF_ROTATION, mExifRotation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is initialised on each resume and disposed on each pause, so it is held only
        // while the activity is in the foreground.
        mCameraView.initCamera();
        // set camera callbacks to get photo result
        mCameraView.setOnCameraViewCallbacks(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCameraView.disposeCamera();
        // Drops this activity as the photo listener until the next onResume sets it again.
        mCameraView.setOnCameraViewCallbacks(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCameraView.destroyCamera();
    }

    @Override
    public void onPhotoTaken(final byte[] photoData, final int orientation) {
        // store photo data to restore in case of changing configurations
        mPhotoData = photoData;
        mExifRotation = orientation;
        // The camera is released before the save starts and comes back only on the next onResume.
        mCameraView.disposeCamera();
        performOperation();

        // The dialog appears after the operation starts; both observer callbacks hide it.
        showProgressDialog(R.string.dialog_progress_saving);
    }

    private void performOperation() {
        // Keeps an id restored from saved state, so a resumed save reuses it; only a negative id
        // draws a new one.
        if (mOperationId < 0) {
            mOperationId = Processor.getId();
        }
        // A new Processor is made on each call, and mObserver receives either the saved Uri or the
        // error.
        final Processor<Uri> uriProcessor = new Processor<>();
        uriProcessor.performOperation(mOperationId,
                new PersistImageOperation(this, mPhotoData, mPhotoOutputPath.getPath(), mExifRotation), mObserver);
    }

}
