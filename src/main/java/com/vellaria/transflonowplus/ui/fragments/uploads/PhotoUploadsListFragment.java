package com.vellaria.transflonowplus.ui.fragments.uploads;

import com.vellaria.transflonowplus.ui.fragments.uploads.util.base.BasePhotoUploadsListFragment;

/**
 * The photo uploads list (accident and claim photos, photo scans).
 */
public class PhotoUploadsListFragment extends BasePhotoUploadsListFragment {
}
