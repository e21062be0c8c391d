/*
 * Analytics provider that writes each event to the app's log at info level, prefixed with the
 * app's package name.
 */
package com.vellaria.transflonowplus.v2.mvvm.model.component.analytics.transflo;

import android.content.Context;

import com.vellaria.android.analytics.AnalyticsEventCode;
import com.vellaria.android.analytics.AnalyticsProvider;
import com.vellaria.transflonowplus.util.Log;

import java.util.Map;

/**
 * The app's own analytics provider: writes each event to the app's log.
 */
public class TransfloAnalyticsProvider implements AnalyticsProvider {

    public static final String TAG = "TransfloAnalytics";

    private final String packageName;

    public TransfloAnalyticsProvider(Context context) {
        // Read once, when the provider is built.
        packageName = context.getPackageName();
    }

    @Override
    public void sendEvent(AnalyticsEventCode code, Map<String, Object> params) {
        // The params are printed with Map's toString, for example "{screen=home}"; a null map
        // prints as "null".
        Log.i(TAG, packageName + " event " + code.getCode() + " " + params);
    }
}
