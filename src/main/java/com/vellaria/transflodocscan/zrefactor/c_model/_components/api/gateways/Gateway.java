/*
 * Sends the module's HTTP requests to the API host read from Chest, under the docscan prefix, and
 * supplies one shared Gson for every JSON conversion in the gateways. request writes an optional
 * body, reads the whole reply as UTF-8 and returns it. postJson serializes a payload with that
 * Gson and posts it through request.
 */
package com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vellaria.transflodocscan.util.StorageUtil;
import com.vellaria.transflonowplus.data.Chest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The module's HTTP calls to the app's API host, under /docscan.
 */
public final class Gateway {

    public static final Gson GSON = new Gson();

    private Gateway() {
    }

    /**
     * Sends the body (if any) and answers the response text; an error status throws with the
     * server's error message.
     */
    public static String request(String method, String path, String contentType, byte[] body) throws IOException {
        // Uses the plain http scheme and appends path as given, so path "config" is fetched from
        // docscan/config on the host.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + Chest.getApiHost() + "/docscan/" + path)
                .openConnection();
        try {
            connection.setRequestMethod(method);
            // Without a body no output stream is opened and contentType is ignored, which is why
            // the GET calls pass null for both.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            // A status of 400 or more is read from the error stream, because getInputStream throws
            // for those statuses.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                StorageUtil.copy(in, text);
            }
            String answer = new String(text.toByteArray(), StandardCharsets.UTF_8);
            if (code >= 400) {
                // The error body must be a JSON object with an "error" string, which becomes the
                // IOException's message: {"error":"bad id"} throws with "bad id". A body without
                // that shape fails with a Gson or null-pointer exception instead.
                throw new IOException(GSON.fromJson(answer, JsonObject.class).get("error").getAsString());
            }
            return answer;
        } finally {
            // Disconnect runs on every path, including thrown errors.
            connection.disconnect();
        }
    }

    public static String postJson(String path, Object payload) throws IOException {
        return request("POST", path, "application/json; charset=utf-8",
                GSON.toJson(payload).getBytes(StandardCharsets.UTF_8));
    }
}
