/*
 * Callback through which the permission strategies report each Result to the screen.
 */
package com.vellaria.transflonowplus.ui.activities.base.location.permission;

public interface PermissionListener {
    void onMessage(Result result);
}
