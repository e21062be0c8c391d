/*
 * Part of the back-end stand-in (see StubServer): the document module's config, index-field
 * validation, documents to sign by confirmation number and batch uploads (batch.zip with its
 * BatchInfo.json, kept with the archive).
 */
package com.vellaria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class DocScanRoutes {

    private DocScanRoutes() {
    }

    static void register(StubServer server) {
        JsonObject docscan = server.data().getAsJsonObject("docscan");

        server.route("GET", "/docscan/config", request -> {
            JsonObject answer = new JsonObject();
            answer.add("config", docscan.get("config"));
            return StubServer.Reply.json(answer);
        });

        // Body: {"recipientId", "driverField", "email", "phoneNumber", "errors", "fields": [{"key", "value"}]}.
        server.route("POST", "/docscan/fields/validate", request -> {
            JsonObject payload = request.json();
            for (JsonElement field : payload.getAsJsonArray("fields")) {
                JsonElement value = field.getAsJsonObject().get("value");
                if (value == null || value.getAsString().isEmpty()) {
                    return StubServer.Reply.error(400, "No value for " + field.getAsJsonObject().get("key").getAsString());
                }
            }
            docscan.getAsJsonArray("validations").add(payload);
            return StubServer.Reply.json(new JsonObject());
        });

        server.route("GET", "/docscan/documents/*/*", request -> {
            JsonElement found = docscan.getAsJsonObject("packages").get(request.segments[3]);
            if (found == null || !found.getAsJsonObject().get("recipientId").getAsString().equals(request.segments[2])) {
                return StubServer.Reply.error(404, "Unknown confirmation number " + request.segments[3]);
            }
            return StubServer.Reply.json(found);
        });

        server.route("POST", "/docscan/upload", request -> upload(docscan, request, false));
        server.route("POST", "/docscan/upload/signed", request -> upload(docscan, request, true));
    }

    /**
     * Unpacks the batch, checks that BatchInfo.json names only files the archive holds (and, for
     * a signed upload, has its signed documents), keeps both and reports a new object id.
     */
    private static StubServer.Reply upload(JsonObject docscan, StubServer.Request request, boolean signed) throws Exception {
        JsonArray entries = new JsonArray();
        JsonObject info = null;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(request.body))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                zip.transferTo(data);
                if (entry.getName().equals("BatchInfo.json")) {
                    info = JsonParser.parseString(data.toString(StandardCharsets.UTF_8)).getAsJsonObject();
                } else {
                    entries.add(entry.getName());
                }
            }
        }
        if (info == null) {
            return StubServer.Reply.error(400, "batch.zip has no BatchInfo.json");
        }
        for (JsonElement doc : info.getAsJsonArray("documents")) {
            String name = doc.getAsJsonObject().get("name").getAsString();
            if (!entries.contains(doc.getAsJsonObject().get("name"))) {
                return StubServer.Reply.error(400, "batch.zip has no " + name);
            }
        }
        if (signed && !info.has("signedDocuments")) {
            return StubServer.Reply.error(400, "No signed documents in BatchInfo.json");
        }
        JsonArray batches = docscan.getAsJsonArray("batches");
        String objectId = "DS" + (1000 + batches.size());
        JsonObject batch = new JsonObject();
        batch.addProperty("objectId", objectId);
        batch.addProperty("signed", signed);
        batch.add("batchInfo", info);
        batch.add("entries", entries);
        batch.addProperty("zip", Base64.getEncoder().encodeToString(request.body));
        batches.add(batch);

        JsonObject report = new JsonObject();
        report.addProperty("notificationId", "N" + objectId);
        report.addProperty("recipientId", info.get("referenceCode").getAsString());
        report.addProperty("title", "Documents received");
        report.addProperty("objectId", objectId);
        report.addProperty("timeStamp", Instant.now().toString());
        report.addProperty("messageHtml", "<p>" + entries.size() + " files received.</p>");
        report.addProperty("objectType", info.get("documentType").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("notification", report);
        return StubServer.Reply.json(answer);
    }
}
