/*
 * Robolectric tests for DocScanCameraActivity, started with MediaStore.EXTRA_OUTPUT set to a file
 * Uri. Capture is driven by clicking the capture button or by calling onPhotoTaken with JPEG bytes
 * and a rotation. Saving completes outside the test's direct call chain, so waitFor polls a
 * condition, sleeping and draining the main looper between checks. The shared waitFor is also used
 * by PhotoUploadsListFragmentTest.
 */
package com.vellaria.transflonowplus.ui.activities.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.ui.activities.photo.camera.DocScanCameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DocScanCameraActivityTest {

    /**
     * App-specific external directory that every output file is placed under.
     */
    private final File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);

    @Before
    public void setUp() {
        // Registers a camera with id 0 before each test, so the activity has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    @Test
    public void capturedPhotoIsSavedToTheRequestedFile() throws Exception {
        File out = new File(dir, "requested.jpg");
        DocScanCameraActivity activity = start(out);

        activity.findViewById(R.id.btn_capture).performClick();
        // Finishing marks a successful save, reported as RESULT_OK.
        waitFor(activity::isFinishing);

        assertTrue(out.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void photoIsTurnedByItsRotation() throws Exception {
        File out = new File(dir, "rotated.jpg");
        DocScanCameraActivity activity = start(out);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40 by 20 image saved with rotation 90 must come back as 20 wide and 40 high.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);

        activity.onPhotoTaken(jpeg.toByteArray(), 90);
        waitFor(activity::isFinishing);

        Bitmap saved = BitmapFactory.decodeFile(out.getPath());
        assertEquals(20, saved.getWidth());
        assertEquals(40, saved.getHeight());
    }

    @Test
    public void failedSaveCancelsAndShowsTheError() throws Exception {
        // The folders missing/dir do not exist, so the write fails. The error dialog names
        // photo.jpg, and the activity stays open with RESULT_CANCELED.
        DocScanCameraActivity activity = start(new File(dir, "missing/dir/photo.jpg"));

        activity.findViewById(R.id.btn_capture).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(((TextView) error.findViewById(android.R.id.message)).getText().toString().contains("photo.jpg"));
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutPermissionTheCameraIsAskedForOnce() {
        // With the camera denied, setup requests it. After pause and resume the last request is
        // the same object, so the activity did not ask again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<DocScanCameraActivity> controller = Robolectric.buildActivity(DocScanCameraActivity.class).setup();

        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        controller.pause().resume();
        assertSame(request, shadowOf(controller.get()).getLastRequestedPermission());
    }

    private static DocScanCameraActivity start(File out) {
        // Grants the camera first, so setup reaches the capture screen instead of a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocScanCameraActivity.class)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        return Robolectric.buildActivity(DocScanCameraActivity.class, intent).setup().get();
    }

    /**
     * Tries up to 3000 times with 10 ms sleeps, about 30 seconds, and then asserts, so a condition
     * that never becomes true fails the test.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
