// Part of the backend stand-in (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server's data: a copy of the seed, the chosen platform, and what calls have stored since the
 * start (tokens, devices, statistics views). Handlers run one at a time on it.
 */
public final class State {

    /** A token pair and whom it belongs to. */
    public static final class Token {
        public final String access;
        public final String refresh;
        public final String username;
        public final String clientId;
        public final int expiresIn;

        Token(String username, String clientId, int expiresIn) {
            this.access = UUID.randomUUID().toString().replace("-", "");
            this.refresh = UUID.randomUUID().toString().replace("-", "");
            this.username = username;
            this.clientId = clientId;
            this.expiresIn = expiresIn;
        }
    }

    public final JsonObject seed;
    public final JsonObject platform;
    /** Seconds a new access token lasts. */
    public int expiresIn = 3600;
    public final Map<String, Token> accessTokens = new HashMap<>();
    public final Map<String, Token> refreshTokens = new HashMap<>();
    /** Registered devices by id_device. */
    public final Map<String, JsonObject> devices = new HashMap<>();
    /** View names the statistics SDK has reported, in order. */
    public final List<String> recordedViews = new ArrayList<>();
    private int nextId = 1000;

    State(JsonObject seed, String platformName) {
        this.seed = seed;
        JsonObject platforms = seed.getAsJsonObject("platforms");
        if (!platforms.has(platformName)) {
            throw new IllegalArgumentException("no platform named " + platformName + " in seed.json");
        }
        this.platform = resolvePlatform(platforms, platformName);
    }

    /** A platform may name a "base" platform and list only what differs from it. */
    private static JsonObject resolvePlatform(JsonObject platforms, String name) {
        JsonObject variant = platforms.getAsJsonObject(name);
        if (!variant.has("base")) {
            return variant;
        }
        JsonObject platform = resolvePlatform(platforms, variant.get("base").getAsString()).deepCopy();
        for (Map.Entry<String, JsonElement> entry : variant.entrySet()) {
            if (!entry.getKey().equals("base")) {
                platform.add(entry.getKey(), entry.getValue());
            }
        }
        return platform;
    }

    /** A new id for something stored by a call. */
    public int nextId() {
        return nextId++;
    }

    public JsonArray users() {
        return seed.getAsJsonArray("users");
    }

    public JsonObject findUser(String username) {
        for (JsonElement element : users()) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equals(username)) {
                return user;
            }
        }
        return null;
    }

    public boolean isClient(String clientId) {
        for (JsonElement element : seed.getAsJsonArray("clients")) {
            if (element.getAsString().equals(clientId)) {
                return true;
            }
        }
        return false;
    }

    public Token issueToken(String username, String clientId) {
        Token token = new Token(username, clientId, expiresIn);
        accessTokens.put(token.access, token);
        refreshTokens.put(token.refresh, token);
        return token;
    }

    /** Drops a pair, so neither its access nor its refresh token works any more. */
    public void revoke(Token token) {
        accessTokens.remove(token.access);
        refreshTokens.remove(token.refresh);
    }

    public JsonObject userForAccessToken(String access) {
        Token token = accessTokens.get(access);
        return token == null ? null : findUser(token.username);
    }

    /** The user as the API shows it: everything but the password. */
    public static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    /** A {"count": n, "results": [...]} page of the given items. */
    public static JsonObject page(JsonArray results) {
        JsonObject page = new JsonObject();
        page.addProperty("count", results.size());
        page.add("results", results);
        return page;
    }
}
