package com.vellaria.transflonowplus.ui.fragments.uploads.util.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.data.model.configs.DocTypeModel;
import com.vellaria.transflonowplus.data.model.helpers.BatchDocHelper;
import com.vellaria.transflonowplus.data.model.helpers.BatchHelper;
import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;
import com.vellaria.transflonowplus.data.model.helpers.UploadHelper;
import com.vellaria.transflonowplus.ui.activities.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of a batch's parts with a camera button, a gallery button and one labeled button. The
 * arguments carry the upload kind ({@link #EXTRA_UPLOAD_FOR}: "accidents", "claims" or
 * "photo_scan"), the batch to go on with and the recipient; the host, an {@link OnNextListener},
 * gets the result.
 */
public abstract class BaseDocsListFragment extends ListFragment {

    public static final String EXTRA_UPLOAD_FOR = "upload_for_extra";
    public static final String EXTRA_BATCH = "upload_model_extra";
    public static final String EXTRA_RECIPIENT = "recipient_model_extra";

    protected static final int REQUEST_GALLERY = 3893;
    private static final String STATE_PHOTO_FILE = "photo_file_state";

    /**
     * The host of the list: gets the batch when the user goes on.
     */
    public interface OnNextListener {
        void onNext(Bundle data);
    }

    protected final List<BatchDocHelper> mPartsList = new ArrayList<>();
    protected ArrayAdapter<BatchDocHelper> mAdapter;
    protected UploadHelper mUploadHelper;
    protected BatchHelper mBatchHelper;
    protected RecipientHelper mRecipientHelper;
    protected String mUploadFor;
    protected String mUploadRequestSource;
    protected Uri mPhotoFileUri;
    protected OnNextListener mListener;

    private Button mLabeledButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnNextListener) {
            mListener = (OnNextListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        // A re-created list goes on with the batch and the pending photo file it saved.
        Bundle state = savedInstanceState != null ? savedInstanceState : args;
        mUploadFor = args.getString(EXTRA_UPLOAD_FOR);
        mBatchHelper = state.getParcelable(EXTRA_BATCH);
        mPhotoFileUri = state.getParcelable(STATE_PHOTO_FILE);
        mRecipientHelper = args.getParcelable(EXTRA_RECIPIENT);
        if (mRecipientHelper != null) {
            mUploadHelper = "accidents".equals(mUploadFor) ? mRecipientHelper.getAccidents()
                    : "claims".equals(mUploadFor) ? mRecipientHelper.getClaims() : null;
        }
        if (mBatchHelper != null) {
            restoreDocumentsListFromBatch();
        }
        mAdapter = new PartsAdapter(requireContext(), mPartsList);
        setListAdapter(mAdapter);
    }

    /** Keeps the current parts and the pending photo file for a re-created list. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_BATCH, getBatch(null));
        outState.putParcelable(STATE_PHOTO_FILE, mPhotoFileUri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        View v = inflater.inflate(getLayoutResId(), parent, false);
        v.findViewById(R.id.btn_camera_scan).setOnClickListener(view -> requestCameraScan());
        v.findViewById(R.id.btn_gallery).setOnClickListener(view ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY));
        mLabeledButton = v.findViewById(R.id.btn_labeled);
        mLabeledButton.setOnClickListener(view -> onLabeledButtonClicked());
        placeProperLabeledButton();
        return v;
    }

    protected void addLabeledButton(int labelRes) {
        mLabeledButton.setText(labelRes);
        mLabeledButton.setVisibility(View.VISIBLE);
    }

    /**
     * The batch of the given type holding the current parts.
     */
    protected BatchHelper getBatch(String type) {
        return new BatchHelper(type, new ArrayList<>(mPartsList));
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    protected void showProgressDialog(int messageRes) {
        getBaseActivity().showProgressDialog(messageRes);
    }

    protected void hideProgressDialog() {
        getBaseActivity().hideProgressDialog();
    }

    protected void showError(Throwable throwable) {
        getBaseActivity().showError(throwable);
    }

    /** Fills the parts list from {@link #mBatchHelper}. */
    protected abstract void restoreDocumentsListFromBatch();

    protected abstract void placeProperLabeledButton();

    protected abstract void requestCameraScan();

    public abstract void onLabeledButtonClicked();

    /** The doc types a part of this list may have, or null. */
    protected abstract ArrayList<DocTypeModel> getProperDoctypes();

    /** Adds a part from the result of making it (its thumbnail). */
    public abstract void onAddNewBatchPart(Bundle args);

    protected abstract int getLayoutResId();

    /**
     * A row per part: its thumbnail and doc type name.
     */
    private static class PartsAdapter extends ArrayAdapter<BatchDocHelper> {

        PartsAdapter(Context context, List<BatchDocHelper> parts) {
            super(context, android.R.layout.activity_list_item, android.R.id.text1, parts);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            BatchDocHelper part = getItem(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(part.getValue());
            ((ImageView) row.findViewById(android.R.id.icon)).setImageDrawable(Drawable.createFromPath(part.getThumbUri().getPath()));
            return row;
        }
    }
}
