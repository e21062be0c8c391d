/*
 * Keeps the app's settings as static accessors over one SharedPreferences store, so init must run
 * before any other method, because until then the store is null and calls throw. The outer class
 * handles generic strings and longs, the user as Gson JSON, the last location and masked values.
 * RegistrationInfo holds the installation id, token and recipient id, and BuildInfo reports build
 * and device values. Masked values depend on the installation id, which ties putEncryptedString
 * and getEncryptedString to RegistrationInfo.
 */
package com.vellaria.transflonowplus.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.util.Base64;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.vellaria.transflonowplus.BuildConfig;
import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;
import com.vellaria.transflonowplus.data.model.helpers.UserHelper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The application settings, kept in one SharedPreferences store opened by {@link #init}.
 */
public class Chest {

    /**
     * These keys are public so other code can use them. REMOTE_LOGGING must hold a boolean, since
     * getBoolean throws ClassCastException on a stored string.
     */
    public static final String REMOTE_LOGGING = "remote_logging";
    public static final String API_HOST = "api_host";
    private static final String USER = "user_helper";
    private static final String LAST_LATITUDE = "last_latitude";
    private static final String LAST_LONGITUDE = "last_longitude";
    private static final Gson GSON = new Gson();

    private static Context appContext;
    private static SharedPreferences preferences;

    public static void init(Context context, String name) {
        // The static field holds the application context, which lives as long as the process, not
        // the caller's context.
        appContext = context.getApplicationContext();
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getRemoteLogging() {
        return preferences.getBoolean(REMOTE_LOGGING, false);
    }

    /**
     * The API's host and port: the setting when one is stored, else the bundled default.
     */
    public static String getApiHost() {
        // The default string is looked up even when a host is stored.
        return preferences.getString(API_HOST, appContext.getString(R.string.api_host));
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public static void delete(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * The registered user, or null before registration.
     */
    public static UserHelper getUserHelper(Context context) {
        String json = preferences.getString(USER, null);
        // The context argument is not used, and the JSON is parsed again on every call.
        return json == null ? null : GSON.fromJson(json, UserHelper.class);
    }

    public static void setUserHelper(UserHelper user) {
        preferences.edit().putString(USER, GSON.toJson(user)).apply();
    }

    /**
     * The registered user's current fleet, or null when there is none.
     */
    public static RecipientHelper getRecipientActived(Context context) {
        UserHelper user = getUserHelper(context);
        // The recipient is chosen by the id stored through RegistrationInfo.setRecipientId.
        return user == null ? null : user.getRecipient(RegistrationInfo.getRecipientId());
    }

    public static Location getLastKnowLocation() {
        // Only the latitude key is checked, because setLastKnowLocation writes both keys in one
        // edit.
        if (!preferences.contains(LAST_LATITUDE)) {
            return null;
        }
        // The provider name only labels a Location rebuilt from stored values.
        Location location = new Location("chest");
        location.setLatitude(Double.parseDouble(preferences.getString(LAST_LATITUDE, "0")));
        // Doubles are stored as decimal strings that parse back to the same value: 52.52 becomes
        // "52.52" and then 52.52 again.
        location.setLongitude(Double.parseDouble(preferences.getString(LAST_LONGITUDE, "0")));
        return location;
    }

    public static LatLng getLastKnowLatLng() {
        Location location = getLastKnowLocation();
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static void setLastKnowLocation(Location location) {
        preferences.edit()
                .putString(LAST_LATITUDE, String.valueOf(location.getLatitude()))
                .putString(LAST_LONGITUDE, String.valueOf(location.getLongitude()))
                .apply();
    }

    public static class RegistrationInfo {

        public static final String IS_VALID_DRIVER_FOR_DIVISION_ACTIVED = "is_valid_driver_for_division_actived";
        private static final String INSTANCE_ID = "instance_id";
        private static final String PASSWORD = "password";
        private static final String RECIPIENT_ID = "recipient_id";

        /**
         * This installation's id, made once and kept.
         */
        public static String getInstanceId() {
            String id = preferences.getString(INSTANCE_ID, null);
            if (id == null) {
                // The first call makes a random UUID, a 36-character string. Every later call
                // reads the same value back, since apply updates memory at once.
                id = UUID.randomUUID().toString();
                preferences.edit().putString(INSTANCE_ID, id).apply();
            }
            return id;
        }

        public static void setPassword(String password) {
            preferences.edit().putString(PASSWORD, password).apply();
        }

        /**
         * "Bearer" and the stored token; empty before login.
         */
        public static String getAuthorizationHeader() {
            // Reads the same PASSWORD key that setPassword writes.
            String token = preferences.getString(PASSWORD, null);
            return token == null ? "" : "Bearer " + token;
        }

        public static String getRecipientId() {
            return preferences.getString(RECIPIENT_ID, null);
        }

        public static void setRecipientId(String recipientId) {
            preferences.edit().putString(RECIPIENT_ID, recipientId).apply();
        }
    }

    public static class BuildInfo {

        public static String getClientVersion() {
            // These values come from the build and the device and are never stored in preferences.
            return BuildConfig.VERSION_NAME;
        }

        public static String getDeviceModel() {
            return Build.MODEL;
        }

        public static String getDeviceOsVersion() {
            return Build.VERSION.RELEASE;
        }
    }

    /**
     * A value stored by {@link #putEncryptedString}, or the default when none is stored.
     */
    public static String getEncryptedString(String key, String defaultValue) {
        String stored = preferences.getString(key, null);
        // A key written by putString holds plain text and may fail here, because Base64.decode
        // throws IllegalArgumentException on invalid input.
        return stored == null ? defaultValue
                : new String(mask(Base64.decode(stored, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /**
     * Stores the value masked with this installation's id (Base64), not as plain text.
     */
    public static void putEncryptedString(String key, String value) {
        // getBytes returns a fresh array, so mask changing it in place leaves value untouched.
        byte[] masked = mask(value.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP is used on both sides, so the stored string has no line breaks.
        preferences.edit().putString(key, Base64.encodeToString(masked, Base64.NO_WRAP)).apply();
    }

    /**
     * XORs each byte with the installation id's bytes, cycling through them, and changes the array
     * in place. Applying it twice restores the input, so the same function masks and unmasks: 0x41
     * ^ 0x33 = 0x72 and 0x72 ^ 0x33 = 0x41. Values masked under one instance id come back as
     * different bytes once that id changes.
     */
    private static byte[] mask(byte[] data) {
        byte[] key = RegistrationInfo.getInstanceId().getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        return data;
    }

    public static final String APP_LOCKED = "app_locked";

    /**
     * True while the app is locked for the driver (the setting APP_LOCKED).
     */
    public static boolean isAppLocked() {
        // Stays false until something stores true under APP_LOCKED.
        return preferences.getBoolean(APP_LOCKED, false);
    }
}
