// Part of the backend stand-in (see BackendServer).
package backend;

import backend.BackendServer.Response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The app's updates: a platform names the newest version and its download link
 * (android_app_version, android_app_download_apk), and the files are served from the seed's
 * "app_updates". The stand-in has no signed build of the app, so a file is the seed's placeholder
 * bytes, which the app's install check refuses.
 */
final class UpdateEndpoints {

    private UpdateEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        server.route("GET", "updates/([^/]+)", request -> {
            JsonElement updates = state.seed.get("app_updates");
            if (updates != null) {
                for (JsonElement element : updates.getAsJsonArray()) {
                    JsonObject update = element.getAsJsonObject();
                    if (update.get("file").getAsString().equals(request.path(1))) {
                        return Response.file(200, "application/vnd.android.package-archive",
                                update.get("content").getAsString().getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            return Response.json(404, Response.detail("No encontrado."));
        });
    }
}
