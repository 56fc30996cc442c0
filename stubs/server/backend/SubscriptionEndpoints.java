// Part of the backend stand-in (see BackendServer).
package backend;

import backend.BackendServer.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Subscription plans and their payment.
 */
final class SubscriptionEndpoints {

    private SubscriptionEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        server.route("GET", "subscriptions/", request -> {
            request.requireUser();
            String country = request.query("country");
            JsonArray plans = new JsonArray();
            for (JsonElement element : state.seed.getAsJsonArray("subscriptions")) {
                JsonObject plan = element.getAsJsonObject();
                if (country == null || plan.get("country").getAsString().equals(country)) {
                    plans.add(plan);
                }
            }
            return Response.json(200, State.page(plans));
        });
        server.route("POST", "subscriptions/pay/", request -> pay(state, request));
    }

    /**
     * Charges the plan's price to one of the user's cards; a card the payment provider declined
     * is refused with 402. A paid plan becomes the user's subscription.
     */
    private static Response pay(State state, Request request) {
        JsonObject user = request.requireUser();
        JsonObject body = request.json();
        JsonObject plan = find(state.seed.getAsJsonArray("subscriptions"), "id", body.get("id_subscription"));
        if (plan == null) {
            return Response.json(400, Response.detail("Suscripción no encontrada."));
        }
        JsonObject card = find(ShopEndpoints.shop(state).getAsJsonArray("cards"), "id", body.get("card_id"));
        if (card == null || card.get("user").getAsInt() != user.get("id").getAsInt()) {
            return Response.json(400, Response.detail("Tarjeta no encontrada."));
        }
        if (!body.has("total") || Math.abs(body.get("total").getAsDouble() - plan.get("price").getAsDouble()) > 0.005) {
            return Response.json(400, Response.detail("El total no coincide con el de la suscripción."));
        }
        // No charge is made here: the seed's chargeable flag on the card alone decides whether
        // payment is refused, and the plan is then set on the seed user in memory.
        if (!card.get("chargeable").getAsBoolean()) {
            return Response.json(402, Response.detail("Tarjeta rechazada."));
        }
        user.add("subscription", plan.get("id"));
        JsonObject paid = new JsonObject();
        paid.add("id_subscription", plan.get("id"));
        paid.add("card_id", card.get("id"));
        return Response.json(200, paid);
    }

    private static JsonObject find(JsonArray items, String key, JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.get(key).getAsString().equals(value.getAsString())) {
                return item;
            }
        }
        return null;
    }
}
