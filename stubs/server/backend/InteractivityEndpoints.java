// Part of the backend stand-in (see BackendServer).
package backend;

import backend.BackendServer.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Interactivities, TV links, listen statistics and push registrations. A user's interactivities
 * are those his devices have used (seed "interactivity_uses", to which each statistic adds one).
 */
final class InteractivityEndpoints {

    private InteractivityEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        server.route("GET", "interactivities/push_acr/", request -> pushAcr(state, request.requireUser()));
        server.route("POST", "interactivities/statistic/", request -> statistic(state, request));
        server.route("GET", "interactivities/(\\d+)/", request -> {
            request.requireUser();
            return found(byId(state.seed.getAsJsonArray("interactivities"), request.path(1)));
        });
        server.route("PUT", "links/([^/]+)/", request -> link(state, request));
        server.route("GET", "resources/(\\d+)/", request -> {
            request.requireUser();
            return found(resource(state, request.path(1)));
        });
        server.route("POST", "gcms/", request -> registerPush(state, request));
    }

    /** {"results": [{"interactivity_id": {...}}]}: the user's used interactivities, each once. */
    private static Response pushAcr(State state, JsonObject user) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement element : state.seed.getAsJsonArray("interactivity_uses")) {
            JsonObject use = element.getAsJsonObject();
            if (use.get("user").getAsInt() == user.get("id").getAsInt()) {
                ids.add(use.get("interactivity_id").getAsString());
            }
        }
        JsonArray results = new JsonArray();
        for (String id : ids) {
            JsonObject entry = new JsonObject();
            entry.add("interactivity_id", byId(state.seed.getAsJsonArray("interactivities"), id));
            results.add(entry);
        }
        return Response.json(200, State.page(results));
    }

    /** Stores one use of an interactivity by a device of the user. */
    private static Response statistic(State state, Request request) {
        JsonObject user = request.requireUser();
        JsonObject use = request.json();
        for (String key : new String[]{"device", "type", "use", "interactivity_id"}) {
            if (!use.has(key) || use.get(key).isJsonNull()) {
                return Response.json(400, Response.detail(key + " es obligatorio."));
            }
        }
        if (byId(state.seed.getAsJsonArray("interactivities"), use.get("interactivity_id").getAsString()) == null) {
            return Response.json(400, Response.detail("La interactividad no existe."));
        }
        use.addProperty("user", user.get("id").getAsInt());
        state.seed.getAsJsonArray("interactivity_uses").add(use);
        return Response.json(200, use);
    }

    /** Links the TV that shows the code to the user; an unknown code is a 404. */
    private static Response link(State state, Request request) {
        JsonObject user = request.requireUser();
        for (JsonElement element : state.seed.getAsJsonArray("link_codes")) {
            JsonObject code = element.getAsJsonObject();
            if (code.get("code").getAsString().equals(request.path(1))) {
                code.addProperty("is_link", request.json().has("is_link") && request.json().get("is_link").getAsBoolean());
                code.addProperty("user", user.get("id").getAsInt());
                return Response.json(200, code);
            }
        }
        return Response.json(404, Response.detail("No encontrado."));
    }

    /**
     * Registers a device's push token: 201 for a device with no token yet, 400 when the device
     * already has one (the app then changes it through devices/{id}/change_gcm_user/).
     */
    private static Response registerPush(State state, Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        if (!body.has("registration_id") || !body.has("device_id")) {
            return Response.json(400, Response.detail("registration_id y device_id son obligatorios."));
        }
        String deviceId = body.get("device_id").getAsString();
        JsonObject device = state.devices.get(deviceId);
        if (device != null && device.has("registration_id")) {
            return Response.json(400, Response.detail("Este dispositivo ya está registrado."));
        }
        if (device == null) {
            device = new JsonObject();
            device.addProperty("id_device", deviceId);
            state.devices.put(deviceId, device);
        }
        device.add("name", body.get("name"));
        device.add("registration_id", body.get("registration_id"));
        device.addProperty("user", user.get("id").getAsInt());
        return Response.json(201, device);
    }

    /** A resource with its shop product in place of the product's id. */
    private static JsonObject resource(State state, String id) {
        JsonObject resource = byId(state.seed.getAsJsonArray("resources"), id);
        if (resource == null) {
            return null;
        }
        JsonObject answer = resource.deepCopy();
        answer.add("product", ShopEndpoints.ownProduct(state, resource.get("product").getAsString()));
        return answer;
    }

    private static JsonObject byId(JsonArray items, String id) {
        for (JsonElement element : items) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Response found(JsonObject item) {
        return item == null ? Response.json(404, Response.detail("No encontrado.")) : Response.json(200, item);
    }
}
