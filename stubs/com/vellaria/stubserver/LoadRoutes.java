/*
 * Part of the back-end stand-in (see StubServer): the driver's loads and their workflow steps.
 * A load's current step is its first step not yet completed.
 */
package com.vellaria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LoadRoutes {

    private LoadRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/loads", request -> {
            JsonObject user = server.userFor(request);
            if (user == null) {
                return StubServer.Reply.error(401, "Not authorized");
            }
            JsonArray answer = new JsonArray();
            for (JsonElement load : server.data().getAsJsonArray("loads")) {
                if (load.getAsJsonObject().get("driver").getAsString().equals(user.get("username").getAsString())) {
                    answer.add(served(load.getAsJsonObject()));
                }
            }
            return StubServer.Reply.json(answer);
        });

        // Body: the step with the stop and the value the driver selected. Answers the load.
        server.route("POST", "/loads/*/steps/*", request -> {
            JsonObject user = server.userFor(request);
            JsonObject load = server.findById("loads", "id", request.segments[1]);
            if (user == null || load == null || !load.get("driver").equals(user.get("username"))) {
                return StubServer.Reply.error(user == null ? 401 : 404, "No such load " + request.segments[1]);
            }
            JsonObject step = currentStep(load);
            JsonObject posted = request.json();
            if (step == null || !step.get("id").getAsString().equals(request.segments[3])
                    || !step.get("stopId").equals(posted.get("stopId"))) {
                return StubServer.Reply.error(409, "Step " + request.segments[3] + " is not the load's current step");
            }
            step.addProperty("completed", true);
            step.add("value", posted.get("value"));
            step.addProperty("completedAt", System.currentTimeMillis());
            return StubServer.Reply.json(served(load));
        });
    }

    /**
     * The load as the app gets it: without its driver and step list, with its current step.
     */
    private static JsonObject served(JsonObject load) {
        JsonObject copy = load.deepCopy();
        copy.remove("driver");
        copy.remove("steps");
        JsonObject step = currentStep(load);
        if (step != null) {
            step = step.deepCopy();
            step.addProperty("loadId", load.get("id").getAsString());
            copy.add("currentStep", step);
        }
        return copy;
    }

    private static JsonObject currentStep(JsonObject load) {
        for (JsonElement step : load.getAsJsonArray("steps")) {
            if (!step.getAsJsonObject().has("completed")) {
                return step.getAsJsonObject();
            }
        }
        return null;
    }
}
