/*
 * Shows a web page described by a WebTarget in a WebView, with optional login auto-fill and file
 * downloads. onCreate reads the target, loads stored credentials and configures the view. After
 * each page finishes, the client saves that page's cookies and may inject a form script; the
 * FormInterface bridge callbacks then store the entered credentials and mark that the form was
 * sent. Downloads are queued with those cookies and their ids are kept in a list. A receiver
 * registered between onResume and onPause opens each listed file when its completion broadcast
 * arrives, and file picker results are passed on to the chrome client.
 */
package com.vellaria.transflonowplus.ui.activities.web;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;
import com.vellaria.transflonowplus.data.model.helpers.web.WebAppInterface;
import com.vellaria.transflonowplus.data.model.web.WebTarget;
import com.vellaria.transflonowplus.ui.adapters.base.BaseWebViewClient;
import com.vellaria.transflonowplus.util.LinkUtil;
import com.vellaria.transflonowplus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebViewActivity extends BaseWebViewActivity implements WebAppInterface.WebAppAuthenticationExportListener {

    /**
     * Intent extra key under which launchWebView passes the parcelable WebTarget that onCreate
     * reads back.
     */
    public static final String EXTRA_WEB_TARGET = "extra_web_target";

    private WebTarget target;
    private String usernameKey, passwordKey;
    private String usernameValue, passwordValue;
    private boolean userSendAuthentication;
    /**
     * Cookie string of the last page that finished loading, sent with each download request.
     */
    private String cookies = "";
    private DownloadManager downloadManager;
    /**
     * Ids of the downloads queued by this activity. The completion receiver opens only files whose
     * id is in this list, and then removes that id.
     */
    private List<Long> downloadFileIdList;
    private CustomChromeClient customChromeClient;

    /**
     * WebView calls this when a link leads to a file instead of a page; only the URL and the MIME
     * type are used.
     */
    private final DownloadListener downloadListener = (url, userAgent, contentDisposition, mimetype, contentLength) -> DownloadFile(url, mimetype);

    public static void launchWebView(Context context, WebTarget target) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_WEB_TARGET, target);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Requires the WebTarget extra set by launchWebView, because every later step reads
        // target.
        target = bundle.getParcelable(EXTRA_WEB_TARGET);
        // Must run after target is set, since the credential keys are built from its recipient id
        // and URL.
        initCredentialsProperties();
        if (!StringUtils.isEmpty(target.getTitle())) {
            setTitle(target.getTitle());
        }
        addContextMenuIcon();
        webView = findViewById(R.id.wv_browser);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Exposes this activity's WebAppInterface callbacks to page scripts under the name
        // FormInterface.
        webView.addJavascriptInterface(new WebAppInterface(this), "FormInterface");
        webView.setDownloadListener(downloadListener);
        customChromeClient = new CustomChromeClient(this);
        webView.setWebChromeClient(customChromeClient);
        // After recreation, the saved back and forward state is restored instead of loading the
        // URL again, so the user stays on the page they had reached.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            // Custom headers are built only when the target lists some. The recipient's
            // registration fields are passed when the user helper finds that recipient, and null
            // is passed otherwise.
            if (target.getHeaders().size() > 0) {
                RecipientHelper recipientHelper = Chest.getUserHelper(this).getRecipient(target.getRecipientId());

                Map<String, String> headers = LinkUtil.buildHeaders(target.getHeaders(), target.getRecipientId(), null, "", "", recipientHelper != null ? recipientHelper.getRegistrationFields() : null);
                webView.loadUrl(target.getUrl(), headers);
            } else {
                webView.loadUrl(target.getUrl());
            }
        }
    }

    /**
     * Enables the back and forward buttons only when the WebView has history in that direction;
     * this runs after every page finishes.
     */
    private void updateNavigationPanelState() {
        webViewBack.setEnabled(webView.canGoBack());
        webViewForward.setEnabled(webView.canGoForward());
    }

    /**
     * Runs on each onResume. The id list is created only once, so pending ids survive a pause,
     * while the receiver is registered again each time to pair with the unregister in onPause.
     */
    private void InitDownloadManagerAndReceiver() {
        if (downloadFileIdList == null) {
            downloadFileIdList = new ArrayList<>();
        }
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(DownloadedFileReceiver, filter);
    }

    private final BroadcastReceiver DownloadedFileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id yields -1, and any negative id is ignored.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId < 0) {
                return;
            }
            //Checking if the received broadcast is for our enqueued download by matching download id
            if (downloadFileIdList.size() > 0 && downloadFileIdList.contains(downloadId)) {
                OpenDownloadedFile(downloadId);
            }
        }
    };

    @Override
    protected BaseWebViewClient initWebViewClient() {
        return new BaseWebViewClient(this) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Each page start shows a loading dialog, which onPageFinished hides.
                showProgressDialog(R.string.dialog_progress_loading);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressDialog();

                updateNavigationPanelState();
                // Cookies are read for each finished page because DownloadFile sends them as the
                // Cookie header of later downloads.
                cookies = CookieManager.getInstance().getCookie(url);

                // Java's && binds tighter than ||, so userSendAuthentication blocks only the
                // submit-button case. With auto authentication on, or with either field id set,
                // the script is injected after every page finish, and userSendAuthentication is
                // passed along to the script.
                if (target.getAutoAuthentication() || !StringUtils.isEmpty(target.getPasswordElementId()) || !StringUtils.isEmpty(target.getUsernameElementId()) || (!StringUtils.isEmpty(target.getSubmitButtonId()) && !userSendAuthentication)) {
                    view.loadUrl(WebAppInterface.GetScriptToAutoAuthenticateForm(target.getUsernameElementId(), usernameValue, target.getPasswordElementId(), passwordValue, target.getFormElementId(), target.getSubmitButtonId(), userSendAuthentication));
                }
            }
        };
    }

    private void initCredentialsProperties() {
        usernameKey = target.getRecipientId() + "__web_auth_user_" + target.getUrl();
        passwordKey = target.getRecipientId() + "__web_auth_password_" + target.getUrl();
        usernameValue = Chest.getEncryptedString(usernameKey, target.getUsernameDefaultValue());
        passwordValue = Chest.getEncryptedString(passwordKey, target.getPasswordDefaultValue());
        // Reset on each creation, so a recreated activity treats the form as not yet sent.
        userSendAuthentication = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        InitDownloadManagerAndReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws.
        unregisterReceiver(DownloadedFileReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView's history so that onCreate or onRestoreInstanceState can restore it.
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    @Override
    public String GetElementIdAndValue(String id, String value) {
        // Returns the reported value unchanged; the element id is not used.
        return value;
    }

    @Override
    public String GetUsernameValue(String username) {
        // Only with auto authentication is the entered username stored under usernameKey and
        // reused for the next auto-fill; otherwise it is just echoed back.
        if (target.getAutoAuthentication()) {
            Chest.putEncryptedString(usernameKey, username);
            usernameValue = username;
        }
        return username;
    }

    @Override
    public String GetPasswordValue(String password) {
        // Follows the same rule as GetUsernameValue, with the password stored under passwordKey.
        if (target.getAutoAuthentication()) {
            Chest.putEncryptedString(passwordKey, password);
            passwordValue = password;
        }
        return password;
    }

    @Override
    public void Authenticated(boolean authenticated) {
        // Once this is true, the submit-button-only case in onPageFinished no longer injects the
        // form script.
        userSendAuthentication = authenticated;
    }

    private void launchPdfIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        this.startActivity(intent);
    }

    //Downloads a file using the 'Url' and 'mimeType' from the 'DownloadListener'. The download id is kept in a list so that 'DownloadedFileReceiver' can open the file once the download completes
    private void DownloadFile(String Url, String mimeType) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(Url));
            // A case-insensitive match on the end of the URL forces the PDF type, so a link such
            // as .../Report.PDF is saved as application/pdf whatever MIME type the server gave.
            if (Url.matches("(?i:.*.pdf$)")) {
                mimeType = "application/pdf";
            }
            request.setMimeType(mimeType);
            // Sends the cookies of the last finished page so that downloads behind a login use the
            // same session.
            request.addRequestHeader("Cookie", cookies);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            long downloadFileID = downloadManager.enqueue(request);
            // Keeping the id lets DownloadedFileReceiver tell this activity's downloads apart from
            // others.
            downloadFileIdList.add(downloadFileID);
        } catch (Exception ex) {
            // Any failure, such as a URL scheme that DownloadManager.Request rejects, is logged
            // and reported with a toast instead of crashing the activity.
            Log.e("WebView", ex.getMessage());
            showToast("Download Failed");
        }
    }

    //Function to open downloaded file. This function takes in 'downloadId' and fetches its file path from 'DownloadManager'. This function uses 'localUri' to open the file
    private void OpenDownloadedFile(long DownloadId) {
        // Try-with-resources closes the cursor. If the query returns no row for this id, nothing
        // happens and the id stays in the list.
        try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(DownloadId))) {
            if (cursor != null && cursor.moveToFirst()) {
                Uri localUri = Uri.parse(cursor.getString(cursor.getColumnIndex("local_uri")));
                String mimeType = downloadManager.getMimeTypeForDownloadedFile(DownloadId);
                if (localUri != null) {
                    Intent intentView = new Intent(Intent.ACTION_VIEW);
                    intentView.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // An empty or generic binary MIME type is left off, so the system chooses the
                    // viewer from the URI alone.
                    if (TextUtils.isEmpty(mimeType) || mimeType.toLowerCase().equals("application/octet-stream")) {
                        intentView.setData(localUri);
                    } else {
                        intentView.setDataAndType(localUri, mimeType);
                    }

                    // Lets the receiving app read the file behind the URI.
                    intentView.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intentView);
                }
                // The id is removed whether or not a viewer was started, so a repeated broadcast
                // for the same id is ignored.
                downloadFileIdList.remove(DownloadId);
            }
        } catch (Exception ex) {
            // Failures, including the case where no app can view the file, are logged and shown as
            // a toast.
            Log.e("WebView", ex.getMessage());
            showToast(getString(R.string.no_app_installed_to_open_file));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards results so that a file picker started by the chrome client can answer the
        // page's upload callback.
        if (customChromeClient != null) {
            customChromeClient.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
