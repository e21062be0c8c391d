package com.vellaria.transflonowplus.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's photo files: the photo folder in the app's external storage and new files in it.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static File getExternalPhotoDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }

    /**
     * The Uri of a new, not yet written photo file.
     */
    public static Uri createPhotoFile(Context context) {
        return Uri.fromFile(new File(getExternalPhotoDir(context), System.currentTimeMillis() + ".jpg"));
    }

    /**
     * Copies the stream into the file and closes the stream.
     */
    public static void copy(InputStream in, File file) throws IOException {
        try (InputStream is = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
