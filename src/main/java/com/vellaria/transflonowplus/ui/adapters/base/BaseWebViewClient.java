/*
 * The app's WebViewClient. It decides which links the web view loads itself and which go to
 * another app, and writes each page start, finish and load error to the app's web log.
 */
package com.vellaria.transflonowplus.ui.adapters.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellaria.transflonowplus.TransFloApp;

/**
 * The app's web view client: pages load in the web view and go to the web log; links the web view
 * can't load (tel:, mailto:, ...) open in another app.
 */
public class BaseWebViewClient extends WebViewClient {

    private final Activity activity;

    public BaseWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLUtil.isValidUrl accepts the schemes the web view loads, such as http and https;
        // returning false lets the web view load the link itself.
        if (URLUtil.isValidUrl(url)) {
            return false;
        }
        try {
            // Any other scheme, such as a mailto: link, goes to whatever app handles it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // With no app for the link the tap only adds a log line.
            TransFloApp.FileLogger.appendWebLog("No app for " + url);
        }
        // True in both outcomes, so the web view never tries to load these links itself.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        TransFloApp.FileLogger.appendWebLog("Page started: " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        TransFloApp.FileLogger.appendWebLog("Page finished: " + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        TransFloApp.FileLogger.appendWebLog("Error " + errorCode + " " + description + ": " + failingUrl);
    }
}
