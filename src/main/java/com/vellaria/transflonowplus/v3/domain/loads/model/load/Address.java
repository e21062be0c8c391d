/*
 * Immutable address value that turns its city, state, country, zip, code and three raw lines into
 * display strings. Each builder picks its own subset of fields and separators. Each builder skips
 * any field that TextUtils.isEmpty reports as empty, which covers both null and "", so absent
 * parts never leave gaps of their own.
 */
package com.vellaria.transflonowplus.v3.domain.loads.model.load;

import android.text.TextUtils;

public class Address {

    private final String city;
    private final String state;
    private final String country;
    private final String zip;
    private final String code;
    private final String rawLine1;
    private final String rawLine2;
    private final String rawLine3;

    public Address(final String city, final String state, final String country, final String zip, final String code, final String rawLine1, final String rawLine2, final String rawLine3) {
        this.city = city;
        this.state = state;
        this.country = country;
        this.zip = zip;
        this.code = code;
        this.rawLine1 = rawLine1;
        this.rawLine2 = rawLine2;
        this.rawLine3 = rawLine3;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getZip() {
        return zip;
    }

    public String getCode() {
        return code;
    }

    public String getRawLine1() {
        return rawLine1;
    }

    public String getRawLine2() {
        return rawLine2;
    }

    public String getRawLine3() {
        return rawLine3;
    }

    /**
     * Appends the raw lines, city and code, each followed by one space, so a non-empty result
     * always ends with a space; state, zip and country are left out. Example: rawLine1 "12 Main
     * St", city "Reno", code "X1" gives "12 Main St Reno X1 ". If all five fields are blank the
     * result is "".
     */
    public String buildShortAddress() {
        final StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(rawLine1)) {
            stringBuilder.append(rawLine1).append(" ");
        }

        if (!TextUtils.isEmpty(rawLine2)) {
            stringBuilder.append(rawLine2).append(" ");
        }

        if (!TextUtils.isEmpty(rawLine3)) {
            stringBuilder.append(rawLine3).append(" ");
        }

        if (!TextUtils.isEmpty(city)) {
            stringBuilder.append(city).append(" ");
        }

        if (!TextUtils.isEmpty(code)) {
            stringBuilder.append(code).append(" ");
        }

        return stringBuilder.toString();
    }

    /**
     * Joins the raw lines, city, state and zip with ", ", but adds a separator only once the
     * builder already holds text, so a missing first field does not produce a leading comma.
     * Country and code are omitted. Example: only city "Reno", state "NV" and zip "89501" set
     * gives "Reno, NV, 89501".
     */
    public String buildDeliveryInfo() {
        final StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(rawLine1)) {
            stringBuilder.append(rawLine1);
        }

        if (!TextUtils.isEmpty(rawLine2)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(", ");
            }

            stringBuilder.append(rawLine2);
        }

        if (!TextUtils.isEmpty(rawLine3)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(", ");
            }

            stringBuilder.append(rawLine3);
        }

        if (!TextUtils.isEmpty(city)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(", ");
            }

            stringBuilder.append(city);
        }

        if (!TextUtils.isEmpty(state)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(", ");
            }

            stringBuilder.append(state);
        }

        if (!TextUtils.isEmpty(zip)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(", ");
            }

            stringBuilder.append(zip);
        }

        final String value = stringBuilder.toString();
        // A leading comma can remain only if the first non-empty field itself starts with ','. In
        // that case replaceFirst removes the first ", " in the string; the pattern has no regex
        // metacharacters.
        return !value.isEmpty() && value.charAt(0) == ',' ? value.replaceFirst(", ", "") : value;
    }

    /**
     * Produces the "city, state zip, country" shape. Example: "Reno", "NV", "89501", "US" gives
     * "Reno, NV 89501, US".
     */
    public String buildCityStateCountryZip() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(city)) {
            builder.append(city);

            // The comma after the city is written only when at least one of state, zip or country
            // will follow it.
            if (!TextUtils.isEmpty(state) || !TextUtils.isEmpty(zip) || !TextUtils.isEmpty(country)) {
                builder.append(", ");
            }
        }

        if (!TextUtils.isEmpty(state)) {
            builder.append(state).append(" ");
        }

        if (!TextUtils.isEmpty(zip)) {
            builder.append(zip).append(", ");
        }

        if (!TextUtils.isEmpty(country)) {
            builder.append(country);
        }

        return builder.toString();
    }

    /**
     * Joins city, state and country with ", " and places a comma only between two present parts.
     * Example: city blank, state "NV", country "US" gives "NV, US"; all three blank gives "".
     */
    public String buildCityStateCountry() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(city)) {
            builder.append(city);

            if (!TextUtils.isEmpty(state) || !TextUtils.isEmpty(country)) {
                builder.append(", ");
            }
        }

        if (!TextUtils.isEmpty(state)) {
            builder.append(state);
            if (!TextUtils.isEmpty(country)) {
                builder.append(", ");
            }
        }

        if (!TextUtils.isEmpty(country)) {
            builder.append(country);
        }

        return builder.toString();
    }

    /**
     * Builds a multi-line form: each present raw line is followed by "\n", then comes a "city,
     * state zip, country" line. Example: rawLine1 "12 Main St", city "Reno", state "NV", zip
     * "89501" gives "12 Main St\nReno, NV 89501".
     */
    public String buildAddressCityStateZip() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(rawLine1)) {
            builder.append(rawLine1).append("\n");
        }

        if (!TextUtils.isEmpty(rawLine2)) {
            builder.append(rawLine2).append("\n");
        }

        if (!TextUtils.isEmpty(rawLine3)) {
            builder.append(rawLine3).append("\n");
        }

        if (!TextUtils.isEmpty(city)) {
            builder.append(city).append(", ");
        }

        if (!TextUtils.isEmpty(state)) {
            builder.append(state).append(" ");
        }

        if (!TextUtils.isEmpty(zip)) {
            builder.append(zip);

            // The comma after zip is added only when a country follows it.
            if (!TextUtils.isEmpty(country)) {
                builder.append(", ");
            }
        }

        if (!TextUtils.isEmpty(country)) {
            builder.append(country);
        }

        return builder.toString();
    }

}
