/*
 * Stand-in for the analytics library's event code (the maker's own library, not served here).
 */
package com.vellaria.android.analytics;

public class AnalyticsEventCode {

    private final int code;

    public AnalyticsEventCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
