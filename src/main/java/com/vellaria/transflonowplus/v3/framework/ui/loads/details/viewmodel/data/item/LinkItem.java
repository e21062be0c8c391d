/*
 * A named link row, with the name over the URL, that opens its URL in the web screen; the static
 * open is shared with the link buttons of CallNumberLinkItem.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vellaria.transflonowplus.data.model.web.WebTarget;
import com.vellaria.transflonowplus.ui.activities.web.WebViewActivity;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;

public class LinkItem extends Item {

    private final String url;

    public LinkItem(String name, String url) {
        super(12, name + "\n" + url);
        this.url = url;
    }

    /**
     * Opens the link in the web screen.
     */
    public void open(Context context) {
        open(context, url);
    }

    static void open(Context context, String url) {
        // The URL is put into a JSON object that Gson turns into a WebTarget, so the target gets
        // just its url from this JSON.
        JsonObject target = new JsonObject();
        target.addProperty("url", url);
        WebViewActivity.launchWebView(context, new Gson().fromJson(target, WebTarget.class));
    }
}
