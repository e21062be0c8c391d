/*
 * Base of screens built around one WebView. onCreate sets up the shared layout, takes the page
 * client from the subclass and links the back and forward buttons to the view's history. A
 * subclass may call addContextMenuIcon to get a menu item that opens the current page in another
 * app.
 */
package com.vellaria.transflonowplus.ui.activities.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.ui.activities.base.BaseActivity;
import com.vellaria.transflonowplus.ui.adapters.base.BaseWebViewClient;

/**
 * A screen with a web view, its client, and a back/forward panel.
 */
public abstract class BaseWebViewActivity extends BaseActivity {

    /**
     * Menu.FIRST, so the id stays clear of Menu.NONE (0) and ids a subclass adds from there on.
     */
    public static final int MENU_OPEN_OUTSIDE = Menu.FIRST;

    protected WebView webView;
    protected View webViewBack, webViewForward;
    /**
     * Set once by addContextMenuIcon and never cleared; read each time the options menu is built.
     */
    private boolean contextMenuIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.wv_browser);
        // initWebViewClient is called here, inside this onCreate, so a subclass's code that runs
        // after its super.onCreate has not yet happened.
        webView.setWebViewClient(initWebViewClient());
        webViewBack = findViewById(R.id.web_view_back);
        webViewForward = findViewById(R.id.web_view_forward);
        webViewBack.setOnClickListener(v -> webView.goBack());
        webViewForward.setOnClickListener(v -> webView.goForward());
    }

    /**
     * Called once per screen from onCreate; the returned client handles every page load of
     * webView.
     */
    protected abstract BaseWebViewClient initWebViewClient();

    /**
     * Adds a menu item that opens the current page outside the app.
     */
    protected void addContextMenuIcon() {
        contextMenuIcon = true;
        // Rebuilds the options menu so that onCreateOptionsMenu sees the flag just set.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (contextMenuIcon) {
            // The item is added only while the flag is set; before addContextMenuIcon the menu
            // lacks it.
            menu.add(Menu.NONE, MENU_OPEN_OUTSIDE, Menu.NONE, R.string.web_open_outside)
                    .setIcon(android.R.drawable.ic_menu_view)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no page loaded getUrl is null, and the tap goes on to the base handling instead.
        if (item.getItemId() == MENU_OPEN_OUTSIDE && webView.getUrl() != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl())));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
