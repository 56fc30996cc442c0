// Part of the backend stand-in (see BackendServer).
package backend;

import backend.BackendServer.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cart, its summary, the saved cards, the payments and the orders of both shop backends.
 * Cart lines keep only the product, the chosen options and the quantity; prices and totals are
 * worked out from the catalogue whenever they are shown or charged. Cards come from tokens made by
 * the card-payment stand-in, which say whether the card may be charged.
 */
final class CartEndpoints {

    private CartEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        // The platform's own backend
        server.route("GET", "shop/cart/", request -> {
            JsonArray results = new JsonArray();
            results.add(ownCart(state, userId(request)));
            return Response.json(200, State.page(results));
        });
        server.route("POST", "shop/products_cart/", request -> addOwnLine(state, request));
        server.route("PUT", "shop/products_cart/(\\d+)/", request -> modifyOwnLine(state, request));
        server.route("DELETE", "shop/products_cart/(\\d+)/", request ->
                removeLine(ShopEndpoints.shop(state).getAsJsonArray("carts"), userId(request), request.path(1)));
        server.route("POST", "shop/summary/", request -> ownSummary(state, request));
        server.route("POST", "shop/purchases/", request -> ownPurchase(state, request));
        server.route("POST", "shop/direct_purchase/", request -> ownDirectPurchase(state, request));
        // The API2Cart backend
        server.route("GET", "a2c/cart", request -> a2cCart(state, userId(request)));
        server.route("POST", "a2c/cart", request -> saveA2cLine(state, request));
        server.route("DELETE", "a2c/cart/(\\d+)/", request ->
                removeLine(ShopEndpoints.a2c(state).getAsJsonArray("carts"), userId(request), request.path(1)));
        server.route("POST", "a2c/cart/process", request -> processA2cCart(state, request));
        server.route("POST", "a2c/order", request -> addA2cOrder(state, request));
        server.route("GET", "a2c/order/", request -> {
            JsonObject order = a2cOrder(state, userId(request), request.query("order_id"));
            return order == null ? ShopEndpoints.notFound() : Response.json(200, order);
        });
        server.route("POST", "a2c/payment", request -> payA2cOrder(state, request));
        // Cards, for both
        server.route("PUT", "vusers/(\\d+)/cards/", request -> saveCard(state, request));
        server.route("GET", "vusers/(\\d+)/cards/", request -> {
            Integer user = cardOwner(request);
            if (user == null) {
                return forbidden();
            }
            JsonArray cards = new JsonArray();
            for (JsonObject card : userItems(cards(state), user)) {
                cards.add(publicCard(card));
            }
            return Response.json(200, State.page(cards));
        });
        server.route("DELETE", "vusers/(\\d+)/cards/", request -> {
            Integer user = cardOwner(request);
            if (user == null) {
                return forbidden();
            }
            JsonObject card = userCard(state, user, request.query("id_card"));
            if (card == null) {
                return ShopEndpoints.notFound();
            }
            cards(state).remove(card);
            return Response.empty(204);
        });
    }

    private static int userId(Request request) {
        return request.requireUser().get("id").getAsInt();
    }

    //region Own backend

    private static JsonObject ownCart(State state, int user) {
        JsonArray lines = new JsonArray();
        double total = 0;
        int quantity = 0;
        for (JsonObject line : userItems(ShopEndpoints.shop(state).getAsJsonArray("carts"), user)) {
            JsonObject shown = ownLine(state, line);
            lines.add(shown);
            total += shown.get("price").getAsDouble();
            quantity += line.get("quantity").getAsInt();
        }
        JsonObject cart = new JsonObject();
        cart.addProperty("id", user);
        cart.add("products_cart", lines);
        cart.addProperty("total", round(total));
        cart.addProperty("quantity", quantity);
        return cart;
    }

    /** A stored line as the API shows it: the product, the chosen features and the line's price. */
    private static JsonObject ownLine(State state, JsonObject line) {
        JsonObject product = ShopEndpoints.ownProduct(state, line.get("product").getAsString());
        Map<String, String> values = map(line.getAsJsonObject("features"));
        JsonArray features = new JsonArray();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            JsonObject feature = ShopEndpoints.ownFeature(product, entry.getKey()).deepCopy();
            JsonObject value = ShopEndpoints.findById(feature.getAsJsonArray("values"), entry.getValue());
            feature.remove("values");
            JsonObject selected = new JsonObject();
            selected.add("id", value.get("id"));
            selected.add("value", value.get("name"));
            selected.addProperty("price", value.get("price").getAsDouble());
            selected.add("type_price", value.get("type_price"));
            JsonObject chosen = new JsonObject();
            chosen.add("feature", feature);
            chosen.add("selectedvalue", selected);
            features.add(chosen);
        }
        JsonObject shown = new JsonObject();
        shown.add("id", line.get("id"));
        shown.add("product", product);
        shown.add("features", features);
        shown.add("quantity", line.get("quantity"));
        shown.addProperty("price", round(ShopEndpoints.ownUnitPrice(product, values) * line.get("quantity").getAsInt()));
        return shown;
    }

    /**
     * The [{"feature", "selected_value"}] of a body as feature id to value id, or null when one of
     * them is not the product's.
     */
    private static Map<String, String> ownValues(JsonObject product, JsonObject body) {
        Map<String, String> values = new LinkedHashMap<>();
        JsonElement features = body.get("features");
        if (features == null) {
            return values;
        }
        for (JsonElement element : features.getAsJsonArray()) {
            JsonObject pair = element.getAsJsonObject();
            JsonObject feature = ShopEndpoints.ownFeature(product, pair.get("feature").getAsString());
            if (feature == null || ShopEndpoints.findById(feature.getAsJsonArray("values"), pair.get("selected_value").getAsString()) == null) {
                return null;
            }
            values.put(pair.get("feature").getAsString(), pair.get("selected_value").getAsString());
        }
        return values;
    }

    /** Adds a product to the cart, or adds the quantity to a line with the same product and features. */
    private static Response addOwnLine(State state, Request request) {
        int user = userId(request);
        JsonObject body = request.json();
        JsonObject product = ShopEndpoints.ownProduct(state, text(body, "product"));
        Map<String, String> values = product == null ? null : ownValues(product, body);
        int quantity = body.has("quantity") ? body.get("quantity").getAsInt() : 0;
        if (values == null || quantity < 1) {
            return Response.json(400, Response.detail("Producto, opciones o cantidad no válidos."));
        }
        JsonArray carts = ShopEndpoints.shop(state).getAsJsonArray("carts");
        for (JsonObject line : userItems(carts, user)) {
            if (line.get("product").getAsString().equals(product.get("id").getAsString())
                    && map(line.getAsJsonObject("features")).equals(values)) {
                line.addProperty("quantity", line.get("quantity").getAsInt() + quantity);
                return Response.json(200, ownLine(state, line));
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("id", state.nextId());
        line.addProperty("user", user);
        line.add("product", product.get("id"));
        line.add("features", json(values));
        line.addProperty("quantity", quantity);
        carts.add(line);
        return Response.json(201, ownLine(state, line));
    }

    private static Response modifyOwnLine(State state, Request request) {
        JsonObject line = userItem(ShopEndpoints.shop(state).getAsJsonArray("carts"), userId(request), request.path(1));
        if (line == null) {
            return ShopEndpoints.notFound();
        }
        JsonObject body = request.json();
        JsonObject product = ShopEndpoints.ownProduct(state, text(body, "product"));
        Map<String, String> values = product == null ? null : ownValues(product, body);
        int quantity = body.has("quantity") ? body.get("quantity").getAsInt() : 0;
        if (values == null || quantity < 1) {
            return Response.json(400, Response.detail("Producto, opciones o cantidad no válidos."));
        }
        line.add("product", product.get("id"));
        line.add("features", json(values));
        line.addProperty("quantity", quantity);
        return Response.json(200, ownLine(state, line));
    }

    /** The summary of the cart ({"total"}) or of one product bought at once ({"id", "price", "quantity"}). */
    private static Response ownSummary(State state, Request request) {
        JsonObject body = request.json();
        double subtotal;
        if (body.has("id")) {
            if (ShopEndpoints.ownProduct(state, body.get("id").getAsString()) == null) {
                return ShopEndpoints.notFound();
            }
            subtotal = body.get("price").getAsDouble() * body.get("quantity").getAsInt();
        } else {
            JsonObject cart = ownCart(state, userId(request));
            if (cart.getAsJsonArray("products_cart").size() == 0) {
                return Response.json(400, Response.detail("El carrito está vacío."));
            }
            subtotal = cart.get("total").getAsDouble();
        }
        return Response.json(200, totals(ShopEndpoints.shop(state), subtotal, "delivery_cost", "free_delivery_from"));
    }

    /** Pays the cart with a saved card; the total must be the cart's. */
    private static Response ownPurchase(State state, Request request) {
        int user = userId(request);
        JsonObject body = request.json();
        JsonObject cart = ownCart(state, user);
        if (cart.getAsJsonArray("products_cart").size() == 0) {
            return Response.json(400, Response.detail("El carrito está vacío."));
        }
        JsonObject order = totals(ShopEndpoints.shop(state), cart.get("total").getAsDouble(), "delivery_cost", "free_delivery_from");
        Response refused = charge(state, user, body, order);
        if (refused != null) {
            return refused;
        }
        order.add("lines", cart.getAsJsonArray("products_cart"));
        saveOrder(state, ShopEndpoints.shop(state), user, order);
        clearCart(ShopEndpoints.shop(state), user);
        return Response.json(201, order);
    }

    /** Pays one product with its features and quantity at once; the total is worked out here. */
    private static Response ownDirectPurchase(State state, Request request) {
        int user = userId(request);
        JsonObject body = request.json();
        JsonObject product = ShopEndpoints.ownProduct(state, text(body, "product"));
        Map<String, String> values = product == null ? null : ownValues(product, body);
        int quantity = body.has("quantity") ? body.get("quantity").getAsInt() : 0;
        if (values == null || quantity < 1) {
            return Response.json(400, Response.detail("Producto, opciones o cantidad no válidos."));
        }
        JsonObject order = totals(ShopEndpoints.shop(state), ShopEndpoints.ownUnitPrice(product, values) * quantity,
                "delivery_cost", "free_delivery_from");
        Response refused = charge(state, user, body, order);
        if (refused != null) {
            return refused;
        }
        order.add("product", product.get("id"));
        order.add("features", json(values));
        order.addProperty("quantity", quantity);
        saveOrder(state, ShopEndpoints.shop(state), user, order);
        return Response.json(200, order);
    }

    //endregion

    //region API2Cart backend

    private static Response a2cCart(State state, int user) {
        JsonArray lines = new JsonArray();
        for (JsonObject line : userItems(ShopEndpoints.a2c(state).getAsJsonArray("carts"), user)) {
            JsonObject product = ShopEndpoints.a2cProduct(state, line.get("product_id").getAsString());
            Map<String, String> options = map(line.getAsJsonObject("options"));
            JsonObject variant = ShopEndpoints.a2cVariant(state, product, options);
            JsonObject shown = new JsonObject();
            shown.add("id", line.get("id"));
            shown.add("product_detail", product);
            shown.add("item_image", variant == null ? null : baseImage(variant));
            shown.add("item_quantity", line.get("quantity"));
            shown.addProperty("item_price", ShopEndpoints.a2cUnitPrice(state, product, options));
            JsonArray chosen = new JsonArray();
            for (Map.Entry<String, String> entry : options.entrySet()) {
                JsonObject option = new JsonObject();
                option.addProperty("option_id", entry.getKey());
                option.addProperty("selected_option", entry.getValue());
                chosen.add(option);
            }
            shown.add("options", chosen);
            lines.add(shown);
        }
        JsonObject cart = new JsonObject();
        cart.add("products", lines);
        cart.add("alerts", new JsonArray());
        return Response.json(200, cart);
    }

    private static JsonElement baseImage(JsonObject variant) {
        JsonElement path = null;
        for (JsonElement element : variant.getAsJsonArray("images")) {
            JsonObject image = element.getAsJsonObject();
            if (image.get("avail").getAsBoolean() && "IMAGE_TYPE_BASE".equals(image.get("type").getAsString())) {
                path = image.get("http_path");
            }
        }
        return path;
    }

    /**
     * Adds a line (or the quantity to a line with the same product and options), or changes the
     * line named by internal_product_id. The product must be for sale, the options its own and the
     * variant they make, if any, available.
     */
    private static Response saveA2cLine(State state, Request request) {
        int user = userId(request);
        JsonObject body = request.json();
        JsonArray carts = ShopEndpoints.a2c(state).getAsJsonArray("carts");
        JsonObject line = null;
        if (body.has("internal_product_id")) {
            line = userItem(carts, user, body.get("internal_product_id").getAsString());
            if (line == null) {
                return Response.json(404, error("Línea no encontrada."));
            }
        }
        JsonObject product = ShopEndpoints.a2cProduct(state, text(body, "product_id"));
        Map<String, String> options = product == null ? null : a2cOptions(product, body);
        int quantity = body.has("product_quantity") ? body.get("product_quantity").getAsInt() : 0;
        if (options == null || quantity < 1 || !product.get("avail_sale").getAsBoolean()) {
            return Response.json(400, error("Producto, opciones o cantidad no válidos."));
        }
        JsonObject variant = ShopEndpoints.a2cVariant(state, product, options);
        if (variant != null && !variant.get("avail_for_sale").getAsBoolean()) {
            return Response.json(400, error("Esta combinación no está disponible."));
        }
        if (line == null) {
            for (JsonObject same : userItems(carts, user)) {
                if (same.get("product_id").getAsString().equals(product.get("id").getAsString())
                        && map(same.getAsJsonObject("options")).equals(options)) {
                    same.addProperty("quantity", same.get("quantity").getAsInt() + quantity);
                    return Response.json(200, idOf(same));
                }
            }
            line = new JsonObject();
            line.addProperty("id", String.valueOf(state.nextId()));
            line.addProperty("user", user);
            line.add("product_id", product.get("id"));
            line.add("options", json(options));
            line.addProperty("quantity", quantity);
            carts.add(line);
            return Response.json(201, idOf(line));
        }
        line.add("product_id", product.get("id"));
        line.add("options", json(options));
        line.addProperty("quantity", quantity);
        return Response.json(200, idOf(line));
    }

    /** The [{"option_id", "selected_option"}] of a body, or null when one is not the product's. */
    private static Map<String, String> a2cOptions(JsonObject product, JsonObject body) {
        Map<String, String> options = new LinkedHashMap<>();
        JsonElement chosen = body.get("options");
        if (chosen == null) {
            return options;
        }
        for (JsonElement element : chosen.getAsJsonArray()) {
            JsonObject pair = element.getAsJsonObject();
            JsonObject option = ShopEndpoints.a2cOption(product, pair.get("option_id").getAsString());
            String selected = pair.get("selected_option").getAsString();
            if (option == null || (!"text".equals(option.get("type").getAsString())
                    && ShopEndpoints.findById(option.getAsJsonArray("option_items"), selected) == null)) {
                return null;
            }
            options.put(pair.get("option_id").getAsString(), selected);
        }
        return options;
    }

    /** Turns the cart into a pending order; the cart is emptied when the order is paid. */
    private static Response processA2cCart(State state, Request request) {
        int user = userId(request);
        JsonArray items = new JsonArray();
        double subtotal = 0;
        for (JsonObject line : userItems(ShopEndpoints.a2c(state).getAsJsonArray("carts"), user)) {
            JsonObject product = ShopEndpoints.a2cProduct(state, line.get("product_id").getAsString());
            Map<String, String> options = map(line.getAsJsonObject("options"));
            double price = ShopEndpoints.a2cUnitPrice(state, product, options);
            JsonObject item = item(product.get("id").getAsString(), product.get("name").getAsString(), price, line.get("quantity").getAsInt());
            // The line's chosen options, by name and value as an order of one item has them.
            for (Map.Entry<String, String> entry : options.entrySet()) {
                JsonObject chosen = ShopEndpoints.findById(product.getAsJsonArray("product_options"), entry.getKey());
                JsonObject option = new JsonObject();
                option.add("name", chosen.get("name"));
                option.add("value", ShopEndpoints.findById(chosen.getAsJsonArray("option_items"), entry.getValue()).get("name"));
                item.getAsJsonArray("options").add(option);
            }
            items.add(item);
            subtotal += price * line.get("quantity").getAsInt();
        }
        if (items.size() == 0) {
            return Response.json(400, error("El carrito está vacío."));
        }
        return Response.json(200, idOfOrder(newA2cOrder(state, user, items, subtotal, true)));
    }

    /** An order of one item from the order_item_*_1 fields of the body. */
    private static Response addA2cOrder(State state, Request request) {
        int user = userId(request);
        JsonObject body = request.json();
        JsonObject product = body.has("order_item_id_1")
                ? ShopEndpoints.a2cProduct(state, body.get("order_item_id_1").getAsString()) : null;
        double price;
        int quantity;
        try {
            price = Double.parseDouble(body.get("order_item_price_1").getAsString());
            quantity = Integer.parseInt(body.get("order_item_quantity_1").getAsString());
        } catch (RuntimeException e) {
            return Response.json(400, error("Precio o cantidad no válidos."));
        }
        if (product == null || quantity < 1) {
            return Response.json(400, error("Producto o cantidad no válidos."));
        }
        JsonArray items = new JsonArray();
        JsonObject item = item(product.get("id").getAsString(), product.get("name").getAsString(), price, quantity);
        for (int i = 1; body.has("order_item_option_name_1_" + i); i++) {
            JsonObject option = new JsonObject();
            option.add("name", body.get("order_item_option_name_1_" + i));
            option.add("value", body.get("order_item_option_value_1_" + i));
            item.getAsJsonArray("options").add(option);
        }
        items.add(item);
        return Response.json(200, idOfOrder(newA2cOrder(state, user, items, price * quantity, false)));
    }

    private static JsonObject newA2cOrder(State state, int user, JsonArray items, double subtotal, boolean fromCart) {
        JsonObject a2c = ShopEndpoints.a2c(state);
        JsonObject money = totals(a2c, subtotal, "shipping", "free_shipping_from");
        JsonObject totals = new JsonObject();
        totals.add("subtotal", money.get("subtotal"));
        totals.add("tax", money.get("tax"));
        totals.add("shipping", money.get("delivery_cost"));
        totals.add("total", money.get("total"));
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(state.nextId()));
        order.addProperty("user", user);
        order.addProperty("status", "pending");
        order.addProperty("from_cart", fromCart);
        order.add("totals", totals);
        order.add("items", items);
        a2c.getAsJsonArray("orders").add(order);
        return order;
    }

    private static JsonObject a2cOrder(State state, int user, String orderId) {
        for (JsonObject order : userItems(ShopEndpoints.a2c(state).getAsJsonArray("orders"), user)) {
            if (order.get("order_id").getAsString().equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** Pays a pending order with a saved card; an order made from the cart empties the cart. */
    private static Response payA2cOrder(State state, Request request) {
        int user = userId(request);
        JsonObject body = request.json();
        JsonObject order = a2cOrder(state, user, body.has("order_id") ? body.get("order_id").getAsString() : null);
        if (order == null) {
            return ShopEndpoints.notFound();
        }
        if (!"pending".equals(order.get("status").getAsString())) {
            return Response.json(400, Response.detail("El pedido ya está pagado."));
        }
        JsonObject card = userCard(state, user, body.has("card_id") ? body.get("card_id").getAsString() : null);
        if (card == null) {
            return Response.json(400, Response.detail("Tarjeta no encontrada."));
        }
        if (!card.get("chargeable").getAsBoolean()) {
            return Response.json(402, Response.detail("Tarjeta rechazada."));
        }
        order.addProperty("status", "paid");
        order.add("card_id", card.get("id"));
        if (order.get("from_cart").getAsBoolean()) {
            clearCart(ShopEndpoints.a2c(state), user);
        }
        return Response.json(200, idOfOrder(order));
    }

    private static JsonObject item(String productId, String name, double price, int quantity) {
        JsonObject item = new JsonObject();
        item.addProperty("product_id", productId);
        item.addProperty("name", name);
        item.addProperty("price", price);
        item.addProperty("quantity", quantity);
        item.add("options", new JsonArray());
        return item;
    }

    private static JsonObject idOf(JsonObject line) {
        JsonObject body = new JsonObject();
        body.add("id", line.get("id"));
        return body;
    }

    private static JsonObject idOfOrder(JsonObject order) {
        JsonObject body = new JsonObject();
        body.add("order_id", order.get("order_id"));
        return body;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    //endregion

    //region Cards and charges

    private static JsonArray cards(State state) {
        return ShopEndpoints.shop(state).getAsJsonArray("cards");
    }

    /** The user in the path when the token belongs to that user, else null. */
    private static Integer cardOwner(Request request) {
        int user = userId(request);
        return user == request.pathInt(1) ? user : null;
    }

    private static Response forbidden() {
        return Response.json(403, Response.detail("No tiene permiso para realizar esta acción."));
    }

    private static JsonObject userCard(State state, int user, String cardId) {
        return userItem(cards(state), user, cardId);
    }

    private static JsonObject publicCard(JsonObject card) {
        JsonObject shown = card.deepCopy();
        shown.remove("user");
        shown.remove("chargeable");
        shown.remove("token");
        return shown;
    }

    /**
     * Stores the card a token stands for. The card-payment stand-in's tokens read
     * tok_{brand}_{last4}_{month}_{year}_{nonce}; each is used once. A new card may not be charged
     * (payments answer unpaid) until a test sets its "chargeable" flag in the server's state.
     */
    private static Response saveCard(State state, Request request) {
        Integer user = cardOwner(request);
        if (user == null) {
            return forbidden();
        }
        JsonElement token = request.json().get("token");
        String[] parts = token == null || token.isJsonNull() ? new String[0] : token.getAsString().split("_");
        if (parts.length != 6 || !"tok".equals(parts[0]) || !parts[2].matches("\\d{4}")
                || !parts[3].matches("\\d{1,2}") || !parts[4].matches("\\d{4}")) {
            return Response.json(400, Response.detail("Token de tarjeta no válido."));
        }
        for (JsonElement card : cards(state)) {
            if (card.getAsJsonObject().get("token").getAsString().equals(token.getAsString())) {
                return Response.json(400, Response.detail("Este token ya se ha usado."));
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", "card_" + state.nextId());
        card.addProperty("user", user);
        card.addProperty("brand", parts[1]);
        card.addProperty("last4", parts[2]);
        card.addProperty("exp_month", Integer.parseInt(parts[3]));
        card.addProperty("exp_year", Integer.parseInt(parts[4]));
        card.addProperty("chargeable", false);
        card.addProperty("token", token.getAsString());
        cards(state).add(card);
        return Response.json(201, publicCard(card));
    }

    /**
     * Charges the order's total to the body's card_id. Answers the refusal, or null when the card
     * is the user's, the body's total is the order's and the card may be charged.
     */
    private static Response charge(State state, int user, JsonObject body, JsonObject order) {
        JsonObject card = userCard(state, user, body.has("card_id") ? body.get("card_id").getAsString() : null);
        if (card == null) {
            return Response.json(400, Response.detail("Tarjeta no encontrada."));
        }
        if (!body.has("total") || Math.abs(body.get("total").getAsDouble() - order.get("total").getAsDouble()) > 0.005) {
            return Response.json(400, Response.detail("El total no coincide con el del pedido."));
        }
        if (!card.get("chargeable").getAsBoolean()) {
            return Response.json(402, Response.detail("Tarjeta rechazada."));
        }
        order.add("card_id", card.get("id"));
        return null;
    }

    //endregion

    /**
     * Subtotal, tax, delivery and total of an amount, with the shop's tax rate and delivery cost,
     * free from the shop's threshold on.
     */
    private static JsonObject totals(JsonObject shop, double amount, String deliveryKey, String freeFromKey) {
        double subtotal = round(amount);
        double tax = round(subtotal * shop.get("tax_rate").getAsDouble());
        double delivery = subtotal >= shop.get(freeFromKey).getAsDouble() ? 0 : shop.get(deliveryKey).getAsDouble();
        JsonObject totals = new JsonObject();
        totals.add("order_id", null);
        totals.addProperty("subtotal", subtotal);
        totals.addProperty("tax", tax);
        totals.addProperty("delivery_cost", delivery);
        totals.addProperty("total", round(subtotal + tax + delivery));
        return totals;
    }

    private static void saveOrder(State state, JsonObject shop, int user, JsonObject order) {
        order.addProperty("id", state.nextId());
        order.addProperty("user", user);
        order.addProperty("status", "paid");
        shop.getAsJsonArray("orders").add(order);
    }

    private static void clearCart(JsonObject shop, int user) {
        for (Iterator<JsonElement> lines = shop.getAsJsonArray("carts").iterator(); lines.hasNext(); ) {
            if (lines.next().getAsJsonObject().get("user").getAsInt() == user) {
                lines.remove();
            }
        }
    }

    private static Response removeLine(JsonArray carts, int user, String lineId) {
        JsonObject line = userItem(carts, user, lineId);
        if (line == null) {
            return ShopEndpoints.notFound();
        }
        carts.remove(line);
        return Response.empty(204);
    }

    private static Iterable<JsonObject> userItems(JsonArray items, int user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : items) {
            if (element.getAsJsonObject().get("user").getAsInt() == user) {
                mine.add(element.getAsJsonObject());
            }
        }
        return mine;
    }

    private static JsonObject userItem(JsonArray items, int user, String id) {
        for (JsonObject item : userItems(items, user)) {
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static Map<String, String> map(JsonObject object) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), entry.getValue().getAsString());
        }
        return map;
    }

    private static JsonObject json(Map<String, String> map) {
        JsonObject object = new JsonObject();
        map.forEach(object::addProperty);
        return object;
    }

    /** A body field as text, or null when it is missing. */
    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
