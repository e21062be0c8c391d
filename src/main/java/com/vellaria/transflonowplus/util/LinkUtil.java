package com.vellaria.transflonowplus.util;

import com.vellaria.transflonowplus.data.model.helpers.FieldHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
}
