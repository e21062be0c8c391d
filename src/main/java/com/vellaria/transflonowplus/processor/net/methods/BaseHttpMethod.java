/*
 * Runs one HTTP request for a subclass and returns the response body, turning failures into
 * JustThrowable codes. perform first checks the network. It then makes up to three attempts, each
 * of which builds the URL from the scheme, authority, path segments and query params, opens the
 * connection with the standard headers, writes the optional body and reads the response.
 * Subclasses set requestMethod and may override the scheme, authority or header hooks. Each
 * attempt replaces the shared connection field, and the last status and body are kept for the
 * getters.
 */
package com.vellaria.transflonowplus.processor.net.methods;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonSyntaxException;
import com.vellaria.transflonowplus.FlavorConstants;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.ErrorModel;
import com.vellaria.transflonowplus.data.provider.token_registration.DriverTokenHelper;
import com.vellaria.transflonowplus.errors.JustThrowable;
import com.vellaria.transflonowplus.processor.json.JsonHandler;
import com.vellaria.transflonowplus.util.Log;
import com.vellaria.transflonowplus.util.NetUtil;
import com.vellaria.transflonowplus.v2.utils.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public abstract class BaseHttpMethod implements HttpMethod {

    private static final String TAG = Log.getNormalizedTag(BaseHttpMethod.class);
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String FLEET_DRIVER_TOKEN = "X-TransfloMobile-DriverToken";
    public static final String HEADER_FLEET_ID = "X-TransfloMobile-Current-Fleet-Id";
    public static final String HEADER_GEO_TAB_USERNAME = "X-TransfloMobile-Geotab-Username";
    private static final String HEADER_INSTANCE_ID = "X-TransfloMobile-InstanceId";
    private static final String HEADER_APPLICATION_ID = "X-TransfloMobile-ApplicationId";
    private static final String HEADER_CLIENT_VERSION = "X-TransfloMobile-ClientVersion";
    private static final String HEADER_DEVICE_MODEL = "X-TransfloMobile-DeviceModel";
    private static final String HEADER_DEVICE_OS = "X-TransfloMobile-DeviceOSVersion";
    private static final String HEADER_PARAM_APPLICATION_ID = "19";
    private static final String HEADER_PLATFORM = "X-TransfloMobile-Platform";
    private static final String HEADER_CLIENT_APP_ID = "X-TransfloMobile-Client-Application-Id";
    private static final String HEADER_LOCATION_LATITUDE = "X-TransfloMobile-Location-Latitude";
    private static final String HEADER_LOCATION_LONGITUDE = "X-TransfloMobile-Location-Longitude";
    /**
     * Both timeouts are in milliseconds, 20 seconds each, and apply to every attempt separately.
     */
    private static final int CONNECT_TIMEOUT = 20000;
    private static final int TIMEOUT_MILLIS = 20000;
    /**
     * Counts total attempts, not retries after the first.
     */
    private static final int MAX_RETRY_CONNECT_ATTEMPTS_ALLOWED = 3;

    /**
     * Each constructor sets only one of entity and params and leaves the other null: entity is
     * written as the request body, and params become query parameters.
     */
    protected final String entity;
    protected final Map<String, String> params;
    protected final String[] apiPaths;

    /**
     * configureConnection reassigns this field on every attempt, and addSMSTokenHeaders writes
     * through it, so header hooks only work after it has been assigned.
     */
    protected HttpURLConnection connection;
    protected String requestMethod;
    private String responseEntity;
    private int responseCode;
    protected boolean sendLocationHeaders;

    protected BaseHttpMethod(String entity, String... apiPaths) {
        this.entity = entity;
        this.params = null;
        this.apiPaths = apiPaths;
        requestMethod = "";
        sendLocationHeaders = false;
    }

    protected BaseHttpMethod(Map<String, String> params, String... apiPaths) {
        this.params = params;
        this.entity = null;
        this.apiPaths = apiPaths;
        sendLocationHeaders = false;
    }

    /**
     * Must be called before perform; it only makes addHeaders append the last known latitude and
     * longitude.
     */
    public void SendLocationHeaders() {
        sendLocationHeaders = true;
    }

    @Override
    public String perform(Context context) throws JustThrowable {

        // With no network, this throws before any connection is attempted.
        if (!NetUtil.isNetworkAvailable(context)) {
            throw new JustThrowable(1500, 2000);
        }

        int nAttempts = 0;

        // retry up to MAX_RETRY_CONNECT_ATTEMPTS_ALLOWED times on I/O failures
        while (nAttempts < MAX_RETRY_CONNECT_ATTEMPTS_ALLOWED) {
            nAttempts++;

            try {
                URL url = assembleUrl(apiPaths);
                Log.d(TAG, "url = " + url);

                configureConnection(url);
                connection.connect();

                writeToOpenedConnection(entity);

                // The assignment keeps the body for getResponseEntity.
                return responseEntity = getResponse();

            } catch (IOException e) {
                // With three attempts the threshold is 2, so the first failure is silent and only
                // the second and third print traces.
                if (nAttempts >= (MAX_RETRY_CONNECT_ATTEMPTS_ALLOWED - 1)) {
                    e.printStackTrace();
                }
            } finally {
                // This runs on success as well, after getResponse has already disconnected.
                if (connection != null) {
                    connection.disconnect();
                }
            }

        }

        // communication failed after MAX_RETRY_CONNECT_ATTEMPTS_ALLOWED tries
        throw new JustThrowable(1500);

    }

    @Override
    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String getResponseEntity() {
        return responseEntity;
    }

    protected String getScheme() {
        return ConnectionUtilsInsecure.getHttpScheme();
    }

    protected String getAuthority() {
        return ConnectionUtilsInsecure.getHostUrl();
    }

    protected URL assembleUrl(String... apiPaths) throws JustThrowable {
        Uri.Builder b = new Uri.Builder();
        b.scheme(getScheme());
        b.encodedAuthority(getAuthority());

        if (apiPaths != null) {
            for (String path : apiPaths) {
                b.appendPath(path);
            }
        }

        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                b.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        URL url = null;

        try {
            url = new URL(b.build().toString());

        } catch (Throwable e) {
            // Any failure here becomes code -1 instead of an IOException, so the loop in perform
            // does not retry it.
            throw new JustThrowable(-1, "Can't create URL.");
        }

        return url;
    }

    protected void configureConnection(URL url) throws IOException {
        connection = (HttpURLConnection) url.openConnection();
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setRequestMethod(requestMethod);
        connection.setConnectTimeout(CONNECT_TIMEOUT);

        addHeaders(connection);
    }

    /**
     * Headers are added in this order: authorization, fixed client and device headers, subclass
     * extras, driver token, then location. addRequestProperty appends instead of replacing, so
     * adding a name twice sends two values.
     */
    protected void addHeaders(HttpURLConnection connection) {

        addAuthHeader(connection);

        connection.addRequestProperty(HEADER_APPLICATION_ID, HEADER_PARAM_APPLICATION_ID);
        connection.addRequestProperty(HEADER_CLIENT_VERSION, Chest.BuildInfo.getClientVersion());
        connection.addRequestProperty(HEADER_INSTANCE_ID, Chest.RegistrationInfo.getInstanceId());
        connection.addRequestProperty(HEADER_DEVICE_MODEL, Chest.BuildInfo.getDeviceModel());
        connection.addRequestProperty(HEADER_DEVICE_OS, Chest.BuildInfo.getDeviceOsVersion());
        connection.addRequestProperty(HEADER_CLIENT_APP_ID, FlavorConstants.HEADER_APP_ID);
        connection.addRequestProperty(HEADER_PLATFORM, "Android");

        addExtraHeaders();
        addSMSTokenHeaders();

        if (sendLocationHeaders) {
            addLocationHeaders(connection);
        }
    }

    /**
     * No-op hook; an override must add its headers through the connection field.
     */
    protected void addExtraHeaders() {

    }

    protected void addSMSTokenHeaders() {

        String smsTokenHeader = DriverTokenHelper.getInstance().createTokenHeader();

        // The driver token header is sent only when the helper returns a non-empty token.
        if (!StringUtils.isEmpty(smsTokenHeader)) {
            connection.addRequestProperty(FLEET_DRIVER_TOKEN, smsTokenHeader);
        }
    }

    private void addLocationHeaders(HttpURLConnection connection) {
        // When no location is known, neither coordinate header is sent.
        if (Chest.getLastKnowLatLng() != null) {
            LatLng latLng = Chest.getLastKnowLatLng();
            connection.addRequestProperty(HEADER_LOCATION_LATITUDE, String.valueOf(latLng.latitude));
            connection.addRequestProperty(HEADER_LOCATION_LONGITUDE, String.valueOf(latLng.longitude));
        }
    }

    protected void addAuthHeader(HttpURLConnection connection) {
        connection.addRequestProperty(HEADER_AUTHORIZATION, Chest.RegistrationInfo.getAuthorizationHeader());
    }

    private String readResponse(HttpURLConnection conn) throws IOException {
        return readString(conn.getInputStream());
    }

    private String readError(HttpURLConnection conn) throws IOException {
        // With no error stream the result is an empty string, which later goes to the ErrorModel
        // parser.
        return conn.getErrorStream() == null ? "" : readString(conn.getErrorStream());
    }

    /**
     * Lines are joined with no separators, so newlines in the body are lost, and bytes are decoded
     * with the platform default charset.
     */
    private String readString(InputStream is) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        StringBuilder total = new StringBuilder();
        String line;
        while ((line = r.readLine()) != null) {
            total.append(line);
        }
        r.close();
        return total.toString();
    }

    protected void writeToOpenedConnection(String json) throws IOException {
        // A null entity sends no body, so no output stream is opened.
        if (json == null) {
            return;
        }

        Log.d(TAG, "json = " + json);

        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream()));
        writer.write(json);
        writer.flush();
        writer.close();
    }

    private String getResponse() throws JustThrowable {
        try {
            responseCode = connection.getResponseCode();
            Log.i(TAG, "Response code: " + responseCode);

            // Statuses below 400 return the normal body.
            if ((responseCode < HttpURLConnection.HTTP_BAD_REQUEST)) {
                return readResponse(connection);
            } else {
                // 406 is not an error here: its error body is returned as the result, as for a
                // success.
                if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                    return readError(connection);
                } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                   // 401 throws at once, without reading the error body.
                   throw new JustThrowable(401);
                }

                String error = readError(connection);
                Log.w(TAG, "error = " + error);

                // Other error statuses depend on the body: a parsed ErrorModel gives 5000 with its
                // message and the status, a null parse gives 1500 with the status, and malformed
                // JSON gives 1050.
                try {
                    JsonHandler<ErrorModel> handler = new JsonHandler<>();
                    ErrorModel errorModel = handler.fromJsonString(error, ErrorModel.class);

                    if (errorModel != null) {
                        throw new JustThrowable(5000, errorModel.getError(), responseCode);
                    } else {
                        throw new JustThrowable(1500, responseCode);
                    }

                } catch (JsonSyntaxException jse) {
                    jse.printStackTrace();
                    throw new JustThrowable(1050);
                }
            }

        } catch (IOException e) {
            // If getResponseCode itself failed, responseCode still holds its earlier value, which
            // is 0 on a fresh instance.
            throw new JustThrowable(1500, responseCode);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
