/*
 * Rotates an image file with a Matrix and writes the result as full-quality JPEG, decoding and
 * encoding with Android's Bitmap.
 */
package com.vellaria.transflodocscan.zrefactor.c_model._components.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.inject.Inject;

public class PhotoScan {

    @Inject
    public PhotoScan() {
    }

    /**
     * Writes the image turned by the given degrees (clockwise) to target as JPEG.
     */
    public void rotate(String source, String target, int degrees) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the resampled pixels. For 90 or 270 degrees, width and height swap in
        // the result.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Target may equal source, because decoding has finished before the file is opened.
        try (OutputStream out = new FileOutputStream(target)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
