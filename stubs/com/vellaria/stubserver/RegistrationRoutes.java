/*
 * Part of the back-end stand-in (see StubServer): recipients, driver validation, registration and
 * password resets.
 */
package com.vellaria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RegistrationRoutes {

    private RegistrationRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/recipients/*", request -> {
            JsonObject recipient = server.findById("recipients", "recipientId", request.segments[1]);
            if (recipient == null) {
                return StubServer.Reply.error(404, "Unknown fleet " + request.segments[1]);
            }
            // A logo path on this server is answered as a URL on the host the app called.
            JsonObject answer = recipient.deepCopy();
            answer.addProperty("logoUrl", DashboardRoutes.onHost(request, recipient.get("logoUrl").getAsString()));
            return StubServer.Reply.json(answer);
        });

        // Body: {"recipient": <recipient with the driver's field values>, "user": <user>}.
        server.route("POST", "/recipients/validate", request -> {
            JsonObject recipient = request.json().getAsJsonObject("recipient");
            String driverId = fieldValue(recipient, "driverid");
            String password = fieldValue(recipient, "password");
            JsonObject user = driverId == null ? null : server.findById("users", "username", driverId);
            JsonObject answer = new JsonObject();
            if (user == null || !user.get("password").getAsString().equals(password)) {
                answer.addProperty("error", "Invalid driver id or password");
                return StubServer.Reply.json(answer);
            }
            // The validated fleet when the driver is in it, else the driver's first; "" when in none.
            JsonArray fleets = user.getAsJsonArray("fleets");
            JsonElement fleet = recipient.get("recipientId");
            String fleetId = fleet != null && fleets.contains(fleet) ? fleet.getAsString()
                    : fleets.size() > 0 ? fleets.get(0).getAsString() : "";
            answer.addProperty("recipientId", fleetId);
            JsonObject data = new JsonObject();
            JsonObject fleetData = server.findById("recipients", "recipientId", fleetId);
            if (fleetData != null && fleetData.has("webFormUrl")) {
                data.addProperty("webFormUrl", DashboardRoutes.onHost(request, fleetData.get("webFormUrl").getAsString()));
            }
            data.addProperty("authToken", server.newToken(driverId));
            data.addProperty("FirstName", user.get("firstName").getAsString());
            data.addProperty("LastName", user.get("lastName").getAsString());
            data.addProperty("PhoneNumber", user.get("phone").getAsString());
            answer.add("data", data);
            return StubServer.Reply.json(answer);
        });

        server.route("POST", "/registration", request -> {
            JsonObject user = server.userFor(request);
            if (user == null) {
                return StubServer.Reply.error(401, "Not authorized");
            }
            String username = user.get("username").getAsString();
            JsonObject registrations = server.data().getAsJsonObject("registrations");
            registrations.add(username, request.json());
            JsonObject answer = new JsonObject();
            answer.addProperty("registrationId", username + "-" + registrations.size());
            answer.addProperty("status", "Registered");
            return StubServer.Reply.json(answer);
        });

        server.route("POST", "/password/forgot", request -> {
            String username = request.json().get("username").getAsString();
            JsonObject answer = new JsonObject();
            if (server.findById("users", "username", username) == null) {
                answer.addProperty("error", "No account was found for " + username);
            } else {
                server.data().getAsJsonArray("passwordResets").add(username);
            }
            return StubServer.Reply.json(answer);
        });
    }

    private static String fieldValue(JsonObject recipient, String fieldId) {
        if (recipient == null || !recipient.has("registrationFields")) {
            return null;
        }
        for (JsonElement element : recipient.getAsJsonArray("registrationFields")) {
            JsonObject field = element.getAsJsonObject();
            if (fieldId.equals(field.get("fieldId").getAsString()) && field.has("fieldValue")) {
                return field.get("fieldValue").getAsString();
            }
        }
        return null;
    }
}
