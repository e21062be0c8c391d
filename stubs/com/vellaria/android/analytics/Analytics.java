/*
 * Stand-in for the analytics library's entry point (the maker's own library, not served here):
 * hands each event to every provider added.
 */
package com.vellaria.android.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Analytics {

    private static Analytics instance;

    private final List<AnalyticsProvider> providers = new CopyOnWriteArrayList<>();

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void addProvider(AnalyticsProvider provider) {
        providers.add(provider);
    }

    public void sendEvent(AnalyticsEventCode code, Map<String, Object> params) {
        for (AnalyticsProvider provider : providers) {
            provider.sendEvent(code, params);
        }
    }
}
