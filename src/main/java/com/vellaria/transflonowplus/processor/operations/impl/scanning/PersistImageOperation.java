/*
 * Writes image bytes to a file path as a Callable, so it can run off the main thread, and returns
 * a file Uri for the result. Bytes whose rotation is a whole number of turns are copied unchanged;
 * otherwise they are decoded, turned and re-encoded as JPEG.
 */
package com.vellaria.transflonowplus.processor.operations.impl.scanning;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * Writes a JPEG to a file, turned by the given rotation (degrees), and returns the file's Uri.
 */
public class PersistImageOperation implements Callable<Uri> {

    private final byte[] mData;
    private final String mPath;
    private final int mRotation;

    public PersistImageOperation(Context context, byte[] data, String path, int rotation) {
        mData = data;
        mPath = path;
        mRotation = rotation;
    }

    @Override
    public Uri call() throws IOException {
        // The output stream is opened, creating or emptying the file, before the bytes are
        // checked, so a failed decode leaves an empty file at the path.
        File file = new File(mPath);
        try (OutputStream out = new FileOutputStream(file)) {
            // 0, 360, -360 and 720 all give 0 here, so those bytes are written as they are, with
            // no decode and no loss of quality.
            if (mRotation % 360 == 0) {
                out.write(mData);
            } else {
                // decodeByteArray returns null for bytes it cannot read as an image, which is
                // turned into the IOException below.
                Bitmap bitmap = BitmapFactory.decodeByteArray(mData, 0, mData.length);
                if (bitmap == null) {
                    throw new IOException("Not an image");
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(mRotation);
                // Filtering is on for smoother pixels; at 90 or 270 degrees width and height swap,
                // so a 4000x3000 image comes out 3000x4000.
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true)
                        .compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        }
        return Uri.fromFile(file);
    }
}
