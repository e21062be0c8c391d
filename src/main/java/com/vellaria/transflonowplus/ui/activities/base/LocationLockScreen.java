/*
 * Shows full-screen overlays in an activity's container when location permission or location
 * services block the app. checkLocationServices clears any overlays from an earlier run, builds a
 * permission strategy from the user's recipient settings through LocationPermissionFactory, and
 * starts its check. Each Result the strategy reports goes to a switch that starts tracking, adds
 * the lock layout, or adds the background usage layout. The activity must forward runtime
 * permission results to onRequestPermissionsResult. That call needs a strategy, so
 * checkLocationServices must have run past its early return first.
 */
package com.vellaria.transflonowplus.ui.activities.base;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.helpers.UserHelper;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.BackgroundLocationUsageRules;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.BackgroundLocationUsageScreenLayout;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.DataStrategy;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.ILocationPermission;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.LocationLockScreenLayout;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.LocationPermissionFactory;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.PERMISSION;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.Result;
import com.vellaria.transflonowplus.ui.activities.registration.PendingActivationActivity;
import com.vellaria.transflonowplus.v2.mvvm.view.registration.HOSLoginActivity;
import com.vellaria.transflonowplus.v3.framework.ui.service.viewmodel.RefreshGeofenceViewModel;

public class LocationLockScreen {

    /**
     * Tags for getLayout and removeLayout that pick the overlay type; an overlay is found by its
     * view class, not by an id.
     */
    private static final int PERMISSION_LAYOUT = 1;
    private static final int USAGE_LAYOUT = 2;
    private final BaseActivity activity;
    private final UserHelper user;
    private final ViewGroup container;

    /**
     * A new instance is made for each lock result. getLayout() returns the latest one, or null if
     * no lock was ever shown.
     */
    private LocationLockScreenLayout locationLockLayout;
    private BackgroundLocationUsageScreenLayout backgroundLocationUsage;

    /**
     * Set by checkLocationServices, then used again by the rationale callbacks and by
     * onRequestPermissionsResult.
     */
    private ILocationPermission locationPermission;

    public LocationLockScreen(BaseActivity activity, UserHelper user, ViewGroup container) {
        this.activity = activity;
        this.user = user;
        this.container = container;
    }

    public LocationLockScreenLayout getLayout() {
        return locationLockLayout;
    }

    /**
     * Both overlays are removed before anything else, so a repeated call never stacks a second
     * overlay on one from an earlier run.
     */
    public void checkLocationServices() {
        removeLayout(PERMISSION_LAYOUT);
        removeLayout(USAGE_LAYOUT);

        // If the app is locked, there's nothing to do here
        if (Chest.isAppLocked() || user == null || activity instanceof PendingActivationActivity || activity instanceof HOSLoginActivity) {
            // Because this return comes after the removals, these cases end up with no overlay at
            // all.
            return;
        }

        // The four recipient checks become the DataStrategy. It decides which permission class the
        // factory builds and whether a denial must lock the screen.
        locationPermission = LocationPermissionFactory.create(
                activity,
                new DataStrategy(user.isThereAnyRecipientsWithRequireLocationServices(), user.isThereAnyRecipientsWithBreadcrumbs(), user.isThereAnyRecipientsWithDriveWyze(), user.isThereAnyRecipientsWithALK()),
                result -> {
                    switch (result.getState()) {
                        case GRANTED_BACKGROUND:
                            // Only background access starts tracking and refreshes geofences; no
                            // overlay is removed in this case.
                            activity.startTracking();
                            new RefreshGeofenceViewModel().refresh();
                            break;
                        case GRANTED_FOREGROUND:
                            removeLayout(PERMISSION_LAYOUT);
                            break;
                        case DENIED_FOREGROUND:
                        case DENIED_BACKGROUND:
                            // A denial locks the screen only if some recipient needs location. For
                            // example, with all four flags false the app stays usable.
                            if (result.getDataStrategy().isLocationMandatory()) {
                                locationLockLayout = new LocationLockScreenLayout(activity);
                                locationLockLayout.handleDataStrategy(result.getDataStrategy());
                                showLocationLockLayout();
                            }
                            break;
                        case LOCATION_DISABLED:
                            // Unlike a denial, disabled location always shows the lock overlay,
                            // and tracking is stopped.
                            locationLockLayout = new LocationLockScreenLayout(activity);
                            locationLockLayout.handleLocationDisabled();
                            showLocationLockLayout();
                            activity.stopTracking();
                            break;
                        case SHOW_USAGE_REMINDER:
                            // Each usage callback records the acknowledgement in
                            // BackgroundLocationUsageRules and removes the usage overlay. The two
                            // rationale variants then go on to a runtime request or to the
                            // settings page.
                            showUsageLayout(() -> {
                                new BackgroundLocationUsageRules().setAcknowledged();
                                removeLayout(USAGE_LAYOUT);
                            });
                            break;
                        case SHOW_BACKGROUND_RATIONALE:
                            showUsageLayout(() -> {
                                new BackgroundLocationUsageRules().setAcknowledged();
                                removeLayout(USAGE_LAYOUT);
                                // Asks for background access through the same strategy; the answer
                                // returns through onRequestPermissionsResult.
                                locationPermission.requestPermission(PERMISSION.BACKGROUND);
                            });
                            break;
                        case SHOW_BACKGROUND_RATIONALE_R:
                            showUsageLayout(() -> {
                                new BackgroundLocationUsageRules().setAcknowledged();
                                removeLayout(USAGE_LAYOUT);
                                // Opens this app's details page in system settings, built from a
                                // "package" URI of the app's own package name.
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                intent.setData(uri);
                                activity.startActivity(intent);
                            });
                            break;
                    }
                }
        );

        locationPermission.check();
    }

    /**
     * Returns the first child whose class matches the requested overlay type. Returns null if
     * nothing matches or there is no container.
     */
    private View getLayout(int layout) {
        if (container == null) {
            return null;
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            if (layout == PERMISSION_LAYOUT && container.getChildAt(i) instanceof LocationLockScreenLayout) {
                return container.getChildAt(i);
            } else if (layout == USAGE_LAYOUT && container.getChildAt(i) instanceof BackgroundLocationUsageScreenLayout) {
                return container.getChildAt(i);
            }
        }

        return null;
    }

    private void removeLayout(int layout) {
        if (container == null) {
            return;
        }

        container.removeView(getLayout(layout));
    }

    /**
     * Adding at the last child index puts the overlay on top of the activity's content, filling
     * the container both ways.
     */
    private void showLocationLockLayout() {
        container.addView(locationLockLayout, container.getChildCount(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Each call builds a new usage layout bound to the given listener; the field keeps only the
     * latest one.
     */
    private void showUsageLayout(BackgroundLocationUsageScreenLayout.Listener listener) {
        backgroundLocationUsage = new BackgroundLocationUsageScreenLayout(this.activity, listener);
        container.addView(backgroundLocationUsage, container.getChildCount(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Hands the grant results to the current strategy. DynamicPermission tells the requests apart
     * by request code: 9001 for foreground, 9002 for background.
     */
    public void onRequestPermissionsResult(int requestCode, int grantResults[]) {
        locationPermission.onRequestPermissionsResult(requestCode, grantResults);
    }

}
