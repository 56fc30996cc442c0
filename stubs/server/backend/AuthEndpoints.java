// Part of the backend stand-in (see BackendServer).
package backend;

import backend.BackendServer.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Tokens, devices, the platform and the signed-in user.
 */
final class AuthEndpoints {

    private AuthEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        server.route("POST", "o/token/", request -> token(state, request.form()));
        server.route("POST", "o/revoke_token/", request -> revokeToken(state, request.form()));
        server.route("POST", "devices/", request -> saveDevice(state, request));
        server.route("PUT", "devices/([^/]+)/change_gcm_user/", request -> changeGcmUser(state, request));
        server.route("GET", "gcms/", request -> registrations(state, request));
        server.route("GET", "devices/([^/]+)/logout_device/", request -> logoutDevice(state, request));
        server.route("GET", "devices/([^/]+)/logout_devices/", request -> logoutOtherDevices(state, request));
        server.route("GET", "clients/", request -> {
            request.requireUser();
            JsonArray results = new JsonArray();
            results.add(state.platform);
            return Response.json(200, State.page(results));
        });
        server.route("GET", "vusers/", request -> {
            JsonArray results = new JsonArray();
            results.add(State.publicUser(request.requireUser()));
            return Response.json(200, State.page(results));
        });
    }

    /** The password and refresh_token grants; anything refused is a 401. */
    private static Response token(State state, Map<String, String> form) {
        String grant = form.get("grant_type");
        if (!state.isClient(form.get("client_id"))) {
            return Response.json(401, error("invalid_client"));
        }
        State.Token token;
        if ("password".equals(grant)) {
            JsonObject user = state.findUser(String.valueOf(form.get("username")));
            if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
                // This stub answers invalid_grant with 401, and unsupported_grant_type below also
                // with 401, while OAuth 2.0's token endpoint answers both with 400 Bad Request.
                return Response.json(401, error("invalid_grant"));
            }
            token = state.issueToken(user.get("username").getAsString(), form.get("client_id"));
        } else if ("refresh_token".equals(grant)) {
            // This stub takes a refresh token from any registered client_id, and the new pair
            // keeps the old pair's client, while OAuth 2.0 binds a refresh token to the client it
            // was issued to and refuses it from any other client.
            State.Token old = state.refreshTokens.get(form.get("refresh_token"));
            if (old == null) {
                return Response.json(401, error("invalid_grant"));
            }
            state.revoke(old);
            token = state.issueToken(old.username, old.clientId);
        } else {
            return Response.json(401, error("unsupported_grant_type"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token.access);
        body.addProperty("refresh_token", token.refresh);
        body.addProperty("token_type", "Bearer");
        body.addProperty("expires_in", token.expiresIn);
        body.addProperty("scope", "read write");
        return Response.json(200, body);
    }

    /**
     * The logout: the client's access token (form field "token") and its refresh token stop
     * working. As OAuth's revocation, a token that is unknown or already revoked is answered 200 too.
     */
    private static Response revokeToken(State state, Map<String, String> form) {
        if (!state.isClient(form.get("client_id"))) {
            return Response.json(401, error("invalid_client"));
        }
        String access = form.get("token");
        if (access == null || access.isEmpty()) {
            return Response.json(400, error("invalid_request"));
        }
        State.Token token = state.accessTokens.get(access);
        if (token != null && token.clientId.equals(form.get("client_id"))) {
            state.revoke(token);
        }
        return Response.json(200, new JsonObject());
    }

    private static Response saveDevice(State state, Request request) {
        JsonObject user = request.requireUser();
        JsonObject device = request.json();
        if (!device.has("id_device") || !device.has("device_type")) {
            return Response.json(400, Response.detail("id_device y device_type son obligatorios."));
        }
        device.addProperty("user", user.get("id").getAsInt());
        state.devices.put(device.get("id_device").getAsString(), device);
        JsonObject body = new JsonObject();
        body.add("id_device", device.get("id_device"));
        return Response.json(201, body);
    }

    private static Response changeGcmUser(State state, Request request) {
        JsonObject user = request.requireUser();
        JsonObject device = state.devices.get(request.path(1));
        if (device == null) {
            return Response.json(404, Response.detail("No encontrado."));
        }
        device.add("registration_id", request.json().get("registration_id"));
        device.addProperty("user", user.get("id").getAsInt());
        return Response.json(200, device);
    }

    /** The push registrations of the signed-in user's devices. */
    private static Response registrations(State state, Request request) {
        JsonObject user = request.requireUser();
        JsonArray results = new JsonArray();
        for (JsonObject device : state.devices.values()) {
            if (device.has("registration_id") && device.get("user").getAsInt() == user.get("id").getAsInt()) {
                JsonObject registration = new JsonObject();
                registration.add("registration_id", device.get("registration_id"));
                registration.add("device_id", device.get("id_device"));
                results.add(registration);
            }
        }
        return Response.json(200, State.page(results));
    }

    /** Logs this device out: the call's token pair stops working and the device gets no more pushes. */
    private static Response logoutDevice(State state, Request request) {
        request.requireUser();
        JsonObject device = state.devices.get(request.path(1));
        if (device == null) {
            return Response.json(404, Response.detail("No encontrado."));
        }
        state.revoke(state.accessTokens.get(request.accessToken()));
        device.remove("registration_id");
        return Response.json(200, Response.detail("Sesión cerrada."));
    }

    /**
     * Logs the user out everywhere but here: every other token pair of the user is revoked and
     * the user's other devices get no more pushes.
     */
    private static Response logoutOtherDevices(State state, Request request) {
        JsonObject user = request.requireUser();
        String deviceId = request.path(1);
        if (!state.devices.containsKey(deviceId)) {
            return Response.json(404, Response.detail("No encontrado."));
        }
        State.Token caller = state.accessTokens.get(request.accessToken());
        for (State.Token token : new ArrayList<>(state.accessTokens.values())) {
            if (token != caller && token.username.equals(user.get("username").getAsString())) {
                state.revoke(token);
            }
        }
        for (Map.Entry<String, JsonObject> device : state.devices.entrySet()) {
            if (!device.getKey().equals(deviceId) && device.getValue().has("user")
                    && device.getValue().get("user").getAsInt() == user.get("id").getAsInt()) {
                device.getValue().remove("registration_id");
            }
        }
        return Response.json(200, Response.detail("Sesiones cerradas."));
    }

    private static JsonObject error(String code) {
        JsonObject error = new JsonObject();
        error.addProperty("error", code);
        return error;
    }
}
