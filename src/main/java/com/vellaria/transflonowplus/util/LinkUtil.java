package com.vellaria.transflonowplus.util;

import android.net.Uri;

import com.vellaria.transflonowplus.data.model.helpers.FieldHelper;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.LoadSummary;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LinkUtil {

    private LinkUtil() {
    }

    /**
     * An https link from a load's metadata link without a scheme: the tags &lt;LoadNumber&gt;,
     * &lt;FleetId&gt;, &lt;BOL&gt; and &lt;field id&gt; of each registration field (any case) are
     * replaced by their encoded values.
     */
    public static String buildLinkMetadataUrl(String value, LoadSummary load, List<FieldHelper> fields) {
        String url = replace(value, "LoadNumber", load.getNumber());
        url = replace(url, "FleetId", load.getFleetId());
        url = replace(url, "BOL", load.getBolNumber());
        if (fields != null) {
            for (FieldHelper field : fields) {
                url = replace(url, field.getFieldId(), field.getFieldValue());
            }
        }
        return "https://" + url;
    }

    private static String replace(String text, String tag, String value) {
        return text.replaceAll("(?i)" + Pattern.quote("<" + tag + ">"),
                Matcher.quoteReplacement(value == null ? "" : Uri.encode(value)));
    }
}
