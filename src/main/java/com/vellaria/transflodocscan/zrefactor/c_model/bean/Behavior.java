/*
 * Maps setting keys to float values as parsed with the cached Config, with a key constant for each
 * image setting and a typed getter.
 */
package com.vellaria.transflodocscan.zrefactor.c_model.bean;

import java.util.HashMap;

/**
 * The config's image settings by key: target megapixels and JPEG quality (0 to 1).
 */
public class Behavior extends HashMap<String, Float> {

    public static final String DOC_GRAY_MP = "doc.gray.mp";
    public static final String DOC_GRAY_JPEG_COMPRESSION = "doc.gray.jpeg.compression";
    public static final String DOC_COLORED_MP = "doc.colored.mp";
    public static final String DOC_COLORED_JPEG_COMPRESSION = "doc.colored.jpeg.compression";
    public static final String PHOTO_MP = "photo.mp";
    public static final String PHOTO_JPEG_COMPRESSION = "photo.jpeg.compression";

    public float getFloat(String key) {
        // A missing key returns null, and unboxing that null to float throws NullPointerException.
        return get(key);
    }
}
