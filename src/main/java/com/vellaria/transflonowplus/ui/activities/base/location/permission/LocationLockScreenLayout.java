package com.vellaria.transflonowplus.ui.activities.base.location.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vellaria.transflonowplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen lock shown while the location the fleets need is missing. Its button opens the
 * system settings page that lifts the lock.
 */
public class LocationLockScreenLayout extends FrameLayout {

    private final TextView message;

    public LocationLockScreenLayout(Context context) {
        super(context);
        inflate(context, R.layout.layout_location_lock_screen, this);
        message = findViewById(R.id.location_lock_message);
    }

    /**
     * Names what the fleets use location for; the button opens the app's settings page, where the
     * permission is granted.
     */
    public void handleDataStrategy(DataStrategy strategy) {
        List<String> uses = new ArrayList<>();
        addUse(uses, strategy.hasForegroundTracking, R.string.location_lock_use_tracking);
        addUse(uses, strategy.hasBreadcrumb, R.string.location_lock_use_breadcrumbs);
        addUse(uses, strategy.hasDriveWyze, R.string.location_lock_use_bypass);
        addUse(uses, strategy.hasALK, R.string.location_lock_use_navigation);
        show(getContext().getString(strategy.background() ? R.string.location_lock_background : R.string.location_lock_foreground,
                TextUtils.join(", ", uses)),
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getContext().getPackageName(), null)));
    }

    /**
     * Says location services are off; the button opens the location settings.
     */
    public void handleLocationDisabled() {
        show(getContext().getString(R.string.location_lock_disabled), new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private void addUse(List<String> uses, boolean used, int use) {
        if (used) {
            uses.add(getContext().getString(use));
        }
    }

    private void show(String text, Intent settings) {
        message.setText(text);
        findViewById(R.id.location_lock_settings).setOnClickListener(v -> getContext().startActivity(settings));
    }
}
