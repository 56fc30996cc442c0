// Part of the backend stand-in (see BackendServer).
package backend;

import backend.BackendServer.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * The shop's categories and products, for the platform's own backend (seed key "shop") and the
 * API2Cart one (seed key "a2c"), and the unit prices the cart and the orders charge for them.
 */
final class ShopEndpoints {

    private static final DateTimeFormatter A2C_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private ShopEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        server.route("GET", "shop/categories/", request -> {
            request.requireUser();
            JsonArray results = new JsonArray();
            for (JsonElement category : shop(state).getAsJsonArray("categories")) {
                results.add(ownCategory(state, category.getAsJsonObject()));
            }
            return Response.json(200, State.page(results));
        });
        server.route("GET", "shop/categories/(\\d+)/", request -> {
            request.requireUser();
            JsonObject category = findOwnCategory(shop(state).getAsJsonArray("categories"), request.path(1));
            return category == null ? notFound() : Response.json(200, ownCategory(state, category));
        });
        server.route("GET", "shop/products/(\\d+)/", request -> {
            request.requireUser();
            JsonObject product = ownProduct(state, request.path(1));
            return product == null ? notFound() : Response.json(200, product);
        });
        server.route("GET", "a2c/category", request -> a2cCategories(state, request));
        server.route("GET", "a2c/product", request -> a2cProducts(state, request));
        server.route("GET", "a2c/product/children", request -> {
            request.requireUser();
            JsonArray children = a2cChildren(state, request.query("product_id"));
            JsonObject body = new JsonObject();
            body.addProperty("total_count", children.size());
            body.add("children", children);
            return Response.json(200, body);
        });
    }

    static JsonObject shop(State state) {
        return state.seed.getAsJsonObject("shop");
    }

    static JsonObject a2c(State state) {
        return state.seed.getAsJsonObject("a2c");
    }

    static Response notFound() {
        return Response.json(404, Response.detail("No encontrado."));
    }

    //region Own backend

    /** A seed category as the API shows it: its product ids become the products themselves. */
    private static JsonObject ownCategory(State state, JsonObject seedCategory) {
        JsonObject category = seedCategory.deepCopy();
        category.remove("products");
        JsonArray children = new JsonArray();
        for (JsonElement child : seedCategory.getAsJsonArray("child_categories")) {
            children.add(ownCategory(state, child.getAsJsonObject()));
        }
        category.add("child_categories", children);
        JsonArray products = new JsonArray();
        for (JsonElement id : seedCategory.getAsJsonArray("products")) {
            products.add(ownProduct(state, id.getAsString()));
        }
        category.add("category_product", products);
        return category;
    }

    private static JsonObject findOwnCategory(JsonArray categories, String id) {
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("id").getAsString().equals(id)) {
                return category;
            }
            JsonObject found = findOwnCategory(category.getAsJsonArray("child_categories"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static JsonObject ownProduct(State state, String id) {
        return findById(shop(state).getAsJsonArray("products"), id);
    }

    /** The feature of a product with the given id, or null. */
    static JsonObject ownFeature(JsonObject product, String featureId) {
        return findById(product.getAsJsonArray("features"), featureId);
    }

    /**
     * The unit price of a product with the chosen value of each feature (feature id to value id):
     * the product's price plus the price of every chosen value.
     */
    static double ownUnitPrice(JsonObject product, Map<String, String> values) {
        double price = product.get("price").getAsDouble();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            price += findById(ownFeature(product, entry.getKey()).getAsJsonArray("values"), entry.getValue())
                    .get("price").getAsDouble();
        }
        return price;
    }

    //endregion

    //region API2Cart backend

    /** category.list (all, or the children of parent_id) and category.info (id). */
    private static Response a2cCategories(State state, Request request) {
        request.requireUser();
        JsonArray all = a2c(state).getAsJsonArray("categories");
        if (request.query("id") != null) {
            JsonObject category = findById(all, request.query("id"));
            return category == null ? notFound() : Response.json(200, category);
        }
        String parentId = request.query("parent_id");
        JsonArray categories = new JsonArray();
        for (JsonElement element : all) {
            JsonElement parent = element.getAsJsonObject().get("parent_id");
            if (parentId == null || (!parent.isJsonNull() && parent.getAsString().equals(parentId))) {
                categories.add(element);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("categories_count", categories.size());
        body.add("category", limit(categories, request.query("count")));
        return Response.json(200, body);
    }

    /** product.info (id) and product.list of a category, filtered by avail_sale and avail_view. */
    private static Response a2cProducts(State state, Request request) {
        request.requireUser();
        JsonArray all = a2c(state).getAsJsonArray("products");
        if (request.query("id") != null) {
            JsonObject product = findById(all, request.query("id"));
            return product == null ? notFound() : Response.json(200, product);
        }
        String categoryId = request.query("category_id");
        JsonArray products = new JsonArray();
        for (JsonElement element : all) {
            JsonObject product = element.getAsJsonObject();
            boolean inCategory = categoryId == null || product.getAsJsonArray("categories_ids").contains(new JsonPrimitive(categoryId));
            if (inCategory && flagAllows(request, product, "avail_sale") && flagAllows(request, product, "avail_view")) {
                products.add(product);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("products_count", products.size());
        body.add("product", limit(products, request.query("count")));
        return Response.json(200, body);
    }

    private static boolean flagAllows(Request request, JsonObject product, String flag) {
        return !"true".equals(request.query(flag)) || product.get(flag).getAsBoolean();
    }

    static JsonObject a2cProduct(State state, String id) {
        return findById(a2c(state).getAsJsonArray("products"), id);
    }

    static JsonArray a2cChildren(State state, String productId) {
        JsonArray children = new JsonArray();
        for (JsonElement child : a2c(state).getAsJsonArray("children")) {
            if (child.getAsJsonObject().get("parent_id").getAsString().equals(productId)) {
                children.add(child);
            }
        }
        return children;
    }

    /** The available option of a product with the given id, or null. */
    static JsonObject a2cOption(JsonObject product, String optionId) {
        JsonObject option = findById(product.getAsJsonArray("product_options"), optionId);
        return option != null && option.get("available").getAsBoolean() ? option : null;
    }

    /** The product's price, or its special price while that is available and in its window. */
    static double a2cPrice(JsonObject product) {
        JsonElement special = product.get("special_price");
        if (special != null && !special.isJsonNull() && special.getAsJsonObject().get("avail").getAsBoolean()) {
            JsonObject specialPrice = special.getAsJsonObject();
            OffsetDateTime now = OffsetDateTime.now();
            if (!before(now, specialPrice.get("created_at")) && !after(now, specialPrice.get("expired_at"))) {
                return specialPrice.get("value").getAsDouble();
            }
        }
        return product.get("price").getAsDouble();
    }

    private static boolean before(OffsetDateTime now, JsonElement date) {
        return date != null && !date.isJsonNull()
                && now.isBefore(OffsetDateTime.parse(date.getAsJsonObject().get("value").getAsString(), A2C_DATE));
    }

    private static boolean after(OffsetDateTime now, JsonElement date) {
        return date != null && !date.isJsonNull()
                && now.isAfter(OffsetDateTime.parse(date.getAsJsonObject().get("value").getAsString(), A2C_DATE));
    }

    /**
     * The variant (child) whose option values are exactly the chosen ones (option id to item
     * id), or null.
     */
    static JsonObject a2cVariant(State state, JsonObject product, Map<String, String> options) {
        for (JsonElement element : a2cChildren(state, product.get("id").getAsString())) {
            JsonObject child = element.getAsJsonObject();
            JsonElement combination = child.get("combination");
            if (combination == null || combination.isJsonNull() || combination.getAsJsonArray().size() != options.size()) {
                continue;
            }
            boolean matches = true;
            for (JsonElement value : combination.getAsJsonArray()) {
                JsonObject pair = value.getAsJsonObject();
                matches &= pair.get("option_value_id").getAsString().equals(options.get(pair.get("option_id").getAsString()));
            }
            if (matches) {
                return child;
            }
        }
        return null;
    }

    /**
     * The unit price of a product with the chosen options: the matching variant's price, else the
     * product's (special) price plus the price of every chosen option item.
     */
    static double a2cUnitPrice(State state, JsonObject product, Map<String, String> options) {
        JsonObject variant = a2cVariant(state, product, options);
        if (variant != null) {
            return variant.get("default_price").getAsDouble();
        }
        double price = a2cPrice(product);
        for (Map.Entry<String, String> entry : options.entrySet()) {
            JsonObject item = findById(a2cOption(product, entry.getKey()).getAsJsonArray("option_items"), entry.getValue());
            if (item != null) {
                price += item.get("price").getAsDouble();
            }
        }
        return price;
    }

    //endregion

    /** The element of a JSON array whose "id" reads as the given text, or null. */
    static JsonObject findById(JsonArray items, String id) {
        if (items == null || id == null) {
            return null;
        }
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static JsonArray limit(JsonArray items, String count) {
        if (count == null) {
            return items;
        }
        JsonArray page = new JsonArray();
        for (int i = 0; i < Math.min(items.size(), Integer.parseInt(count)); i++) {
            page.add(items.get(i));
        }
        return page;
    }
}
