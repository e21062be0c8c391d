/*
 * Part of the back-end stand-in (see StubServer): where the fleets' geofence events are, and the
 * geofence audits the app sends.
 */
package com.vellaria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class GeofenceRoutes {

    private GeofenceRoutes() {
    }

    static void register(StubServer server) {
        // Body: {"eventIds": [..]}. Answers the locations of those events.
        server.route("POST", "/events/locations", request -> {
            if (server.userFor(request) == null) {
                return StubServer.Reply.error(401, "Not authorized");
            }
            JsonArray ids = request.json().getAsJsonArray("eventIds");
            JsonArray answer = new JsonArray();
            for (JsonElement location : server.data().getAsJsonArray("eventLocations")) {
                if (ids.contains(location.getAsJsonObject().get("eventId"))) {
                    answer.add(location);
                }
            }
            return StubServer.Reply.json(answer);
        });

        server.route("POST", "/geofence/audit", request -> {
            JsonObject user = server.userFor(request);
            if (user == null) {
                return StubServer.Reply.error(401, "Not authorized");
            }
            JsonObject audit = request.json();
            audit.add("driver", user.get("username"));
            server.data().getAsJsonArray("geofenceAudits").add(audit);
            return StubServer.Reply.json(new JsonObject());
        });
    }
}
