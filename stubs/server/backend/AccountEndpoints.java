// Part of the backend stand-in (see BackendServer).
package backend;

import backend.BackendServer.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Sign-up, password reminder and the account area.
 */
final class AccountEndpoints {

    /** The profile fields a user may change with a PUT on vusers/{id}/. */
    private static final String[] PROFILE_FIELDS = {"first_name", "last_name", "email", "gender", "age", "phone",
            "address", "city", "province", "postal_code", "country", "description", "delivery_zone", "nif"};

    private AccountEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        server.route("POST", "vusers/", request -> signUp(state, request));
        server.route("POST", "vusers/remember_password/", request -> remember(state, request));
        server.route("PUT", "vusers/(\\d+)/", request -> saveProfile(state, request));
        server.route("PUT", "vusers/(\\d+)/change_password/", request -> changePassword(state, request));
        server.route("GET", "zones/", request -> {
            request.requireUser();
            return Response.json(200, state.seed.getAsJsonArray("zones"));
        });
    }

    /**
     * Creates a user from the sign-up form (the username already carries the platform prefix).
     * Blank required fields and a taken username are refused with 400, per field.
     */
    private static Response signUp(State state, Request request) {
        request.requireUser();
        JsonObject form = request.json();
        JsonObject errors = new JsonObject();
        for (String field : new String[]{"username", "email", "password"}) {
            if (isBlank(form.get(field))) {
                errors.add(field, messages("Este campo no puede estar en blanco."));
            }
        }
        if (!errors.has("username") && state.findUser(form.get("username").getAsString()) != null) {
            errors.add("username", messages("Ya existe un usuario con este nombre de usuario."));
        }
        if (errors.size() > 0) {
            return Response.json(400, errors);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", state.nextId());
        for (String field : new String[]{"username", "password"}) {
            user.add(field, form.get(field));
        }
        for (String field : PROFILE_FIELDS) {
            user.add(field, JsonNull.INSTANCE);
        }
        copyProfile(form, user);
        if (form.has("country2")) {
            user.add("country", form.get("country2"));
            user.add("country2", country(state, form.get("country2")));
        } else {
            user.add("country2", JsonNull.INSTANCE);
        }
        state.users().add(user);
        return Response.json(201, State.publicUser(user));
    }

    /**
     * Queues the password e-mail for the user. The form carries the name as typed, so the
     * platform's prefix is added when the name is not found as it is.
     */
    private static Response remember(State state, Request request) {
        request.requireUser();
        JsonElement typed = request.json().get("username");
        if (isBlank(typed)) {
            return Response.json(400, Response.detail("Indica el nombre de usuario."));
        }
        JsonObject user = state.findUser(typed.getAsString());
        if (user == null) {
            user = state.findUser(state.platform.get("name").getAsString() + "_" + typed.getAsString());
        }
        if (user == null) {
            return Response.json(404, Response.detail("No encontrado."));
        }
        JsonObject reminder = new JsonObject();
        reminder.add("username", user.get("username"));
        reminder.add("email", user.get("email"));
        state.seed.getAsJsonArray("password_reminders").add(reminder);
        return Response.json(200, Response.detail("Te hemos enviado un correo para cambiar la contraseña."));
    }

    /** Saves the signed-in user's own profile; country2 follows the country id. */
    private static Response saveProfile(State state, Request request) {
        JsonObject user = ownUser(request);
        if (user == null) {
            return Response.json(403, Response.detail("No tienes permiso para realizar esta acción."));
        }
        JsonObject form = request.json();
        if (form.has("email") && isBlank(form.get("email"))) {
            JsonObject errors = new JsonObject();
            errors.add("email", messages("Este campo no puede estar en blanco."));
            return Response.json(400, errors);
        }
        copyProfile(form, user);
        if (form.has("country")) {
            user.add("country2", country(state, form.get("country")));
        }
        return Response.json(200, State.publicUser(user));
    }

    /** Sets a new password for the signed-in user; the old one no longer logs in. */
    private static Response changePassword(State state, Request request) {
        JsonObject user = ownUser(request);
        if (user == null) {
            return Response.json(403, Response.detail("No tienes permiso para realizar esta acción."));
        }
        JsonElement password = request.json().get("password");
        if (isBlank(password)) {
            JsonObject errors = new JsonObject();
            errors.add("password", messages("Este campo no puede estar en blanco."));
            return Response.json(400, errors);
        }
        user.add("password", password);
        return Response.json(200, Response.detail("Contraseña cambiada."));
    }

    /** The signed-in user when the path's id is theirs, otherwise null. */
    private static JsonObject ownUser(Request request) {
        JsonObject user = request.requireUser();
        return user.get("id").getAsInt() == request.pathInt(1) ? user : null;
    }

    private static void copyProfile(JsonObject form, JsonObject user) {
        for (String field : PROFILE_FIELDS) {
            if (form.has(field)) {
                user.add(field, form.get(field));
            }
        }
    }

    /** The platform's country with the given id, or JSON null. */
    private static JsonElement country(State state, JsonElement id) {
        if (id == null || id.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        for (JsonElement element : state.platform.getAsJsonArray("countries")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                return element.deepCopy();
            }
        }
        return JsonNull.INSTANCE;
    }

    private static boolean isBlank(JsonElement value) {
        return value == null || value.isJsonNull() || value.getAsString().trim().isEmpty();
    }

    private static JsonArray messages(String message) {
        JsonArray messages = new JsonArray();
        messages.add(message);
        return messages;
    }
}
