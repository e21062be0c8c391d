package com.vellaria.transflonowplus.processor.net.methods;

import com.vellaria.transflonowplus.data.Chest;

/**
 * Scheme and host of the app's API, from the API-host setting (plain HTTP).
 */
public final class ConnectionUtilsInsecure {

    private ConnectionUtilsInsecure() {
    }

    public static String getHttpScheme() {
        return "http";
    }

    public static String getHostUrl() {
        return Chest.getApiHost();
    }
}
