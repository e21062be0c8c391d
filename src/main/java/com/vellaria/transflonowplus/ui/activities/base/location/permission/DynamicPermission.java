package com.vellaria.transflonowplus.ui.activities.base.location.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Base for runtime-permission checkers. All listed permissions are requested together under one
 * request code.
 */
public abstract class DynamicPermission extends LocationPermission {
    protected String[] permissions;
    protected static final int REQUEST_CODE_FOREGROUND = 9001;
    protected static final int REQUEST_CODE_BACKGROUND = 9002;

    public DynamicPermission(Context context, DataStrategy dataStrategy, PermissionListener listener, String[] permissions) {
        super(context, dataStrategy, listener);
        this.permissions = permissions;
    }

    /**
     * Determine if the permission is granted or not
     * @return true, if the permission was granted. false, otherwise.
     */
    public boolean isGranted() {
        // Granted only when every listed permission is granted; an empty array counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(),
                    permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Determine if the permission was granted or not
     * @return true, if the permission was granted. false, otherwise.
     */
    protected boolean isGranted(int[] grantResults) {
        //If request is cancelled, the result arrays are empty.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Determine whether a rationale should be shown for every requested permission.
     * @return true, if a rationale should be shown for all of them.
     */
    protected boolean showRationale() {
        // True only when the platform asks for a rationale for every permission. The context must
        // be an Activity or the cast fails.
        for (String permission : permissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Request permission according to {@link PERMISSION}
     * @param permission type of permission
     */
    public void requestPermission(PERMISSION permission) {
        // Any value other than FOREGROUND uses the background code, so the two kinds of result can
        // be told apart in onRequestPermissionsResult.
        ActivityCompat.requestPermissions((Activity) getContext(), permissions, permission == PERMISSION.FOREGROUND ? REQUEST_CODE_FOREGROUND : REQUEST_CODE_BACKGROUND);
    }

    protected void checkUsageInfo() {
        // Should I show the rational and give the user an opportunity to see why background location is needed?
        if (new BackgroundLocationUsageRules().shouldShowUsage()) {
            onMessage(Result.STATE.SHOW_USAGE_REMINDER);
        }
    }
}
