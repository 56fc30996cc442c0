// Part of the backend stand-in (see BackendServer).
package backend;

import backend.BackendServer.Response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Tests, plain texts, test answers and e-mails of the player's interactivities.
 */
final class PlayerEndpoints {

    private PlayerEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        server.route("GET", "tests/(\\d+)/", request -> {
            request.requireUser();
            JsonObject test = findById(state, "tests", request.pathInt(1));
            return test == null ? Response.json(404, Response.detail("No encontrado.")) : Response.json(200, test);
        });
        server.route("GET", "plains/(\\d+)/", request -> {
            request.requireUser();
            JsonObject plain = findById(state, "plains", request.pathInt(1));
            return plain == null ? Response.json(404, Response.detail("No encontrado.")) : Response.json(200, plain);
        });
        // The answer must be one of the test's answers; it is stored with the user who gave it.
        server.route("POST", "contents/user_answer/", request -> {
            JsonObject user = request.requireUser();
            JsonObject body = request.json();
            JsonObject test = findById(state, "tests", body.get("test").getAsInt());
            if (test == null || !hasAnswer(test, body.get("answer").getAsInt())) {
                return Response.json(400, Response.detail("Respuesta no válida."));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", state.nextId());
            answer.addProperty("test", body.get("test").getAsInt());
            answer.addProperty("answer", body.get("answer").getAsInt());
            answer.addProperty("user", user.get("username").getAsString());
            state.seed.getAsJsonArray("test_answers").add(answer);
            return Response.json(201, answer);
        });
        // Sends the interactivity's e-mail to the signed-in user: here it is only recorded.
        server.route("GET", "interactivities/(\\d+)/send_email/", request -> {
            JsonObject user = request.requireUser();
            JsonObject email = new JsonObject();
            email.addProperty("interactivity", request.pathInt(1));
            email.addProperty("to", user.has("email") && !user.get("email").isJsonNull()
                    ? user.get("email").getAsString() : user.get("username").getAsString());
            state.seed.getAsJsonArray("sent_emails").add(email);
            return Response.json(200, email);
        });
    }

    private static JsonObject findById(State state, String key, int id) {
        for (JsonElement element : state.seed.getAsJsonArray(key)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean hasAnswer(JsonObject test, int answerId) {
        for (JsonElement answer : test.getAsJsonArray("test_answer")) {
            if (answer.getAsJsonObject().get("id").getAsInt() == answerId) {
                return true;
            }
        }
        return false;
    }
}
