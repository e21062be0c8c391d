/*
 * Permission tier to request; DynamicPermission maps FOREGROUND and BACKGROUND to separate request
 * codes.
 */
package com.vellaria.transflonowplus.ui.activities.base.location.permission;

public enum PERMISSION {
    BACKGROUND, FOREGROUND
}
