/*
 * Part of the back-end stand-in (see StubServer): the fleets' logos.
 */
package com.vellaria.stubserver;

import com.google.gson.JsonElement;

import java.util.Base64;

final class DashboardRoutes {

    private DashboardRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/logos/*", request -> {
            JsonElement logo = server.data().getAsJsonObject("logos").get(request.segments[1]);
            return logo == null
                    ? StubServer.Reply.error(404, "No logo for " + request.segments[1])
                    : new StubServer.Reply(200, "image/png", Base64.getDecoder().decode(logo.getAsString()));
        });
    }

    /**
     * A path on this server ("/...") as a URL on the host the request came to; other values as they are.
     */
    static String onHost(StubServer.Request request, String path) {
        return path.startsWith("/") ? "http://" + request.header("Host") + path : path;
    }
}
