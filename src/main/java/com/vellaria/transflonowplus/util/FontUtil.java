/*
 * Reads every file in the assets fonts folder into a Typeface map keyed by its file name. If the
 * folder can't be listed, the error is logged and the map keeps what it already held.
 */
package com.vellaria.transflonowplus.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the bundled fonts (assets/fonts) once, keyed by file name.
 */
public final class FontUtil {

    private static final String FONTS = "fonts";
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    private FontUtil() {
    }

    public static void init(AssetManager assets) {
        try {
            // A second init puts each font in again under the same name, replacing the earlier
            // entry.
            for (String name : assets.list(FONTS)) {
                TYPEFACES.put(name, Typeface.createFromAsset(assets, FONTS + "/" + name));
            }
        } catch (IOException e) {
            Log.e("FontUtil", "can't load fonts", e);
        }
    }
}
