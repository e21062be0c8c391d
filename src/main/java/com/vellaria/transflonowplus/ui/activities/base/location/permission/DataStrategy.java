/*
 * Holds which recipient features need location and derives the permission level from them.
 */
package com.vellaria.transflonowplus.ui.activities.base.location.permission;

public class DataStrategy {
    public final boolean hasForegroundTracking;
    public final boolean hasBreadcrumb;
    public final boolean hasDriveWyze;
    public final boolean hasALK;

    public DataStrategy(boolean hasForegroundTracking, boolean hasBreadcrumb, boolean hasDriveWyze, boolean hasALK) {
        this.hasForegroundTracking = hasForegroundTracking;
        this.hasBreadcrumb = hasBreadcrumb;
        this.hasDriveWyze = hasDriveWyze;
        this.hasALK = hasALK;
    }

    /**
     * Breadcrumb, DriveWyze or ALK need background access; any one of them is enough.
     */
    public boolean background() {
        return hasBreadcrumb || hasDriveWyze || hasALK;
    }
    public boolean foreground() {
        return hasForegroundTracking;
    }
    /**
     * True if any of the four flags is set.
     */
    public boolean isLocationMandatory() {
        return background() || foreground();
    }
}
