/*
 * Opens the system file picker for a WebView upload and hands the chosen URIs back to the page.
 * onShowFileChooser stores the page's callback and launches the picker through whichever activity
 * or fragment was given at construction. The host's onActivityResult must then reach this class,
 * which answers the stored callback once and clears it.
 */
package com.vellaria.transflonowplus.ui.activities.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class WebViewFileChooserDelegate {
    public static final int REQUEST_SELECT_FILE = 1067;
    private Activity activity;
    private Fragment fragment;
    private ValueCallback<Uri[]> uploadMessage;

    public WebViewFileChooserDelegate(Activity activity) {
        this.activity = activity;
    }

    public WebViewFileChooserDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // make sure there is no existing message
        if (uploadMessage != null) {
            // Answering a stale callback with null cancels that earlier request, so only one
            // callback is ever pending.
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }

        uploadMessage = filePathCallback;

        Intent intent = fileChooserParams.createIntent();
        try {
            if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_SELECT_FILE);
            }
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_SELECT_FILE);
            }
        } catch (ActivityNotFoundException e) {
            // Returning false here tells WebView that this callback will not be answered.
            uploadMessage = null;
            return false;
        }

        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SELECT_FILE) {
            return;
        }

        if (uploadMessage == null) {
            return;
        }

        // parseResult yields null when the user cancels, which ends the page's request with no
        // files.
        uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        uploadMessage = null;
    }
}
