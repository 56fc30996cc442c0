// Part of the backend stand-in (see BackendServer).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * One call to the server: its path groups, query, body and the user its token belongs to.
 */
public final class Request {

    /** Thrown when a call needs a valid token and has none; answered with 401. */
    static final class Unauthorized extends RuntimeException {
    }

    public final String method;
    public final String body;
    private final Matcher path;
    private final Map<String, String> query;
    private final String authorization;
    private final State state;

    Request(HttpExchange exchange, Matcher path, State state) throws IOException {
        this.method = exchange.getRequestMethod();
        this.path = path;
        this.state = state;
        this.query = parseForm(exchange.getRequestURI().getRawQuery());
        this.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        try (InputStream in = exchange.getRequestBody()) {
            this.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A group of the route's path pattern. */
    public String path(int group) {
        return path.group(group);
    }

    public int pathInt(int group) {
        return Integer.parseInt(path.group(group));
    }

    /** A query parameter, or null. */
    public String query(String name) {
        return query.get(name);
    }

    public JsonObject json() {
        if (body.isEmpty()) {
            return new JsonObject();
        }
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** The url-encoded form of the body. */
    public Map<String, String> form() {
        return parseForm(body);
    }

    /** The access token of the Authorization header, or null. */
    public String accessToken() {
        if (authorization == null) {
            return null;
        }
        String[] parts = authorization.trim().split(" ");
        return parts.length == 2 ? parts[1] : null;
    }

    /** The user whose access token came in the Authorization header, or null. */
    public JsonObject user() {
        String access = accessToken();
        return access == null ? null : state.userForAccessToken(access);
    }

    /** As user(), but a call without a valid token is refused with 401. */
    public JsonObject requireUser() {
        JsonObject user = user();
        if (user == null) {
            throw new Unauthorized();
        }
        return user;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }
}
