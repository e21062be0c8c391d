package com.vellaria.transflonowplus.util.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.vellaria.transflonowplus.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes a small JPEG of the image at the given path in the photo folder. Its result is the
 * thumbnail's Uri, or null when the image can't be read or written. Set {@link #mContext} first.
 */
public class CreateThumbAsyncTask extends AsyncTask<String, Void, Uri> {

    private static final int THUMB_SIZE = 200;

    protected Context mContext;

    @Override
    protected Uri doInBackground(String... paths) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths[0], options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB_SIZE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(paths[0], options);
        if (bitmap == null) {
            return null;
        }
        File thumb = new File(StorageUtil.getExternalPhotoDir(mContext), new File(paths[0]).getName() + "_thumb.jpg");
        try (OutputStream out = new FileOutputStream(thumb)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return Uri.fromFile(thumb);
        } catch (IOException e) {
            return null;
        }
    }
}
