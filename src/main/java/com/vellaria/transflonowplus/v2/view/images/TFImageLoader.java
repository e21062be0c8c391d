package com.vellaria.transflonowplus.v2.view.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.vellaria.transflonowplus.util.Log;
import com.vellaria.transflonowplus.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;

/**
 * Shows images scaled to fit inside their view, centred. URLs load off the main thread.
 */
public class TFImageLoader {

    private static final String TAG = Log.getNormalizedTag(TFImageLoader.class);

    @Inject
    public TFImageLoader() {
    }

    public void loadImageFitCenterInside(int resId, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(resId);
    }

    /**
     * Shows the placeholder, then the image once loaded. The placeholder stays when the URL is
     * empty or its image can't be had.
     */
    public void loadImageFitCenterInside(String url, int placeholderRes, ImageView imageView) {
        loadImageFitCenterInside(placeholderRes, imageView);
        if (StringUtils.isEmpty(url)) {
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        new Handler(Looper.getMainLooper()).post(() -> imageView.setImageBitmap(bitmap));
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                Log.w(TAG, "Can't load " + url + ": " + e);
            }
        }).start();
    }
}
