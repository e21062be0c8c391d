package com.vellaria.transflonowplus.ui.activities.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.vellaria.transflonowplus.BuildConfig;
import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;
import com.vellaria.transflonowplus.data.model.helpers.UserHelper;
import com.vellaria.transflonowplus.data.model.helpers.web.WebAppInterface;
import com.vellaria.transflonowplus.data.model.web.WebTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebViewActivityTest.Downloads.class, WebViewActivityTest.ChooserResult.class})
public class WebViewActivityTest {

    /** The download provider's mime type of a finished download (the stock shadow's cursor has none). */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        @Implementation
        protected String getMimeTypeForDownloadedFile(long id) {
            return String.valueOf(shadowOf(getRequest(id)).getMimeType());
        }
    }

    /** The web view provider's reading of a file chooser result (not shadowed by Robolectric). */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ChooserResult {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK && data != null ? new Uri[]{data.getData()} : null;
        }
    }

    private static final Gson GSON = new Gson();
    private static final String URL = "https://fleet.example/fuel";
    private final Application app = RuntimeEnvironment.getApplication();

    private WebViewActivity launch(String targetJson) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.launchWebView(screen, GSON.fromJson(targetJson, WebTarget.class));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static void finishPage(WebView webView, String url) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    @Test
    public void opensTargetWithHeadersAndFollowsHistory() {
        UserHelper user = new UserHelper();
        user.addRecipient(GSON.fromJson("{recipientId: 'MAVM', registrationFields: [{fieldId: 'driverid', fieldValue: 'D42'}]}", RecipientHelper.class));
        Chest.setUserHelper(user);
        WebViewActivity activity = launch("{title: 'Fuel', url: '" + URL + "', recipientId: 'MAVM', headers: ['RecipientId', 'DriverId', 'LoadId']}");
        WebView webView = activity.findViewById(R.id.wv_browser);
        ShadowWebView shadow = shadowOf(webView);
        shadow.pushEntryToHistory(URL);
        assertEquals("Fuel", activity.getTitle().toString());
        assertEquals(URL, shadow.getLastLoadedUrl());
        assertEquals(Map.of("RecipientId", "MAVM", "DriverId", "D42"), shadow.getLastAdditionalHttpHeaders());

        finishPage(webView, URL);
        assertEquals(URL, shadow.getLastLoadedUrl()); // no login script for a plain target
        View back = activity.findViewById(R.id.web_view_back), forward = activity.findViewById(R.id.web_view_forward);
        assertFalse(back.isEnabled());
        shadow.pushEntryToHistory("https://fleet.example/next"); // a link followed on the page
        finishPage(webView, webView.getUrl());
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());
        back.performClick();
        assertEquals(URL, webView.getUrl());
        finishPage(webView, URL);
        assertTrue(forward.isEnabled());
        forward.performClick();
        assertEquals("https://fleet.example/next", webView.getUrl());

        shadowOf(activity).clickMenuItem(BaseWebViewActivity.MENU_OPEN_OUTSIDE);
        Intent outside = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://fleet.example/next", outside.getDataString());

        WebView plain = launch("{url: '" + URL + "'}").findViewById(R.id.wv_browser);
        assertEquals(URL, shadowOf(plain).getLastLoadedUrl());
        assertTrue(shadowOf(plain).getLastAdditionalHttpHeaders() == null || shadowOf(plain).getLastAdditionalHttpHeaders().isEmpty());
    }

    @Test
    public void aRecreatedScreenKeepsItsPageFeatures() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.launchWebView(screen, GSON.fromJson("{url: '" + URL + "'}", WebTarget.class));
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, shadowOf(screen).getNextStartedActivity())
                .setup().recreate().get();
        WebView webView = activity.findViewById(R.id.wv_browser);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).getJavascriptInterface("FormInterface") instanceof WebAppInterface);
        assertTrue(shadowOf(webView).getDownloadListener() != null && shadowOf(webView).getWebChromeClient() != null);
    }

    @Test
    public void loginScriptSavesCredentialsAndFillsThemNextTime() {
        String target = "{url: '" + URL + "', recipientId: 'MAVM', autoAuthentication: true,"
                + " usernameElementId: 'user', passwordElementId: 'pass', submitButtonId: 'go'}";
        WebView webView = launch(target).findViewById(R.id.wv_browser);
        finishPage(webView, URL);
        String script = shadowOf(webView).getLastLoadedUrl();
        assertTrue(script.startsWith("javascript:"));
        assertTrue(script.contains("getElementById(\"user\")") && script.contains("getElementById(\"go\")"));
        assertTrue(script.contains("userValue = null"));

        WebAppInterface form = (WebAppInterface) shadowOf(webView).getJavascriptInterface("FormInterface");
        form.GetUsernameValue("bob");
        form.GetPasswordValue("p%w'");
        form.Authenticated(true);
        for (Object value : app.getSharedPreferences("tfn_" + BuildConfig.BUILD_TYPE, 0).getAll().values()) {
            assertFalse(String.valueOf(value).contains("p%w"));
        }
        finishPage(webView, URL);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("if (false && user"));

        WebView next = launch(target).findViewById(R.id.wv_browser);
        finishPage(next, URL);
        script = shadowOf(next).getLastLoadedUrl();
        assertTrue(script.contains("userValue = \"bob\", passValue = \"p%25w\\u0027\""));
        assertTrue(script.contains("if (true && user"));
    }

    @Test
    public void downloadCarriesCookiesAndOpensWhenComplete() {
        WebViewActivity activity = launch("{url: '" + URL + "'}");
        WebView webView = activity.findViewById(R.id.wv_browser);
        CookieManager.getInstance().setCookie(URL, "session=abc");
        finishPage(webView, URL);
        shadowOf(webView).getDownloadListener().onDownloadStart("https://fleet.example/bill.PDF", "", "", "application/octet-stream", 10);

        DownloadManager manager = app.getSystemService(DownloadManager.class);
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("Cookie", "session=abc")));
        assertEquals("application/pdf", shadowOf(request).getMimeType());

        Uri file = Uri.parse("file:///sdcard/Download/bill.pdf");
        request.setDestinationUri(file);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(file, view.getData());
    }

    @Test
    public void fileChooserAnswersThePageAndVideoGoesFullScreen() {
        WebViewActivity activity = launch("{url: '" + URL + "'}");
        WebView webView = activity.findViewById(R.id.wv_browser);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
        Uri[][] chosen = new Uri[1][];
        chrome.onShowFileChooser(webView, value -> chosen[0] = value, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return pick; }
        });
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebViewFileChooserDelegate.REQUEST_SELECT_FILE, started.requestCode);
        Uri photo = Uri.parse("content://media/photo/1");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, chosen[0]);

        View video = new View(activity);
        boolean[] hidden = {false};
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(activity.getWindow().getDecorView(), video.getParent());
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
    }
}
