/*
 * Part of the back-end stand-in (see StubServer): recipients, driver validation, registration and
 * password resets.
 */
package com.vellaria.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RegistrationRoutes {

    private RegistrationRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/recipients/*", request -> {
            JsonObject recipient = server.findById("recipients", "recipientId", request.segments[1]);
            return recipient == null
                    ? StubServer.Reply.error(404, "Unknown fleet " + request.segments[1])
                    : StubServer.Reply.json(recipient);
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
            answer.addProperty("recipientId", user.getAsJsonArray("fleets").get(0).getAsString());
            JsonObject data = new JsonObject();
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
