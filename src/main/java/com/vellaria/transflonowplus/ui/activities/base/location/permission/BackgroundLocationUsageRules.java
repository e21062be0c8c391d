package com.vellaria.transflonowplus.ui.activities.base.location.permission;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellaria.transflonowplus.BuildConfig;
import com.vellaria.transflonowplus.TransFloApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides from stored preferences whether the background location usage screen is shown, and
 * records that the user acknowledged it.
 */
public class BackgroundLocationUsageRules {
    private static final String HAS_ACKNOWLEDGED_USAGE_TAG = "acknowledgedBGUsage";
    private static final String PREVIOUS_APP_VERSION_TAG = "prevVersion";

    private SharedPreferences sharedPreferences;
    private List<Integer> matchingList;

    private static final int TEST_USAGE_LAYOUT_VERSION = 1_000_000;

    public BackgroundLocationUsageRules() {
        sharedPreferences = TransFloApp.instance.getSharedPreferences("tfn_release", Context.MODE_PRIVATE);
        this.matchingList = new ArrayList<>();
        this.matchingList.add(TEST_USAGE_LAYOUT_VERSION);
        this.matchingList.add(BuildConfig.VERSION_CODE);
    }

    /**
     * apply writes asynchronously, but a read right after in the same process already sees true.
     */
    public void setAcknowledged() {
        sharedPreferences.edit()
                .putBoolean(HAS_ACKNOWLEDGED_USAGE_TAG, true)
                .apply();
    }

    public boolean shouldShowUsage() {
        if (shouldShowForFreshInstall()) {
            return true;
        }
        return  shouldShowAfterUpdate();
    }

    /**
     * Determine whether the usage screen should be shown or not due to a fresh install.
     * No version is stored yet on a fresh install; the screen is shown unless the user has already acknowledged it.
     * @return true, if the usage screen should be displayed, false otherwise.
     */
    private boolean shouldShowForFreshInstall() {
        // 0 is the default for a missing value, so it marks that no version has been stored yet.
        int prevVersion = sharedPreferences.getInt(PREVIOUS_APP_VERSION_TAG, 0);
        boolean alreadyAcknowledged = sharedPreferences.getBoolean(HAS_ACKNOWLEDGED_USAGE_TAG, false);
        if (prevVersion == 0) {
            if (alreadyAcknowledged) {
                // manually persist that version, so when users upgrade we can determine if we should show or not since 0 is the default value.
                saveVersion(BuildConfig.VERSION_CODE);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A stored version below the app's version code, including the default 0, clears the
     * acknowledgement and stores the version code. Later calls skip the reset, so it runs once per
     * version.
     */
    private boolean shouldShowAfterUpdate() {
        int prevVersion = sharedPreferences.getInt(PREVIOUS_APP_VERSION_TAG, 0);
        // if the stored version is older than this one, reset the acknowledgement and persist this version.
        if (prevVersion < BuildConfig.VERSION_CODE) {
            sharedPreferences.edit()
                    .putBoolean(HAS_ACKNOWLEDGED_USAGE_TAG, false)
                    .putInt(PREVIOUS_APP_VERSION_TAG, BuildConfig.VERSION_CODE)
                    .apply();
        }

        boolean alreadyAcknowledged = sharedPreferences.getBoolean(HAS_ACKNOWLEDGED_USAGE_TAG, false);

        return matchingList.contains(BuildConfig.VERSION_CODE) && !alreadyAcknowledged;
    }

    private void saveVersion(int version) {
        sharedPreferences.edit()
                .putInt(PREVIOUS_APP_VERSION_TAG, version)
                .apply();
    }
}
