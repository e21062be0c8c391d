/*
 * Stand-in for the analytics library's provider type (the maker's own library, not served here):
 * what Analytics hands each event to.
 */
package com.vellaria.android.analytics;

import java.util.Map;

public interface AnalyticsProvider {

    void sendEvent(AnalyticsEventCode code, Map<String, Object> params);
}
