// Stand-in for the app's REST server (the real one cannot be had): a small working server on the
// JDK's com.sun.net.httpserver, listening where Globals.API_BASE points, with its seed data in
// stubs/server/seed.json. Each area's endpoints are registered by an *Endpoints class.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the calls the app makes, with the paths, bodies, codes and JSON fields its interactors
 * read. State lives in memory and starts again from the seed data on every start.
 */
public class BackendServer {

    /** One endpoint's work: it reads the request and answers it. */
    public interface Handler {
        Response handle(Request request);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private static BackendServer running;

    public final State state;
    private final HttpServer http;
    private final String apiPath;
    private final List<Route> routes = new ArrayList<>();

    private BackendServer(String platformName) throws IOException {
        URI base = URI.create(Globals.API_BASE);
        apiPath = base.getPath();
        state = new State(Seed.load(base.getScheme() + "://" + base.getAuthority()), platformName);
        http = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        AuthEndpoints.register(this);
        ContentEndpoints.register(this);
        PlayerEndpoints.register(this);
        AccountEndpoints.register(this);
        ShopEndpoints.register(this);
        CartEndpoints.register(this);
        InteractivityEndpoints.register(this);
        SubscriptionEndpoints.register(this);
        StatisticsEndpoints.register(this);
        UpdateEndpoints.register(this);
        byte[] picture = Seed.file("placeholder.png");
        rootRoute("GET", "/images/placeholder\\.png", request -> Response.file(200, "image/png", picture));
        http.start();
    }

    /** Starts the server with the seed's default platform, stopping one already running. */
    public static synchronized BackendServer start() throws IOException {
        return start("default");
    }

    /** Starts the server with the named platform of the seed data (the stand-in's setting). */
    public static synchronized BackendServer start(String platformName) throws IOException {
        stop();
        running = new BackendServer(platformName);
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** Adds an endpoint; pathRegex is matched against the path below the API base, e.g. "vusers/(\\d+)/". */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    /** Adds an endpoint outside the API base, matched against the whole path. */
    public void rootRoute(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile("ROOT:" + pathRegex), handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            response = dispatch(exchange);
        } catch (Request.Unauthorized e) {
            response = Response.json(401, Response.detail("Las credenciales de autenticación no se proveyeron."));
        } catch (RuntimeException e) {
            e.printStackTrace();
            response = Response.json(500, Response.detail(String.valueOf(e)));
        }
        send(exchange, response);
    }

    private Response dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String apiRelative = path.startsWith(apiPath) ? path.substring(apiPath.length()) : null;
        boolean pathFound = false;
        for (Route route : routes) {
            String pattern = route.path.pattern();
            Matcher matcher = pattern.startsWith("ROOT:")
                    ? Pattern.compile(pattern.substring(5)).matcher(path)
                    : apiRelative == null ? null : route.path.matcher(apiRelative);
            if (matcher == null || !matcher.matches()) {
                continue;
            }
            pathFound = true;
            if (route.method.equals(method)) {
                synchronized (state) {
                    return route.handler.handle(new Request(exchange, matcher, state));
                }
            }
        }
        return pathFound ? Response.json(405, Response.detail("Método no permitido."))
                : Response.json(404, Response.detail("No encontrado."));
    }

    private static void send(HttpExchange exchange, Response response) throws IOException {
        byte[] bytes = response.body == null ? new byte[0] : response.body.toString().getBytes(StandardCharsets.UTF_8);
        if (response.body != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if (response.file != null) {
            bytes = response.file;
            exchange.getResponseHeaders().set("Content-Type", response.fileType);
        }
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** Status and optional JSON body of an answer. */
    public static final class Response {
        final int status;
        final JsonElement body;
        /** A file's bytes and type, for answers that are not JSON. */
        final byte[] file;
        final String fileType;

        private Response(int status, JsonElement body) {
            this(status, body, null, null);
        }

        private Response(int status, JsonElement body, byte[] file, String fileType) {
            this.status = status;
            this.body = body;
            this.file = file;
            this.fileType = fileType;
        }

        public static Response file(int status, String type, byte[] bytes) {
            return new Response(status, null, bytes, type);
        }

        public static Response json(int status, JsonElement body) {
            return new Response(status, body);
        }

        public static Response empty(int status) {
            return new Response(status, null);
        }

        public static JsonObject detail(String message) {
            JsonObject detail = new JsonObject();
            detail.addProperty("detail", message);
            return detail;
        }
    }
}
