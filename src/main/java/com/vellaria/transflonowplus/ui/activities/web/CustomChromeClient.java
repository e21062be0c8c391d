/*
 * Routes a WebView's browser-chrome events to two helpers: fullscreen video show and hide go to a
 * WebViewFullscreenVideoDelegate, and file picking goes to a WebViewFileChooserDelegate. The host
 * must forward its onActivityResult calls here so that the picked files reach the page's pending
 * upload callback.
 */
package com.vellaria.transflonowplus.ui.activities.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class CustomChromeClient extends WebChromeClient {
    private final WebViewFullscreenVideoDelegate webViewFullscreenVideoDelegate;
    private final WebViewFileChooserDelegate webViewFileChooserDelegate;

    public CustomChromeClient(AppCompatActivity activity) {
        webViewFileChooserDelegate = new WebViewFileChooserDelegate(activity);
        webViewFullscreenVideoDelegate = new WebViewFullscreenVideoDelegate(activity);
    }

    /**
     * The file chooser starts its picker from the fragment, so the result arrives in that
     * fragment's onActivityResult. Fullscreen video still needs the host activity, which
     * requireActivity supplies only once the fragment is attached.
     */
    public CustomChromeClient(Fragment fragment) {
        webViewFileChooserDelegate = new WebViewFileChooserDelegate(fragment);
        webViewFullscreenVideoDelegate = new WebViewFullscreenVideoDelegate(fragment.requireActivity());
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        webViewFullscreenVideoDelegate.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        webViewFullscreenVideoDelegate.onHideCustomView();
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Returns a blank 10 by 10 transparent bitmap, which is shown in place of a video's poster
        // image.
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return webViewFileChooserDelegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        webViewFileChooserDelegate.onActivityResult(requestCode, resultCode, intent);
    }
}
