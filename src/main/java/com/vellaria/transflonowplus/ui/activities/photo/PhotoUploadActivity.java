package com.vellaria.transflonowplus.ui.activities.photo;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vellaria.transflonowplus.ui.activities.base.BaseActivity;
import com.vellaria.transflonowplus.ui.fragments.uploads.PhotoUploadsListFragment;
import com.vellaria.transflonowplus.ui.fragments.uploads.util.base.BaseDocsListFragment;

/**
 * Hosts the photo uploads list, started with its arguments as extras. On Next it returns the
 * list's data (the batch, recipient and source) to its caller.
 */
public class PhotoUploadActivity extends BaseActivity implements BaseDocsListFragment.OnNextListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new PhotoUploadsListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onNext(Bundle data) {
        setResult(RESULT_OK, new Intent().putExtras(data));
        finish();
    }
}
