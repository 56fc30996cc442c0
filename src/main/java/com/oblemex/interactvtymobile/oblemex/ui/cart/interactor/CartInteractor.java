/*
 * Sends the app's cart, checkout, saved-card, product-detail and subscription-payment requests to
 * the shop backends as asynchronous Ion calls, and reports each outcome through a listener
 * callback. Every public method first checks connectivity and then calls refreshToken before it
 * reads the Authorization header from Utils. Most methods branch on the stored "typeShop"
 * preference: "A2C" selects the API_SHOP_* endpoints and option_id/selected_option field names,
 * and any other value selects the other backend with feature/selected_value fields. In the A2C
 * checkout, getSummary or getSummaryDirect creates or reuses an order, and getOrderSummary puts
 * that order_id into the Summary that purchaseCart later sends. The class declares no fields, so
 * calls share only the inherited context and the stored preferences.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.interactor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.common.ContextApplication;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.CartApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.CombinationApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.ImageApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.OrderApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.ProductApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.ProductCartApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.ProductChildrenApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.ProductChildrenResultApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Combination;
import com.oblemex.interactvtymobile.oblemex.data.model.CreditCard;
import com.oblemex.interactvtymobile.oblemex.data.model.FeaturesSelected;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.data.model.Summary;
import com.oblemex.interactvtymobile.oblemex.data.model.products_cart;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.koushikdutta.ion.Ion;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements CartInteractorInterface using the context inherited from ContextApplication. Results
 * are never returned; each method ends by calling exactly one listener callback, either directly
 * or from the Ion completion lambda.
 */
public class CartInteractor extends ContextApplication implements CartInteractorInterface{



    /**
     * Loads the current cart and reports its lines together with a grand total and an item count.
     * A missing network, a null response, HTTP 401 or a null body all end in onError. Only the A2C
     * path passes alerts; the other path passes null.
     */
    @Override
    public void getCartProducts(final OnGetProductDataListener listener) {
        if (Utils.isNetworkAvailable(context)) {
            // refreshToken is called before Utils.getAuthHeaderToken is read for the header, and
            // the same order is used in every public method.
            refreshToken();
            // The literal is the receiver of equals, so a null preference selects the non-A2C
            // branch instead of throwing.
            if ("A2C".equals(Utils.getPreferencesString("typeShop"))) {
                // The A2C body is parsed by Gson straight into CartApi2Cart through Ion's
                // TypeToken overload, so a body that fails to parse gives a null response.
                Ion.with(context)
                        .load(Globals.API_SHOP_CART)
                        .setHeader("Authorization", Utils.getAuthHeaderToken())
                        .as(new TypeToken<CartApi2Cart>() {
                        })
                        .withResponse().setCallback((e, result) -> {
                    // Ion hands a null response to the callback when the request fails, and that
                    // case goes to onError below.
                    if (result != null) {

                        // HTTP 401 is the only status treated as failure here. Any other status
                        // with a parsed body is read as a cart.
                        if (result.getHeaders().code() == 401) {
                            listener.onError();
                        } else {
                            Utils.log("getCartProducts:" + result.getResult());
                            if (result.getResult() != null) {
                                List<ProductCartApi2Cart> products = result.getResult().products;
                                List<products_cart> productCarts = new ArrayList<>();
                                int count = 0;
                                Double total = 0.0d;

                                // Each A2C line becomes one products_cart. A null products list
                                // would end the loop with an exception, so the server is expected
                                // to always send the array.
                                for (ProductCartApi2Cart product : products) {
                                    // The detail is converted to the app's Product model without
                                    // the flag that the second argument controls. A non-empty
                                    // item_image then overrides the image taken from the detail.
                                    Product mProduct = Utils.productApi2CartToProduct(product.product_detail, false);
                                    if (!TextUtils.isEmpty(product.item_image))
                                        mProduct.setImage(product.item_image);

                                    // The count sums quantities, not lines. Two lines with
                                    // quantities 2 and 3 at prices 10.0 and 4.5 give count 5 and
                                    // total 2*10.0 + 3*4.5 = 33.5.
                                    count += product.item_quantity;
                                    total += (product.item_price * product.item_quantity);
                                    // The line id is the cart line id concatenated into a string,
                                    // and the stored amount is the line subtotal (price times
                                    // quantity), not the unit price.
                                    productCarts.add(new products_cart(
                                            product.id + "", mProduct,
                                            Utils.getFeaturesSelectedApi2Cart(product.product_detail, product.options),
                                            product.item_quantity,
                                            (product.item_price * product.item_quantity)
                                    ));
                                }

                                // The total and count come from the sums above, not from the
                                // server.
                                listener.onSuccess(productCarts, total, count, result.getResult().alerts);
                            } else {
                                listener.onError();
                            }

                        }
                    } else {
                        listener.onError();
                    }
                });
            } else {
                // The other backend returns an object whose "results" array is expected to hold a
                // single cart. Only element 0 is read, for its products_cart, total and quantity
                // fields.
                Ion.with(context)
                        .load(Globals.API_CART)
                        .setHeader("Authorization", Utils.getAuthHeaderToken())
                        .asJsonObject()
                        .withResponse().setCallback((e, result) -> {
                    if (result != null) {

                        if (result.getHeaders().code() == 401) {
                            listener.onError();
                        } else {
                            Utils.log("getCartProducts:" + result.getResult());
                            if (result.getResult() != null) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<products_cart>>() {
                                }.getType();

                                JsonObject jsonObject = result.getResult();
                                // An empty results array is reported as onError, not as an empty
                                // cart.
                                if (jsonObject.getAsJsonArray("results").size() > 0) {
                                    JsonObject jsonObjectResult = jsonObject.getAsJsonArray("results")
                                            .get(0).getAsJsonObject();

                                    JsonArray jsonArray = jsonObjectResult.getAsJsonArray("products_cart");
                                    JsonPrimitive jsonPrimitive = jsonObjectResult.getAsJsonPrimitive("total");
                                    JsonPrimitive jsonPrimitiveQuantity = jsonObjectResult.getAsJsonPrimitive("quantity");
                                    // The product lines are mapped by Gson onto products_cart
                                    // field names. The total is read as a double and the quantity
                                    // as an int, and alerts stay null for this backend.
                                    listener.onSuccess(gson.fromJson(jsonArray.toString(), listType),
                                            jsonPrimitive.getAsDouble(),
                                            jsonPrimitiveQuantity.getAsInt(),
                                            null);

                                } else {
                                    listener.onError();
                                }
                            } else {
                                listener.onError();
                            }

                        }
                    } else {
                        listener.onError();
                    }
                });
            }
        } else {
            listener.onError();
        }

    }

    /**
     * Removes one cart line by its id. Only HTTP 204 counts as success. Any other status, or a
     * missing response, calls onErrorDelete.
     */
    @Override
    public void deleteProduct(OnDeleteProduct listener, String productCartId) {
        Utils.log("deleteProduct " + productCartId);
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            // For A2C the URL is API_SHOP_CART, a slash, the id and a slash. For the other backend
            // the id and a slash are appended directly to API_PRODUCTS_CART. For example, id "42"
            // gives API_SHOP_CART + "/42/" in the A2C case.
            String url = (Utils.getPreferencesString("typeShop").equals("A2C") ? Globals.API_SHOP_CART + "/" : Globals.API_PRODUCTS_CART) + productCartId + "/";
            Ion.with(context)
                    .load("DELETE", url)
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .asJsonObject()
                    .withResponse().setCallback((e, result) -> {
                if (result != null) {

                    if (result.getHeaders().code() != 204) {
                        listener.onErrorDelete();
                    } else {
                        listener.onSuccessDelete();
                    }
                } else {
                    listener.onErrorDelete();
                }
            });
        } else {
            listener.onErrorDelete();
        }
    }

    /**
     * Changes the options and quantity of an existing cart line. A2C POSTs the whole item again to
     * the cart collection, with internal_product_id naming the line. The other backend PUTs
     * product, features, quantity and price to the line's own URL. Only HTTP 200 counts as
     * success.
     */
    @Override
    public void modifyProduct(OnModifyProduct listener, String productCartId, String productId,
                              HashMap<String, String> option_ids, int quantity, Double price) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            String typeShop = Utils.getPreferencesString("typeShop");
            JsonObject features = new JsonObject();
            JsonArray features_array = new JsonArray();
            // A null option map still sends the options or features key, with an empty array.
            if (option_ids != null) {
                for (Map.Entry<String, String> entry : option_ids.entrySet()) {
                    JsonObject feature = new JsonObject();
                    // Each map entry becomes one JSON object. The array follows HashMap iteration
                    // order, not the order in which entries were added.
                    if ("A2C".equals(typeShop)) {
                        feature.addProperty("option_id", entry.getKey().toString());
                        feature.addProperty("selected_option", entry.getValue().toString());
                    } else {
                        feature.addProperty("feature", entry.getKey().toString());
                        feature.addProperty("selected_value", entry.getValue().toString());
                    }

                    features_array.add(feature);
                }
            }

            // price is sent only to the non-A2C backend, and the A2C body ignores the price
            // argument.
            if ("A2C".equals(typeShop)) {
                features.addProperty("internal_product_id", productCartId);
                features.addProperty("product_id", productId);
                features.addProperty("product_quantity", quantity);
                features.add("options", features_array);
            } else {
                features.addProperty("product", productId);
                features.add("features", features_array);
                features.addProperty("quantity", quantity);
                features.addProperty("price", price);
            }

            // Method and URL are chosen by the same test: POST to API_SHOP_CART for A2C, and PUT
            // to API_PRODUCTS_CART plus id and slash otherwise.
            Ion.with(context)
                    .load("A2C".equals(typeShop) ? ("POST") : ("PUT"),
                            "A2C".equals(typeShop) ? (Globals.API_SHOP_CART) : (Globals.API_PRODUCTS_CART + productCartId + "/"))
                    .setHeader("Authorization", Utils.getAuthHeaderToken()).setJsonObjectBody(features)
                    .asJsonObject()
                    .withResponse().setCallback((e, result) -> {
                if (result != null) {

                    if (result.getHeaders().code() != 200) {
                        listener.onErrorModify();
                    } else {
                        listener.onSuccessModify();
                    }
                } else {
                    listener.onErrorModify();
                }
            });
        } else {
            listener.onErrorModify();
        }
    }

    /**
     * Pays for the whole cart with a saved card. A2C accepts only HTTP 200 and the other backend
     * only HTTP 201. Any other status, or a missing response, calls onErrorPurchase.
     */
    @Override
    public void purchaseCart(OnPurchaseCart listener, String cardId, final Summary summary) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            JsonObject jsonObject = new JsonObject();
            String typeShop = Utils.getPreferencesString("typeShop");
            // A2C pays an order that already exists, so summary must carry the order_id set by
            // getOrderSummary. The other backend sends the formatted total instead.
            if ("A2C".equals(typeShop)){
                jsonObject.addProperty("order_id", summary.getOrder_id());
                jsonObject.addProperty("card_id", cardId);
            }else {
                // pay_type is fixed to "STR" here, whereas directPurchase takes it from its
                // caller.
                jsonObject.addProperty("pay_type", "STR");
                jsonObject.addProperty("card_id", cardId);
                jsonObject.addProperty("total", summary.getTotalFormatted());
            }
            Utils.log("PurchaseCart: " + jsonObject);
            // A2C posts to API_SHOP_PAYMENT and the other backend to API_PURCHASES. The typeShop
            // captured here is reused in the callback, so both ends of the call use the same
            // branch.
            Ion.with(context)
                    .load("POST",
                            "A2C".equals(typeShop) ? (Globals.API_SHOP_PAYMENT) : (Globals.API_PURCHASES))
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .setJsonObjectBody(jsonObject)
                    .asJsonObject()
                    .withResponse().setCallback((e, result) -> {
                if (result != null) {
                    if ("A2C".equals(typeShop)){
                        if (result.getHeaders().code() != 200) {
                            listener.onErrorPurchase();
                        } else {
                            listener.onSuccessPurchase();
                        }
                    }
                    else {
                        if (result.getHeaders().code() != 201) {
                            listener.onErrorPurchase();
                        } else {
                            listener.onSuccessPurchase();
                        }
                    }



                } else {
                    listener.onErrorPurchase();
                }
            });
        } else {
            listener.onErrorPurchase();
        }
    }

    /**
     * Registers a card token for the user by a PUT to the user's cards URL. On success it passes
     * back the new card's id.
     */
    @Override
    public void sendStripeToken(OnSendStripeToken listener, String stripe_token, String userId) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("token", stripe_token);
            // The URL is API_VUSERS followed by the user id and "/cards/", the same collection
            // that getCreditsCards reads and deleteCreditCard targets.
            Ion.with(context)
                    .load("PUT",Globals.API_VUSERS + userId + "/cards/")
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .setJsonObjectBody(jsonObject)
                    .asJsonObject()
                    .withResponse().setCallback((e, result) -> {
                if (result != null) {
                    // Card creation succeeds only on 201. The error text is the JSON form of
                    // "detail", so a string value keeps its quotes; a body without it gives the
                    // connection message.
                    if (result.getHeaders().code() != 201) {
                        listener.onErrorSendStripeToken(result.getResult() != null && result.getResult().has("detail")
                                ? result.getResult().get("detail").toString() : context.getResources().getString(R.string.message_connection_error));
                    } else {
                        // A 201 body is expected to hold "id", and getAsString also turns a
                        // numeric id into its string form.
                        listener.onSuccessSendStripeToken(result.getResult().get("id").getAsString());
                    }
                } else {
                    listener.onErrorSendStripeToken(context.getResources().getString(R.string.message_connection_error));
                }
            });
        } else {
            // All three failure routes (no network, no response and a non-201 status) use the same
            // connection-error text unless the body supplies "detail".
            listener.onErrorSendStripeToken(context.getResources().getString(R.string.message_connection_error));
        }
    }

    /**
     * Lists the user's saved cards. A count of 0 gives an empty list through
     * onSuccessGetCreditsCards. A positive count whose results is not an array calls noCreditCards
     * instead. A non-200 status or a missing response calls onErrorGetCreditsCards.
     */
    @Override
    public void getCreditsCards(OnGetCreditsCards listener, String userId) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            Ion.with(context)
                    .load(Globals.API_VUSERS + userId + "/cards/")
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .asJsonObject()
                    .withResponse().setCallback((e, result) -> {
                if (result != null) {

                    if (result.getHeaders().code() != 200) {
                        listener.onErrorGetCreditsCards();
                    } else {
                        // A 200 body is expected to carry an integer count field, which chooses
                        // between the empty-list and parsing paths.
                        int count = result.getResult().get("count").getAsInt();
                        if (count == 0) {
                            listener.onSuccessGetCreditsCards(new ArrayList<CreditCard>());
                        } else {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<CreditCard>>() {
                            }.getType();

                            JsonObject jsonObject = result.getResult();
                            // instanceof is false for both a missing and a JSON-null results, so
                            // both of those cases end in noCreditCards.
                            if (jsonObject.get("results")instanceof  JsonArray){
                                if (jsonObject.getAsJsonArray("results") != null) {
                                    // Each element of results is mapped onto CreditCard by Gson
                                    // field names.
                                    listener.onSuccessGetCreditsCards(gson.fromJson(jsonObject.getAsJsonArray("results").toString(), listType));
                                }else{
                                    listener.noCreditCards();
                                }
                            }else {
                                listener.noCreditCards();
                            }
                        }
                    }
                } else {
                    listener.onErrorGetCreditsCards();
                }
            });
        } else {
            listener.onErrorGetCreditsCards();
        }
    }

    /**
     * Deletes one saved card, passing its id as the id_card query parameter of the cards URL. Only
     * HTTP 204 counts as success, and position is handed back unchanged to
     * onSuccessDeleteCreditCard.
     */
    @Override
    public void deleteCreditCard(OnDeleteCreditCard listener, String userId, String cardId, int position) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id_card", cardId);
            Ion.with(context)
                    .load("DELETE", Globals.API_VUSERS + userId + "/cards/?id_card=" + cardId)
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .asJsonObject()
                    .withResponse().setCallback((e, result) -> {
                if (result != null) {

                    if (result.getHeaders().code() != 204) {
                        listener.onErrorDeleteCreditCard();
                    } else {
                        listener.onSuccessDeleteCreditCard(position);
                    }
                } else {
                    listener.onErrorDeleteCreditCard();
                }
            });
        } else {
            listener.onErrorDeleteCreditCard();
        }
    }

    /**
     * Adds a product to the cart. Both HTTP 200 and HTTP 201 count as success, and the response
     * body is not read.
     */
    @Override
    public void addProduct(final OnAddNewProduct listener, String productId, HashMap<String, String> option_ids, String itemQuantity) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            JsonObject features = new JsonObject();
            JsonArray features_array = new JsonArray();
            String typeShop = Utils.getPreferencesString("typeShop");
            if (option_ids != null) {
                for (Map.Entry<String, String> entry : option_ids.entrySet()) {
                    JsonObject feature = new JsonObject();
                    // Options use option_id/selected_option for A2C and feature/selected_value
                    // otherwise, the same shapes modifyProduct builds.
                    if ("A2C".equals(typeShop)) {
                        feature.addProperty("option_id", entry.getKey().toString());
                        feature.addProperty("selected_option", entry.getValue().toString());
                    } else {
                        feature.addProperty("feature", entry.getKey().toString());
                        feature.addProperty("selected_value", entry.getValue().toString());
                    }
                    features_array.add(feature);
                }
            }

            if ("A2C".equals(typeShop)) {
                features.addProperty("product_id", productId);
                // itemQuantity must be a decimal integer string because Integer.valueOf runs
                // before any request is sent. For example, "2" becomes 2, while "2.0" throws
                // NumberFormatException.
                features.addProperty("product_quantity", Integer.valueOf(itemQuantity));
                features.add("options", features_array);
            } else {
                // The non-A2C body needs a numeric product id, so productId must parse as an
                // integer there. A2C sends the string as given.
                features.addProperty("product", Integer.valueOf(productId));
                features.add("features", features_array);
                features.addProperty("quantity", Integer.valueOf(itemQuantity));
            }
            Utils.log("addProduct to Cart JSON: " + features.toString());
            Ion.with(context)
                    .load("POST",
                            "A2C".equals(typeShop) ? (Globals.API_SHOP_CART) : (Globals.API_PRODUCTS_CART))
                    .setHeader("Authorization", Utils.getAuthHeaderToken()).setJsonObjectBody(features)
                    .asJsonObject()
                    .withResponse().setCallback((e, result) -> {
                if (result != null) {
                    // The status code is logged on failure only; the listener gets no detail.
                    if (result.getHeaders().code() != 201 && result.getHeaders().code() != 200) {
                        Utils.log("addProduct to cart error:" + result.getHeaders().code());
                        listener.onErrorAddNewProduct();
                    } else {
                        Utils.log("addProduct to cart success");
                        listener.onSuccessAddNewProduct();
                    }
                } else {
                    listener.onErrorAddNewProduct();
                }
            });
        } else {
            listener.onErrorAddNewProduct();
        }
    }

    /**
     * Buys one product without using the cart. For A2C only savedOrderId and cardId are sent to
     * API_SHOP_PAYMENT, and the product, option, quantity, payType and total arguments go unused.
     * The other backend receives the full item with pay type, card and total at
     * API_DIRECT_PURCHASE. Both accept only HTTP 200.
     */
    @Override
    public void directPurchase(OnDirectPurchase listener, String productId, HashMap<String, String> option_ids, String itemQuantity,
                               String cardId, String payType, Double total, String savedOrderId) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            JsonObject features = new JsonObject();
            String typeShop = Utils.getPreferencesString("typeShop");
            if ("A2C".equals(typeShop)){
                features.addProperty("order_id", savedOrderId);
                features.addProperty("card_id", cardId);
            }else {
                // Options here are built only in the feature/selected_value shape, since the A2C
                // body carries none.
                JsonArray features_array = new JsonArray();
                if (option_ids != null) {
                    for (Map.Entry<String, String> entry : option_ids.entrySet()) {
                        JsonObject feature = new JsonObject();
                        feature.addProperty("feature", entry.getKey().toString());
                        feature.addProperty("selected_value", entry.getValue().toString());
                        features_array.add(feature);
                    }
                }

                features.addProperty("product", Integer.valueOf(productId));
                features.add("features", features_array);
                features.addProperty("quantity", Integer.valueOf(itemQuantity));
                features.addProperty("pay_type", payType);
                features.addProperty("card_id", cardId);
                // total is sent as a JSON number, and a null Double is added as JSON null.
                features.addProperty("total", total);
            }
            Ion.with(context)
                    .load("POST",
                            "A2C".equals(typeShop) ? (Globals.API_SHOP_PAYMENT) : (Globals.API_DIRECT_PURCHASE))
                    .setHeader("Authorization", Utils.getAuthHeaderToken()).setJsonObjectBody(features)
                    .asJsonObject()
                    .withResponse().setCallback((e, result) -> {
                if (result != null) {
                    // Both branches succeed on exactly HTTP 200 and differ only in how the test is
                    // written.
                    if ("A2C".equals(typeShop)){
                        if (result.getHeaders().code() == 200) {
                            listener.onSuccessDirectPurchase();
                        } else {
                            listener.onErrorDirectPurchase();
                        }
                    }else{
                        if (result.getHeaders().code() != 200) {
                            listener.onErrorDirectPurchase();
                        } else {
                            listener.onSuccessDirectPurchase();
                        }
                    }
                } else {
                    listener.onErrorDirectPurchase();
                }
            });
        } else {
            listener.onErrorDirectPurchase();
        }
    }

    /**
     * Builds a price Summary for buying one product directly. A2C reuses savedOrderId when it is
     * non-empty. Otherwise it creates an order from the product and then reads that order back
     * through getOrderSummary. The other backend asks API_SUMMARY to price the item.
     */
    @Override
    public void getSummaryDirect(OnGetSummary listener, Product product, List<FeaturesSelected> features,
                                 String itemQuantity, String total, String savedOrderId) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            String typeShop = Utils.getPreferencesString("typeShop");
            if ("A2C".equals(typeShop)){
                if (!TextUtils.isEmpty(savedOrderId)) {
                    getOrderSummary(listener, savedOrderId);
                }else{
                    JsonObject jsonObject = new JsonObject();
                    // The order body uses flat numbered keys: item index 1 for the single product,
                    // and a second index for each selected option.
                    jsonObject.addProperty("order_payment_method", "Payment on OTT");
                    jsonObject.addProperty("order_item_id_1", product.getId());
                    jsonObject.addProperty("order_item_name_1", product.getName());
                    // An empty model is sent as a single space rather than left out.
                    jsonObject.addProperty("order_item_model_1", TextUtils.isEmpty(product.getModel()) ? " " : product.getModel());
                    jsonObject.addProperty("order_item_price_1", total);
                    jsonObject.addProperty("order_item_quantity_1", itemQuantity);
                    // With two features, color red and size M, the loop adds
                    // order_item_option_name_1_1=color, order_item_option_value_1_1=red and
                    // order_item_option_price_1_1=0, and then the same three keys ending in _1_2
                    // for size M.
                    if (features != null && features.size() > 0) {
                        for (int i = 0; i < features.size(); i++) {
                            jsonObject.addProperty("order_item_option_name_1_" + (i + 1), features.get(i).getFeature().getName());
                            jsonObject.addProperty("order_item_option_value_1_" +(i + 1), features.get(i).getSelectedvalue().getValue());
                            jsonObject.addProperty("order_item_option_price_1_" + (i + 1), 0);
                        }
                    }
                    Ion.with(context)
                            .load("POST", Globals.API_SHOP_ORDER)
                            .setHeader("Authorization", Utils.getAuthHeaderToken())
                            .setJsonObjectBody(jsonObject)
                            .asJsonObject()
                            .withResponse().setCallback((e, result) -> {
                        if (result != null) {
                            // When the error body has an "error" field, its text is passed on to
                            // the listener; otherwise the listener gets null.
                            if (result.getHeaders().code() != 200) {
                                JsonObject jsonObjectError = result.getResult();
                                String error = null;
                                if (jsonObjectError != null && jsonObjectError.get("error") != null) {
                                    error = jsonObjectError.get("error").getAsString();
                                }
                                listener.onErrorSummary(error);
                            } else {
                                Utils.log("Process Cart, " + result.getResult());
                                // The new order's id is read from order_id and a second request
                                // fetches its totals. The listener is therefore answered by
                                // getOrderSummary, not by this callback.
                                getOrderSummary(listener, result.getResult().get("order_id").getAsString());
                            }
                        } else {
                            listener.onErrorSummary(null);
                        }
                    });
                }
            }else {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("id", product.getId());
                // total must parse as a float and itemQuantity as an int before anything is sent.
                // For example, "19.90" and "3" give 19.9 and 3.
                jsonObject.addProperty("price", Float.valueOf(total));
                jsonObject.addProperty("quantity", Integer.valueOf(itemQuantity));
                Ion.with(context)
                        .load(Globals.API_SUMMARY)
                        .setHeader("Authorization", Utils.getAuthHeaderToken())
                        .setJsonObjectBody(jsonObject)
                        .as(new TypeToken<Summary>() {
                        })
                        .withResponse().setCallback((e, result) -> {
                    // This branch tests the exception rather than the response. A failed request
                    // or a body that cannot be parsed into Summary both arrive as a non-null e.
                    if (e == null) {
                        if (result.getHeaders().code() == 200) {
                            listener.onSuccessSummary(result.getResult());
                        } else {
                            listener.onErrorSummary(null);
                        }
                    } else {
                        listener.onErrorSummary(null);
                    }

                });
            }

        } else {
            listener.onErrorSummary(null);
        }
    }

    /**
     * Cart-wide counterpart of getSummaryDirect. For A2C it turns the stored cart into an order
     * through API_SHOP_CART_PROCESS unless savedOrderId is already set. The other backend prices
     * the given total through API_SUMMARY.
     */
    @Override
    public void getSummary(OnGetSummary listener, String total, String savedOrderId) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            String typeShop = Utils.getPreferencesString("typeShop");
            if ("A2C".equals(typeShop)){
                if (!TextUtils.isEmpty(savedOrderId)) {
                    getOrderSummary(listener, savedOrderId);
                }else {
                    // Only the payment method is sent in this body; the cart contents are not
                    // included.
                    JsonObject jsonObject_process_cart = new JsonObject();
                    jsonObject_process_cart.addProperty("order_payment_method", "Payment on OTT");
                    Ion.with(context)
                            .load("POST", Globals.API_SHOP_CART_PROCESS)
                            .setHeader("Authorization", Utils.getAuthHeaderToken())
                            .setJsonObjectBody(jsonObject_process_cart)
                            .asJsonObject()
                            .withResponse()
                            .setCallback((e, result) -> {
                        if (result != null) {
                            if (result.getHeaders().code() != 200) {
                                JsonObject jsonObjectError = result.getResult();
                                String error = null;
                                if (jsonObjectError != null && jsonObjectError.get("error") != null) {
                                    error = jsonObjectError.get("error").getAsString();
                                }
                                listener.onErrorSummary(error);
                            } else {
                                Utils.log("Process Cart, " + result.getResult());
                                // As in getSummaryDirect, the created order_id is handed to
                                // getOrderSummary, which answers the listener.
                                getOrderSummary(listener, result.getResult().get("order_id").getAsString());
                            }
                        } else {
                            listener.onErrorSummary(null);
                        }
                    });

                }
            }else {
                JsonObject jsonObject = new JsonObject();
                // total goes out as a float, so "25" is sent as 25.0, while a non-numeric string
                // throws NumberFormatException before any request.
                jsonObject.addProperty("total", Float.valueOf(total));
                Ion.with(context)
                        .load(Globals.API_SUMMARY)
                        .setHeader("Authorization", Utils.getAuthHeaderToken())
                        .setJsonObjectBody(jsonObject)
                        .as(new TypeToken<Summary>() {
                        })
                        .withResponse().setCallback((e, result) -> {
                    if (e == null) {
                        if (result.getHeaders().code() == 200) {
                            listener.onSuccessSummary(result.getResult());
                        } else {
                            listener.onErrorSummary(null);
                        }
                    } else {
                        listener.onErrorSummary(null);
                    }

                });
            }
        } else {
            listener.onErrorSummary(null);
        }
    }

    /**
     * Fetches an A2C order with params=force_all and copies its subtotal, tax, total and shipping
     * into a new Summary that also stores the order id, which purchaseCart later sends as
     * order_id. It makes no network check itself; every caller runs it inside its own check.
     */
    private void getOrderSummary(OnGetSummary listener, String orderId) {
        Ion.with(context)
                .load(Globals.API_SHOP_ORDER + "/?order_id=" + orderId + "&params=force_all")
                .setHeader("Authorization", Utils.getAuthHeaderToken())
                .as(new TypeToken<OrderApi2Cart>() {})
                .withResponse().setCallback((e, result) -> {
            // A missing response, missing headers, a status other than HTTP 200 or an unparsed
            // body each give onErrorSummary(null). When the body is present, its totals object is
            // read without a further check.
            if (result != null && result.getHeaders() != null && result.getHeaders().code() == 200 && result.getResult() != null) {
                Summary summaryObj = new Summary();
                summaryObj.setOrder_id(orderId);
                summaryObj.setSubtotal(result.getResult().totals.subtotal);
                summaryObj.setTax(result.getResult().totals.tax);
                summaryObj.setTotal(result.getResult().totals.total);
                // The shipping amount is stored through setEnvio.
                summaryObj.setEnvio(result.getResult().totals.shipping);
                listener.onSuccessSummary(summaryObj);
            } else {
                listener.onErrorSummary(null);
            }

        });
    }

    /**
     * Fetches one product's detail. An A2C body is parsed as ProductApi2Cart and converted with
     * Utils.productApi2CartToProduct. A body from the other backend is parsed straight into
     * Product. A non-200 status or an exception calls onErrorGetProduct.
     */
    @Override
    public void getProduct(final OnGetProduct listener, String productId) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            // typeShop is final because the callback lambda reads it again to choose the parse
            // type.
            final String typeShop = Utils.getPreferencesString("typeShop");
            // For productId "7", A2C loads API_SHOP_PRODUCTS + "?id=7&params=force_all" and the
            // other backend loads API_PRODUCT + "7/".
            String url = "A2C".equals(typeShop) ? (Globals.API_SHOP_PRODUCTS + "?id=" + productId + "&params=force_all") : (Globals.API_PRODUCT + productId + "/");
            Ion.with(context)
                    .load(url)
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .asJsonObject()
                    .withResponse().setCallback((e, result) -> {
                // Only the exception is checked; when e is null the response and its headers are
                // used as present.
                if (e == null) {

                    if (result.getHeaders().code() == 200) {
                        Gson mGson = new Gson();
                        Type typeProduct;
                        if ("A2C".equals(typeShop)) {
                            typeProduct = new TypeToken<ProductApi2Cart>() {
                            }.getType();
                            ProductApi2Cart productApi2Cart = mGson.fromJson(result.getResult(), typeProduct);
                            listener.onSuccessGetProduct((Utils.productApi2CartToProduct(productApi2Cart, false)));
                        } else {
                            typeProduct = new TypeToken<Product>() {
                            }.getType();
                            listener.onSuccessGetProduct(mGson.fromJson(result.getResult(), typeProduct));
                        }


                    } else {
                        listener.onErrorGetProduct();
                    }
                } else {
                    listener.onErrorGetProduct();
                }
            });
        } else {
            listener.onErrorGetProduct();
        }
    }

    /**
     * Loads the A2C child products of a product and turns each child that has combination data
     * into a Combination. It never reports failure: no network, a failed request or a total_count
     * of zero all give an empty list through onSuccessGetChildProduct.
     */
    @Override
    public void getChildProductApi2Cart(OnGetChildProduct listener, String productId) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            // This request is built on the application instance's base context instead of the
            // inherited context.
            Ion.with(OblemexApp.getInstance().getBaseContext())
                    .load(Globals.API_SHOP_PRODUCT_CHILD + productId)
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .as(new TypeToken<ProductChildrenResultApi2Cart>() {})
                    .withResponse().setCallback((e, result) -> {
                ArrayList<Combination> productCombinations = new ArrayList<>();
                if (result != null && result.getResult() != null &&
                        result.getResult().total_count > 0){
                    for (ProductChildrenApi2Cart child: result.getResult().children){
                        // Children without combination data are skipped and do not appear in the
                        // list.
                        if (child.combination != null) {
                            Combination productCombination = new Combination();
                            productCombination.featuresMaps = new HashMap<>();

                            productCombination.id = child.id;
                            productCombination.available = child.avail_for_sale;
                            productCombination.price = child.default_price;
                            productCombination.advanced_prices = child.advanced_price;
                            // Each available image of type IMAGE_TYPE_BASE overwrites the field,
                            // so the last match is kept. With no match the image stays unset.
                            for (ImageApi2Cart image : child.images){
                                if (image.avail && "IMAGE_TYPE_BASE".equals(image.type))
                                    productCombination.image = image.http_path;
                            }

                            // featuresMaps maps option id to option value id, so a repeated option
                            // id keeps its last value.
                            for (CombinationApi2Cart comb : child.combination) {
                                productCombination.featuresMaps.put(comb.option_id, comb.option_value_id);
                            }

                            productCombinations.add(productCombination);
                        }
                    }
                }
                listener.onSuccessGetChildProduct(productCombinations);
            });
        }
        else{
            listener.onSuccessGetChildProduct(new ArrayList<>());
        }
    }

    /**
     * Pays a subscription with a saved card for the given device. Only HTTP 200 counts as success,
     * and every failure passes a message string to onErrorSubscription.
     */
    @Override
    public void setSubscriptionPay(OnSubscritionPay listener, String id_subscription, String total, String id_card, String device) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            JsonObject jsonObject = new JsonObject();
            // total is sent as a float when it contains a dot and as an integer otherwise: "9.99"
            // becomes 9.99 and "10" becomes 10. A decimal string that fails to parse is caught and
            // logged, and the request is then sent without a total field.
            if (total.contains(".")) {
                try {
                    jsonObject.addProperty("total", Float.parseFloat(total));
                } catch (ArithmeticException|IllegalArgumentException e) {
                    e.printStackTrace();
                }

            } else
                jsonObject.addProperty("total", Integer.valueOf(total));


            // The subscription id, card id and device are sent as strings, exactly as passed in.
            jsonObject.addProperty("id_subscription", id_subscription);
            jsonObject.addProperty("card_id", id_card);
            jsonObject.addProperty("device", device);
            Ion.with(context)
                    .load(Globals.API_PAY_SUBSCRIPTION)
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .setJsonObjectBody(jsonObject)
                    .asJsonObject()
                    .withResponse().setCallback((e, result) -> {
                if (result != null) {
                    if (result.getHeaders().code() == 200) {
                        listener.onSuccessSubscription();
                    } else {
                        // A non-200 status passes the JSON form of "detail" as the message, or the
                        // local one when the body has none.
                        listener.onErrorSubscription(result.getResult() != null && result.getResult().has("detail")
                                ? result.getResult().get("detail").toString() : context.getString(R.string.error_pay_subscription));
                    }
                } else {
                    // A missing response and a missing network both use the local
                    // error_pay_subscription text.
                    listener.onErrorSubscription(context.getString(R.string.error_pay_subscription));
                }

            });
        } else {
            listener.onErrorSubscription(context.getString(R.string.error_pay_subscription));
        }
    }
}
