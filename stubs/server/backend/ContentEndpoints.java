// Part of the backend stand-in (see BackendServer).
package backend;

import backend.BackendServer.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * The content categories and the contents, their ads, the user's favourites and the contents
 * the user has last seen.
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
            JsonObject user = request.requireUser();
            JsonObject content = findContent(state, request.pathInt(1));
            if (content == null) {
                return Response.json(404, Response.detail("No encontrado."));
            }
            JsonObject shown = content.deepCopy();
            JsonObject favorite = findFavorite(state, user, content.get("id").getAsInt());
            shown.addProperty("is_favorite", favorite == null ? 0 : favorite.get("id").getAsInt());
            return Response.json(200, shown);
        });
        server.route("GET", "ads/content/(\\d+)", request -> {
            request.requireUser();
            JsonArray ads = new JsonArray();
            for (JsonElement ad : state.seed.getAsJsonArray("ads")) {
                if (ad.getAsJsonObject().get("for_content").getAsInt() == request.pathInt(1)) {
                    ads.add(ad);
                }
            }
            return Response.json(200, ads);
        });
        server.route("POST", "favorites/", request -> {
            JsonObject user = request.requireUser();
            int contentId = request.json().get("content").getAsInt();
            if (findContent(state, contentId) == null) {
                return Response.json(400, Response.detail("Contenido no válido."));
            }
            JsonObject favorite = findFavorite(state, user, contentId);
            if (favorite == null) {
                favorite = new JsonObject();
                favorite.addProperty("id", state.nextId());
                favorite.addProperty("content", contentId);
                favorite.addProperty("user", user.get("username").getAsString());
                state.seed.getAsJsonArray("favorites").add(favorite);
            }
            return Response.json(201, favorite);
        });
        server.route("DELETE", "favorites/(\\d+)/", request -> {
            JsonObject user = request.requireUser();
            JsonArray favorites = state.seed.getAsJsonArray("favorites");
            for (int i = 0; i < favorites.size(); i++) {
                JsonObject favorite = favorites.get(i).getAsJsonObject();
                if (favorite.get("id").getAsInt() == request.pathInt(1)
                        && favorite.get("user").getAsString().equals(user.get("username").getAsString())) {
                    favorites.remove(i);
                    return Response.empty(204);
                }
            }
            return Response.json(404, Response.detail("No encontrado."));
        });
        server.route("POST", "last_seen/", request -> {
            JsonObject user = request.requireUser();
            JsonObject seen = new JsonObject();
            seen.addProperty("content", request.json().get("content").getAsInt());
            seen.addProperty("user", user.get("username").getAsString());
            state.seed.getAsJsonArray("last_seen").add(seen);
            return Response.json(201, seen);
        });
    }

    /** The user's favourite of the given content, or null. */
    static JsonObject findFavorite(State state, JsonObject user, int contentId) {
        for (JsonElement element : state.seed.getAsJsonArray("favorites")) {
            JsonObject favorite = element.getAsJsonObject();
            if (favorite.get("content").getAsInt() == contentId
                    && favorite.get("user").getAsString().equals(user.get("username").getAsString())) {
                return favorite;
            }
        }
        return null;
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
