package com.vellaria.transflonowplus.util;

import android.net.Uri;

import com.vellaria.transflonowplus.data.model.helpers.FieldHelper;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.LoadSummary;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LinkUtil {

    private LinkUtil() {
    }

    /**
     * The headers a link asks for by key (case-insensitive): "RecipientId", "LoadId", "LoadNumber",
     * "StopId", or the id of one of the recipient's registration fields. Keys without a value are
     * left out.
     */
    public static Map<String, String> buildHeaders(List<String> keys, String recipientId, String loadId, String loadNumber,
                                                   String stopId, List<FieldHelper> registrationFields) {
        Map<String, String> values = new HashMap<>();
        if (registrationFields != null) {
            for (FieldHelper field : registrationFields) {
                values.put(field.getFieldId().toLowerCase(Locale.US), field.getFieldValue());
            }
        }
        values.put("recipientid", recipientId);
        values.put("loadid", loadId);
        values.put("loadnumber", loadNumber);
        values.put("stopid", stopId);
        Map<String, String> headers = new LinkedHashMap<>();
        for (String key : keys) {
            String value = values.get(key.toLowerCase(Locale.US));
            if (!StringUtils.isEmpty(value)) {
                headers.put(key, value);
            }
        }
        return headers;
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
