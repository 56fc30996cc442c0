// Part of the backend stand-in (see BackendServer).
package backend;

import backend.BackendServer.Response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Takes the statistics SDK's requests at platform.statistics_url and keeps the view names they
 * report.
 */
final class StatisticsEndpoints {

    private static final String VIEW_EVENT = "[CLY]_view";

    private StatisticsEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        BackendServer.Handler take = request -> {
            record(state, request.query("events"));
            record(state, request.form().get("events"));
            JsonObject body = new JsonObject();
            body.addProperty("result", "Success");
            return Response.json(200, body);
        };
        server.rootRoute("GET", "/i", take);
        server.rootRoute("POST", "/i", take);
    }

    /**
     * Unlike a real statistics server, this keeps only the names from view events and drops every
     * other event and request parameter, and the handler above always replies with the same
     * Success body.
     */
    private static void record(State state, String events) {
        if (events == null || events.isEmpty()) {
            return;
        }
        for (JsonElement element : new JsonParser().parse(events).getAsJsonArray()) {
            JsonObject event = element.getAsJsonObject();
            if (VIEW_EVENT.equals(event.get("key").getAsString()) && event.has("segmentation")) {
                JsonObject segmentation = event.getAsJsonObject("segmentation");
                if (segmentation.has("name")) {
                    state.recordedViews.add(segmentation.get("name").getAsString());
                }
            }
        }
    }
}
