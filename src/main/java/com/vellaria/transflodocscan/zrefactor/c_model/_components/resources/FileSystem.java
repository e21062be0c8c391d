/*
 * Reads an image's EXIF orientation tag and turns it into a clockwise rotation in degrees,
 * returned in a small holder with one public field.
 */
package com.vellaria.transflodocscan.zrefactor.c_model._components.resources;

import android.media.ExifInterface;

import java.io.IOException;

import javax.inject.Inject;

public class FileSystem {

    @Inject
    public FileSystem() {
    }

    /**
     * The image's EXIF data; orientation in degrees (0, 90, 180 or 270).
     */
    public ExifData getExifData(String path) throws IOException {
        ExifData data = new ExifData();
        // A missing tag yields ORIENTATION_NORMAL and so 0. An unreadable file makes the
        // ExifInterface constructor throw IOException.
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                data.orientation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                data.orientation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                data.orientation = 270;
                break;
            // Mirrored orientations and unknown values also map to 0, so no rotation is reported
            // for them.
            default:
                data.orientation = 0;
        }
        return data;
    }

    public static class ExifData {
        public int orientation;
    }
}
