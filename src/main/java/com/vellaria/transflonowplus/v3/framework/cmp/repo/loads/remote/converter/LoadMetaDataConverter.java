/*
 * Turns a load's name/value metadata into one Extra. Known names fill dedicated fields. Values
 * written as label$value become KeyValue pairs through parseLoadNumber or parse, which both split
 * through getValues. Names that no case matches are kept as generic pairs. toExtra walks the list
 * once through a switch. Because it reverses the input first, the earliest entry wins when a
 * single-value name repeats, while the generic and link lists keep their original order.
 */
package com.vellaria.transflonowplus.v3.framework.cmp.repo.loads.remote.converter;

import com.vellaria.transflonowplus.data.model.uploads.NameValueModel;
import com.vellaria.transflonowplus.v3.domain.common.model.KeyValue;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.extra.Extra;
import com.vellaria.transflonowplus.v3.domain.util.ListUtils;
import com.vellaria.transflonowplus.v3.domain.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts MetaData into {@link Extra}
 */

public class LoadMetaDataConverter {
    private static final String FREE_FORM_LOAD = "FreeFormLoad";
    private static final String SCAN_DISABLED = "#ScanDisabled";
    private static final String FORM_FIXED_WIDTH = "FixedWidth";
    private static final String LOAD_STATUS_KEY = "LoadStatus";
    private static final String FREE_FORM_LOAD_SUMMARY = "FreeFormLoadSummary";
    private static final String SCAN_LOAD_NUMBER = "ScanLoadNumber";
    private static final String DISPLAY_LOAD_NUMBER = "DisplayLoadNumber";
    private static final String CALL_NUMBER_KEY = "CallNumber";
    private static final String LINK = "Link";
    private static final String LINK_BUTTON = "LinkButton";
    private static final String LINK_BUTTON_IN_TRANSIT = "LinkButtonInTransit";
    private static final String DELIMITER = "\\$";
    private static final String CARRIER_REPLACER = "DisplayCarrierInstruction";

    //Unsupported meta data keys
    private static final String HIGH_VALUE = "HighValue";
    private static final String NUMBER_OF_STOPS = "NumberOfStops";

    /**
     * Converts MetaData into {@link Extra}.
     * ScanDisabled is inverted into scan enabled.
     *
     * @return Extra
     */
    public Extra toExtra(List<NameValueModel> metaData, String externalLoadNumber) {
        // Reverses the caller's list in place. Later assignments overwrite earlier ones, so
        // walking in reverse lets the first occurrence of a repeated single-value name win: for
        // CallNumber entries A$1 then B$2, B$2 is read first and A$1 last, so callNumber ends as
        // A/1.
        Collections.reverse(metaData);
        boolean freeFormLoad = false;
        String freeFormLoadSummary = "";
        // Without ScanLoadNumber or DisplayLoadNumber entries, both fall back to the external load
        // number, shown under the key Load#.
        String scanLoadNumber = externalLoadNumber;
        KeyValue<String, String> displayLoadNumber = new KeyValue<>("Load#", externalLoadNumber);
        KeyValue<String, String> callNumber = null;
        KeyValue<String, String> linkButton = null;
        KeyValue<String, String> linkInTransitButton = null;
        List<KeyValue<String, String>> links = new ArrayList<>();
        List<KeyValue<String, String>> generic = new ArrayList<>();
        int formFixedWidth = 0;
        boolean scanEnabled = true;
        String loadStatus = "";
        String carrierReplacer = "";

        if (!ListUtils.isEmpty(metaData)) {
            for (NameValueModel nameValueModel : metaData) {
                switch (nameValueModel.getName()) {
                    // These names are matched only so that they are dropped; otherwise the default
                    // case would add them to the generic list.
                    case NUMBER_OF_STOPS:
                    case HIGH_VALUE:
                        break;
                    case FREE_FORM_LOAD:
                        freeFormLoad = safeValueOfBoolean(nameValueModel.getValue());
                        break;
                    case SCAN_DISABLED:
                        // Only the exact strings "1" or "true" disable scanning, so a missing
                        // value or one like "TRUE" leaves scanEnabled true.
                        scanEnabled = !safeValueOfBoolean(nameValueModel.getValue());
                        break;
                    case FORM_FIXED_WIDTH:
                        // A value that is not a plain integer makes parseInt throw
                        // NumberFormatException out of toExtra.
                        formFixedWidth = Integer.parseInt(nameValueModel.getValue());
                        break;
                    case LOAD_STATUS_KEY:
                        loadStatus = nameValueModel.getValue();
                        break;
                    case FREE_FORM_LOAD_SUMMARY:
                        freeFormLoadSummary = nameValueModel.getValue();
                        break;
                    case SCAN_LOAD_NUMBER:
                        scanLoadNumber = nameValueModel.getValue();
                        break;
                    case DISPLAY_LOAD_NUMBER:
                        // The current pair is passed as the fallback, so a value like LOAD1$ keeps
                        // the external number as its value and takes LOAD1 as its label.
                        displayLoadNumber = parseLoadNumber(nameValueModel.getValue(), displayLoadNumber);
                        break;
                    case CALL_NUMBER_KEY:
                        callNumber = parse(nameValueModel.getValue());
                        break;
                    case LINK:
                        ListUtils.safeAdd(links, parse(nameValueModel.getValue()));
                        break;
                    case LINK_BUTTON:
                        linkButton = parse(nameValueModel.getValue());
                        break;
                    case LINK_BUTTON_IN_TRANSIT:
                        linkInTransitButton = parse(nameValueModel.getValue());
                        break;
                    case CARRIER_REPLACER:
                        carrierReplacer = nameValueModel.getValue();
                        break;
                    // Any name not matched above is kept verbatim as a generic key/value pair.
                    default:
                        generic.add(new KeyValue<>(
                                nameValueModel.getName(),
                                nameValueModel.getValue()
                        ));
                        break;
                }
            }
        }

        // Undoes the earlier reversal for the accumulating lists, so generic pairs and links come
        // out in the input's original order, duplicates included.
        Collections.reverse(generic);
        Collections.reverse(links);
        return new Extra(
                freeFormLoad,
                scanEnabled,
                formFixedWidth,
                loadStatus,
                freeFormLoadSummary,
                scanLoadNumber,
                displayLoadNumber,
                callNumber,
                linkButton,
                linkInTransitButton,
                generic,
                links,
                carrierReplacer
        );
    }

    /**
     * For display load number we need to verify if we have an alias specified in the value.
     *
     * @param value the value for the load number
     * @param def   the default value
     * @return KeyValue usually with Load# as KEY and the Load# as VALUE.
     * Without a $ in the value the default is returned.
     * For example LOAD1$1234 will be characterize as: KEY -> LOAD1 , VALUE -> 1234 .
     * Or LOAD1$ will be like KEY -> LOAD1, VALUE -> the default value .
     */
    private KeyValue<String, String> parseLoadNumber(String value, KeyValue<String, String> def) {
        // getValues gives null when the value is empty or has no "$", and then def is returned
        // unchanged.
        String[] values = getValues(value);
        if (values != null) {
            // String.split drops trailing empty strings, so LOAD1$ yields a single element and
            // only the label changes.
            if (values.length == 1) {
                return new KeyValue<>(values[0], def.getValue());
            }
            // An empty label, as in $1234, falls back to the default key, giving Load#/1234.
            // Anything after a second "$" is ignored.
            return new KeyValue<>(StringUtils.isEmpty(values[0]) ? def.getKey() : values[0], values[1]);
        }
        return def;
    }

    /**
     * Converts the String value into {@link KeyValue}
     * NOTE:
     * IN COMPARISON OF LoadMetaDataConverter.parseLoadNumber
     * this returns null if value is not fully set e.g AAAA$
     *
     * @return KeyValue
     */
    private KeyValue<String, String> parse(String value) {
        String[] values = getValues(value);

        // Unlike parseLoadNumber there is no default: AAAA$ splits to one element and returns
        // null. With an empty label, as in $5551234, the value doubles as the key.
        if (values != null && values.length > 1) {
            return new KeyValue<>(StringUtils.isEmpty(values[0]) ? values[1] : values[0], values[1]);
        }
        return null;
    }

    private String[] getValues(String value) {
        // split takes a regular expression, so DELIMITER escapes the dollar sign, while contains
        // checks for the literal character.
        return !StringUtils.isEmpty(value) && value.contains("$") ? value.split(DELIMITER) : null; //split by dollar sign
    }

    private boolean safeValueOfBoolean(String value) {
        if (StringUtils.isEmpty(value)) return false;
        // The comparison is exact and case-sensitive.
        return value.equals("1") || value.equals("true");
    }
}
