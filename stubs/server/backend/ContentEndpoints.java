// Part of the backend stand-in (see BackendServer).
package backend;

import backend.BackendServer.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * The content categories and the contents.
 */
final class ContentEndpoints {

    private ContentEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        server.route("GET", "categories_products/", request -> {
            request.requireUser();
            JsonArray roots = new JsonArray();
            for (JsonElement category : state.seed.getAsJsonArray("categories")) {
                if ("true".equals(request.query("root"))) {
                    roots.add(category);
                }
            }
            return Response.json(200, State.page(roots));
        });
        server.route("GET", "categories_products/(\\d+)/", request -> {
            request.requireUser();
            JsonObject category = findCategory(state.seed.getAsJsonArray("categories"), request.pathInt(1));
            return category == null ? Response.json(404, Response.detail("No encontrado."))
                    : Response.json(200, category);
        });
        server.route("GET", "contents/contents/", request -> {
            request.requireUser();
            return Response.json(200, State.page(search(state, request.query("search"))));
        });
        server.route("GET", "contents/(\\d+)/", request -> {
            request.requireUser();
            JsonObject content = findContent(state, request.pathInt(1));
            return content == null ? Response.json(404, Response.detail("No encontrado."))
                    : Response.json(200, content);
        });
    }

    /**
     * The final categories and the contents whose name or description holds the query, ignoring
     * case: the leaves a search can open.
     */
    static JsonArray search(State state, String query) {
        JsonArray results = new JsonArray();
        if (query == null || query.trim().isEmpty()) {
            return results;
        }
        String needle = query.trim().toLowerCase(Locale.ROOT);
        addFinalCategories(state.seed.getAsJsonArray("categories"), needle, results);
        for (JsonElement element : state.seed.getAsJsonArray("contents")) {
            JsonObject content = element.getAsJsonObject();
            if (matches(content, needle)) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "name", "description", "image"}) {
                    item.add(key, content.get(key));
                }
                item.addProperty("is_final", false);
                results.add(item);
            }
        }
        return results;
    }

    private static void addFinalCategories(JsonArray categories, String needle, JsonArray results) {
        if (categories == null) {
            return;
        }
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("is_final").getAsBoolean() && matches(category, needle)) {
                results.add(category);
            }
            addFinalCategories(category.getAsJsonArray("child_categories"), needle, results);
        }
    }

    private static boolean matches(JsonObject item, String needle) {
        for (String key : new String[]{"name", "description"}) {
            JsonElement value = item.get(key);
            if (value != null && !value.isJsonNull() && value.getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject findContent(State state, int id) {
        for (JsonElement element : state.seed.getAsJsonArray("contents")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Walks the category tree for the category with the given id. */
    static JsonObject findCategory(JsonArray categories, int id) {
        if (categories == null) {
            return null;
        }
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("id").getAsInt() == id) {
                return category;
            }
            JsonObject found = findCategory(category.getAsJsonArray("child_categories"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
