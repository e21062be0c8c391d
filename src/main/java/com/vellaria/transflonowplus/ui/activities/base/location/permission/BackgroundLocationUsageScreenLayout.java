/*
 * Full-screen view that inflates its own layout and reports each tap on its acknowledge button to
 * the listener it was built with.
 */
package com.vellaria.transflonowplus.ui.activities.base.location.permission;

import android.content.Context;
import android.widget.FrameLayout;

import com.vellaria.transflonowplus.R;

/**
 * Full-screen explanation of why the app uses location in the background.
 */
public class BackgroundLocationUsageScreenLayout extends FrameLayout {

    public interface Listener {
        void onAcknowledged();
    }

    public BackgroundLocationUsageScreenLayout(Context context, Listener listener) {
        super(context);
        inflate(context, R.layout.layout_background_location_usage, this);
        // The listener is held only by this click handler; every tap calls it again.
        findViewById(R.id.background_location_usage_acknowledge).setOnClickListener(v -> listener.onAcknowledged());
    }
}
