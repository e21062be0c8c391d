/*
 * Puts a page's full-screen view (a WebChromeClient custom view) over the whole window and takes
 * it away again. Show stores the view, its callback and the current system UI flags; hide uses
 * those three to undo the show. Only one custom view is shown at a time.
 */
package com.vellaria.transflonowplus.ui.activities.web;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Shows a web page's custom (full screen video) view over the whole window and hides it again.
 */
public class WebViewFullscreenVideoDelegate {

    private final Activity activity;
    /**
     * Non-null exactly while a custom view is on screen; show and hide test it.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback callback;
    /**
     * The decor view's flags from before the show, put back on hide.
     */
    private int systemUiVisibility;

    public WebViewFullscreenVideoDelegate(Activity activity) {
        this.activity = activity;
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second request while one view is up is refused at once through its own callback, so
        // the page knows it was not shown.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        this.callback = callback;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        systemUiVisibility = decor.getSystemUiVisibility();
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Hides status and navigation bars; with sticky immersive mode, bars shown by a swipe hide
        // again on their own.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void onHideCustomView() {
        // Hide without a shown view does nothing, so a repeated call is harmless.
        if (customView == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.removeView(customView);
        decor.setSystemUiVisibility(systemUiVisibility);
        customView = null;
        // The page is told the view is gone only after the window is restored and the state reset.
        callback.onCustomViewHidden();
        callback = null;
    }
}
