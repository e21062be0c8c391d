/*
 * Collects photo parts for an upload batch, whether taken with the camera or picked from the
 * gallery. A camera or gallery result fills mPhotoFileUri, and chooseDocType then sets mDocType,
 * through a dialog or a default "Photo" type. onDoctypeChosen starts CreateThumbTask on that file
 * path, and its onPostExecute hands the thumbnail to onAddNewBatchPart, which appends a
 * BatchDocHelper to mPartsList. Both fields are read when the task finishes, so they must not
 * change while it runs. The Next button bundles the batch and recipient for mListener.
 */
package com.vellaria.transflonowplus.ui.fragments.uploads.util.base;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.data.model.configs.DocTypeModel;
import com.vellaria.transflonowplus.data.model.helpers.BatchDocHelper;
import com.vellaria.transflonowplus.data.model.helpers.BatchHelper;
import com.vellaria.transflonowplus.errors.JustThrowable;
import com.vellaria.transflonowplus.ui.activities.photo.PreviewActivity;
import com.vellaria.transflonowplus.ui.activities.photo.camera.DocScanCameraActivity;
import com.vellaria.transflonowplus.ui.fragments.uploads.util.ChooseDoctypeDialogFragment;
import com.vellaria.transflonowplus.util.Log;
import com.vellaria.transflonowplus.util.StorageUtil;
import com.vellaria.transflonowplus.util.images.CreateThumbAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePhotoUploadsListFragment extends BaseDocsListFragment implements ChooseDoctypeDialogFragment.OnDoctypeChosenListener {

    private static final String TAG = Log.getNormalizedTag(BasePhotoUploadsListFragment.class);

    /**
     * Filled in onCreate only when mUploadHelper is non-null; a null or empty list makes
     * chooseDocType skip the dialog.
     */
    protected List<DocTypeModel> mPhotoTypes = null;
    /**
     * Set by onDoctypeChosen and read later by onAddNewBatchPart for the new part's name and
     * value.
     */
    protected DocTypeModel mDocType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();
        mUploadRequestSource = intent.getStringExtra("extra_upload_source");

        if (mUploadHelper != null) {
            mPhotoTypes = mUploadHelper.getPhotoTypes();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        View v = super.onCreateView(inflater, parent, state);

        TextView cameraIcon = v.findViewById(R.id.btn_camera_scan);
        cameraIcon.setText(R.string.label_camera_from);

        return v;
    }

    @Override
    protected void restoreDocumentsListFromBatch() {
        // When the batch has no doc list, mPartsList is left as it was; otherwise it is rebuilt
        // from only the entries whose type is exactly "Photo".
        List<BatchDocHelper> list = mBatchHelper.getBatchDocs();

        if (list != null) {
            mPartsList.clear();
            for (BatchDocHelper item : list) {
                if ("Photo".equals(item.getType())) {

                    mPartsList.add(item);
                }
            }
        }
    }

    @Override
    protected void placeProperLabeledButton() {
        addLabeledButton(R.string.action_next);
    }

    @Override
    protected void requestCameraScan() {
        Intent intent = new Intent(getActivity(), DocScanCameraActivity.class);

        // The camera result intent is never read, so this field is how the 3892 branch of
        // onActivityResult learns the photo's location.
        mPhotoFileUri = StorageUtil.createPhotoFile(getBaseActivity());

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoFileUri);
        startActivityForResult(intent, 3892);
    }

    @Override
    public void onLabeledButtonClicked() {

        BatchHelper model = null;
        // Any mUploadFor value other than these three leaves model null, and null is what goes
        // into the bundle.
        switch (mUploadFor) {
            case "accidents":
                model = getBatch("Accident");
                break;
            case "claims":
                model = getBatch("Claim");
                break;
            case "photo_scan":
                model = getBatch("PhotoScan");
                break;
        }

        Bundle data = new Bundle();

        data.putParcelable("upload_model_extra", model);
        data.putParcelable("recipient_model_extra", mRecipientHelper);
        data.putBoolean("some_very_special_flag", true);
        data.putString("extra_upload_source", mUploadRequestSource);

        if (mListener != null) {
            mListener.onNext(data);
        }
    }

    private void chooseDocType() {
        // With no configured types, a "Photo" model with an empty second value is applied at once
        // and no dialog is shown.
        if ((mPhotoTypes == null) || (mPhotoTypes.size() == 0)) {
            DocTypeModel model = new DocTypeModel("Photo", "");
            onDoctypeChosen(model);
        } else {
            ChooseDoctypeDialogFragment
                    .getInstance(mPhotoTypes, R.string.dialog_title_choose_phototype)
                    .show(getFragmentManager(), "choose_doc_type_dialog");
        }
    }

    @Override
    protected ArrayList<DocTypeModel> getProperDoctypes() {
        ArrayList<DocTypeModel> models = null;

        // Only "accidents" and "claims" pick a list; "photo_scan" and any other value return null.
        switch (mUploadFor) {
            case "accidents":
                models = (ArrayList<DocTypeModel>) mRecipientHelper.getAccidents().getPhotoTypes();
                break;
            case "claims":
                models = (ArrayList<DocTypeModel>) mRecipientHelper.getClaims().getPhotoTypes();
                break;
        }

        return models;
    }

    @Override
    public void onDoctypeChosen(DocTypeModel model) {
        mDocType = model;

        CreateThumbTask task = new CreateThumbTask();
        // For a gallery pick, the URI came from Uri.parse of a plain path, so getPath returns that
        // same file path.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mPhotoFileUri.getPath());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log.d(TAG, "onListItemClick");

        // The click position indexes mPartsList directly, so the adapter must show parts in list
        // order.
        BatchDocHelper model = mPartsList.get(position);

        final Intent intent = PreviewActivity.getLaunchIntent(
                getActivity(),
                model,
                getProperDoctypes(),
                "Photo"
        );

        // This switch has no case for request code 3894, so its result reaches only the superclass
        // handler.
        startActivityForResult(intent, 3894);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results arriving after the fragment lost its activity are ignored
        // before any branch runs.
        if (resultCode != Activity.RESULT_OK) return;
        if (getBaseActivity() == null) return;

        switch (requestCode) {
            // photo taken by the camera
            case 3892:
                chooseDocType();
                break;
            // image picked from the gallery: copy it into the photo dir first
            case REQUEST_GALLERY:
                Uri selectedImageUri = data.getData();
                ContentResolver contentResolver = getActivity().getContentResolver();

                try {
                    File storageDir = StorageUtil.getExternalPhotoDir(getContext());
                    // The copy is named by the current millisecond time plus "_original.jpg", for
                    // example "12345_original.jpg", inside the external photo directory.
                    File file = new File(
                            storageDir.getAbsolutePath()
                                    + '/'
                                    + System.currentTimeMillis()
                                    + "_original.jpg");

                    InputStream is = contentResolver.openInputStream(selectedImageUri);

                    StorageUtil.copy(is, file);

                    // Later steps call getPath on this URI, which for a scheme-less parsed path
                    // returns the absolute path unchanged.
                    mPhotoFileUri = Uri.parse(file.getAbsolutePath());

                    chooseDocType();
                } catch (IOException e) {
                    e.printStackTrace();
                    showError(e);
                }
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_uploads_list;
    }

    @Override
    public void onAddNewBatchPart(Bundle args) {
        if (args == null) return;

        Uri thumbUri = args.getParcelable("thumb_extra");

        // A null thumbnail, including a null result from the task, shows error 1700 and adds
        // nothing.
        if (thumbUri == null) {
            showError(new JustThrowable(1700));
        } else {
            BatchDocHelper model = new BatchDocHelper();

            model.setName(mDocType.getId());
            model.setValue(mDocType.getName());
            model.setType("Photo");

            String originalPath = mPhotoFileUri.getPath();
            model.setOriginalPath(originalPath);
            // The original, cropped and bitonal paths are all set to the same file.
            model.setCroppedPath(originalPath);
            model.setBitonalPath(originalPath);

            model.setThumbUri(thumbUri);

            mPartsList.add(model);

            mAdapter.notifyDataSetChanged();
        }
    }

    protected void showProgressDialog() {
        super.showProgressDialog(R.string.dialog_progress_prepare);
    }

    private class CreateThumbTask extends CreateThumbAsyncTask {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work; it gives the base task the hosting
            // activity as its context and shows the "prepare" progress dialog.
            super.mContext = getActivity();
            BasePhotoUploadsListFragment.this.showProgressDialog();
        }

        @Override
        protected void onPostExecute(Uri result) {
            // Back on the UI thread, the dialog is closed and the result is passed on even when it
            // is null, so onAddNewBatchPart decides whether it counts as an error.
            hideProgressDialog();

            Bundle data = new Bundle();
            data.putParcelable("thumb_extra", result);

            onAddNewBatchPart(data);
        }
    }
}
