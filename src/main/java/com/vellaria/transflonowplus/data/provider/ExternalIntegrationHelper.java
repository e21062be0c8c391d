package com.vellaria.transflonowplus.data.provider;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public final class ExternalIntegrationHelper {

    private static final List<String> SCHEMES = Arrays.asList("http", "https", "tel", "mailto");

    private ExternalIntegrationHelper() {
    }

    /**
     * True when the uri names a scheme the app can open as it is.
     */
    public static boolean isThereAValidScheme(Uri uri) {
        return uri.getScheme() != null && SCHEMES.contains(uri.getScheme().toLowerCase());
    }
}
