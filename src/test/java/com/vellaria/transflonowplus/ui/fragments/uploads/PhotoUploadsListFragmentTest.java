/*
 * Robolectric tests for PhotoUploadsListFragment, hosted in PhotoUploadActivity and started for
 * "accidents" with a recipient parsed from JSON. The camera is answered the way the camera screen
 * would: a JPEG is written at the EXTRA_OUTPUT path and then RESULT_OK is delivered. The gallery
 * is answered with a file Uri. When the recipient defines photo types, each photo waits for a
 * choice from a type dialog before it becomes a part. Parts are read from the list adapter, and
 * waitFor polls for them because adding finishes later. start and recreate keep the controller,
 * activity and fragment fields current for all helpers.
 */
package com.vellaria.transflonowplus.ui.fragments.uploads;

import static com.vellaria.transflonowplus.ui.activities.photo.DocScanCameraActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.data.model.helpers.BatchDocHelper;
import com.vellaria.transflonowplus.data.model.helpers.BatchHelper;
import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;
import com.vellaria.transflonowplus.ui.activities.photo.PhotoUploadActivity;
import com.vellaria.transflonowplus.ui.activities.photo.PreviewActivity;
import com.vellaria.transflonowplus.ui.activities.photo.camera.DocScanCameraActivity;
import com.vellaria.transflonowplus.ui.fragments.uploads.util.base.BaseDocsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoUploadsListFragmentTest {

    /**
     * Set by start and replaced by recreate, so helpers always act on the live instances.
     */
    private ActivityController<PhotoUploadActivity> controller;
    private PhotoUploadActivity activity;
    private PhotoUploadsListFragment fragment;

    @Test
    public void cameraAndGalleryPhotosBecomePartsOfTheAccidentBatch() throws Exception {
        // One accident photo type, "Damage", with id D1, so each photo brings up the type dialog.
        start("{\"accidents\":{\"photoTypes\":[{\"name\":\"Damage\",\"id\":\"D1\"}]}}");

        // The camera photo stays at its own path. The gallery image is copied, so its part's
        // original path differs from the picked file.
        File photo = new File(takeCameraPhoto(false).getPath());
        chooseFirstDocType();
        waitFor(() -> parts().size() == 1);
        File picked = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
        pickFromGallery(Uri.fromFile(picked));
        chooseFirstDocType();
        waitFor(() -> parts().size() == 2);

        assertEquals(photo.getPath(), parts().get(0).getOriginalPath());
        assertFalse(picked.getPath().equals(parts().get(1).getOriginalPath()));
        for (BatchDocHelper part : parts()) {
            assertEquals("Photo", part.getType());
            assertEquals("D1", part.getName());
            assertTrue(new File(part.getThumbUri().getPath()).exists());
        }

        ListView list = fragment.getListView();
        // Tapping the first row opens PreviewActivity, titled with the part's type "Photo".
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        PreviewActivity previewActivity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        assertEquals("Photo", previewActivity.getTitle().toString());

        // The labeled button finishes with RESULT_OK and a BatchHelper under "upload_model_extra",
        // of type "Accident" and holding both parts.
        fragment.requireView().findViewById(R.id.btn_labeled).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        BatchHelper batch = shadowOf(activity).getResultIntent().getParcelableExtra("upload_model_extra");
        assertEquals("Accident", batch.getType());
        assertEquals(2, batch.getBatchDocs().size());
    }

    @Test
    public void withoutPhotoTypesAPhotoIsAddedAtOnceAndAFailedThumbnailIsRefused() throws Exception {
        // An empty recipient has no photo types, so a photo is added at once with the value
        // "Photo" and no dialog.
        start("{}");

        takeCameraPhoto(false);
        waitFor(() -> parts().size() == 1);
        assertEquals("Photo", parts().get(0).getValue());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // When the thumbnail can't be written, an error dialog appears and the part count stays at
        // 1.
        takeCameraPhoto(true);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(1, parts().size());
    }

    @Test
    public void partsStayWhenTheScreenIsRecreated() throws Exception {
        start("{}");
        Uri photo = takeCameraPhoto(false);
        waitFor(() -> parts().size() == 1);
        // Parts survive recreation with their original paths.
        recreate();
        assertEquals(1, parts().size());
        assertEquals(photo.getPath(), parts().get(0).getOriginalPath());
    }

    @Test
    public void aCameraPhotoBackAfterARecreationIsAdded() throws Exception {
        start("{}");
        // The photo is written and the screen recreated before the result arrives. Delivering the
        // original request code to the new activity must still add it.
        fragment.requireView().findViewById(R.id.btn_camera_scan).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        jpeg(new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        recreate();
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        waitFor(() -> parts().size() == 1);
    }

    private void start(String recipientJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoUploadActivity.class)
                .putExtra(BaseDocsListFragment.EXTRA_UPLOAD_FOR, "accidents")
                .putExtra(BaseDocsListFragment.EXTRA_RECIPIENT, new Gson().fromJson(recipientJson, RecipientHelper.class));
        controller = Robolectric.buildActivity(PhotoUploadActivity.class, intent).setup();
        activity = controller.get();
        // The first fragment of the support manager is taken as the list fragment.
        fragment = (PhotoUploadsListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(activity.getString(R.string.label_camera_from),
                ((TextView) fragment.requireView().findViewById(R.id.btn_camera_scan)).getText().toString());
    }

    private void recreate() {
        activity = controller.recreate().get();
        fragment = (PhotoUploadsListFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Taps the camera button and answers as the camera screen does: the photo is in EXTRA_OUTPUT.
     * With blockThumbnail a folder takes the thumbnail's file name, so it can't be written.
     */
    private Uri takeCameraPhoto(boolean blockThumbnail) throws Exception {
        fragment.requireView().findViewById(R.id.btn_camera_scan).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DocScanCameraActivity.class.getName(), request.intent.getComponent().getClassName());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = jpeg(new File(output.getPath()));
        if (blockThumbnail) {
            // Makes a directory at the path where the thumbnail file would go.
            new File(photo.getParentFile(), photo.getName() + "_thumb.jpg").mkdirs();
        }
        // Matched to the started intent. The data is null because the photo is already on disk.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        return output;
    }

    private void pickFromGallery(Uri image) {
        fragment.requireView().findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(image));
    }

    private void chooseFirstDocType() throws Exception {
        // Waits until an AlertDialog is showing, checks that its first item is "Damage", then
        // picks it by index with no view.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Damage", types.getAdapter().getItem(0));
        types.performItemClick(null, 0, 0);
    }

    /**
     * Reads the adapter's items rather than the visible rows, so off-screen parts are counted too.
     */
    private List<BatchDocHelper> parts() {
        ListView list = fragment.getListView();
        List<BatchDocHelper> parts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            parts.add((BatchDocHelper) list.getAdapter().getItem(i));
        }
        return parts;
    }

    /**
     * Writes a 400 by 300 JPEG at quality 90 and returns the same file. It throws if the parent
     * folder is missing.
     */
    private static File jpeg(File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
