/*
 * Issues the network calls behind the listen screen: fetching an interactivity, a product or a
 * resource by id, and sending a usage statistic. Each method first checks connectivity, then calls
 * refreshToken and sends the auth header. It calls the listener's success method only on HTTP 200.
 * No network, no response, 401 or any other status all go to the same error method.
 */
package com.oblemex.interactvtymobile.oblemex.ui.listen.interactor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.common.ContextApplication;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.ProductApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.IndProduct;
import com.oblemex.interactvtymobile.oblemex.data.model.InteractivityComplete;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.koushikdutta.ion.Ion;

import java.lang.reflect.Type;
import java.util.Objects;

public class ListenInteractor extends ContextApplication implements ListenInteractorInterface {

    /**
     * The URL is the interactivities endpoint plus the id plus a trailing slash, so id 7 gives
     * API_INTERACTIVITIES + "7/". The body is parsed into InteractivityComplete before the
     * listener receives it.
     */
    @Override
    public void onGetInteractivity(onListenerGetInteractivity listener, String id) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            Ion.with(context)
                    .load(Globals.API_INTERACTIVITIES + id + "/")
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .as(new TypeToken<InteractivityComplete>() {
                    })
                    .withResponse().setCallback((e, result) -> {
                // A null result means the request produced no response, so there is no status code
                // to read.
                if (result == null) {
                    listener.onErrorInteractivity();
                } else if (result.getHeaders().code() == 401) {
                    listener.onErrorInteractivity();
                } else if (result.getHeaders().code() == 200) {
                    listener.onSuccessInteractivity(result.getResult());
                } else {
                    listener.onErrorInteractivity();
                }
            });
        } else {
            // Without a network the error callback runs at once, before this method returns,
            // instead of from a later network callback.
            listener.onErrorInteractivity();
        }
    }

    @Override
    public void onSendACR(onSendACRInterface listener, String device, String interactivityId, String type) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            final JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("device", device);
            jsonObject.addProperty("type", type);
            jsonObject.addProperty("use", "USE");
            jsonObject.addProperty("interactivity_id", interactivityId);
            // Unlike the other calls here, this URL takes no id; the interactivity is named in the
            // body instead.
            Ion.with(context)
                    .load(Globals.API_INTERACTIVITY_STATISTIC)
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .setJsonObjectBody(jsonObject)
                    .asJsonObject()
                    .withResponse().setCallback((e, result) -> {
                if (result == null) {
                    listener.onErrorSendACR();
                } else if (result.getHeaders().code() == 401) {
                    listener.onErrorSendACR();
                } else if (result.getHeaders().code() == 200) {
                    listener.onSuccessSendACR();
                } else {
                    listener.onErrorSendACR();
                }
            });
        } else {
            listener.onErrorSendACR();
        }
    }

    @Override
    public void onGetProduct(OnGetProductInterface listener, String id){
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            Ion.with(context)
                    .load(Globals.API_PRODUCT + id + "/")
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .as(new TypeToken<IndProduct>() {
                    })
                    .withResponse().setCallback((e, result) -> {
                if (result == null) {
                    listener.onErrorGetProduct();
                } else if (result.getHeaders().code() == 401) {
                    listener.onErrorGetProduct();
                } else if (result.getHeaders().code() == 200) {
                    listener.onSuccessGetProduct(result.getResult());
                } else {
                    listener.onErrorGetProduct();
                }
            });
        } else {
            listener.onErrorGetProduct();
        }
    }

    @Override
    public void onGetResource(OnGetResourceInterface listener, String id) {
        if (Utils.isNetworkAvailable(context)) {
            refreshToken();
            // typeShop is read once and captured by the callback, so the URL choice and the
            // parsing choice below stay in agreement even if the preference changes while the
            // request is running.
            final String typeShop = Utils.getPreferencesString("typeShop");
            // For "A2C" the id goes in as a query parameter, for example id 42 gives
            // "?id=42&params=force_all". Any other value, including null, uses the resources path.
            String productUrl = Objects.equals("A2C", typeShop) ?
                    Globals.API_SHOP_PRODUCTS + "?id=" + id + "&params=force_all"
                    : Globals.API_RESOURCES + id + "/";
            Ion.with(context)
                    .load(productUrl)
                    .setHeader("Authorization", Utils.getAuthHeaderToken())
                    .asJsonObject()
                    .withResponse()
                    .setCallback((e, result) -> {
                        if (result == null) {
                            listener.onErrorGetResource();
                        } else if (result.getHeaders().code() == 401) {
                            listener.onErrorGetResource();
                        } else if (result.getHeaders().code() == 200) {
                            // A ClassCastException while reading the body is turned into an error
                            // call instead of leaving the callback.
                            try {
                                Gson gson = new Gson();
                                if (Objects.equals("A2C", typeShop)) {
                                    Type type = new TypeToken<ProductApi2Cart>() {
                                    }.getType();

                                    // For A2C the whole response object maps to ProductApi2Cart,
                                    // which is then converted to a Product with the false flag.
                                    ProductApi2Cart productApi2Cart = gson.fromJson(result.getResult(), type);
                                    listener.onSuccessGetResource(Utils.productApi2CartToProduct(productApi2Cart, false));
                                } else {
                                    // For any other shop type the Product sits under the "product"
                                    // key of the response and is parsed again from that object's
                                    // JSON text.
                                    JsonObject product = result.getResult().getAsJsonObject("product");
                                    Type type = new TypeToken<Product>() {
                                    }.getType();
                                    listener.onSuccessGetResource(gson.fromJson(product.toString(), type));
                                }

                            } catch (ClassCastException exception) {
                                listener.onErrorGetResource();
                            }
                        } else {
                            listener.onErrorGetResource();
                        }
                    });
        } else {
            listener.onErrorGetResource();
        }
    }
}
