/*
 * Fetches media content, content lists, categories, tests, plain items and ads from the backend
 * API, adds and deletes favorites, and records the last-seen content; it also looks up a one-off
 * purchase product through RevenueCat. Each backend method calls the inherited refreshToken() and
 * then reads the Authorization header from Utils. It builds the request with Ion and reports the
 * outcome asynchronously through the matching listener from MediaContentInteractorInterface. For
 * the GET requests, only HTTP 200 counts as success. Where a listener takes an error code, it
 * receives the HTTP status, or 0 when there is no network or no response.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.interactor;

import android.location.Location;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.common.ContextApplication;
import com.oblemex.interactvtymobile.oblemex.data.model.Ad;
import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentResult;
import com.oblemex.interactvtymobile.oblemex.data.model.FavoriteResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Plain;
import com.oblemex.interactvtymobile.oblemex.data.model.Test;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;
import com.koushikdutta.ion.Ion;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.GetSkusResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds no state of its own; it uses the context inherited from ContextApplication both for
 * connectivity checks and as Ion's request context.
 */
public class MediaContentInteractor extends ContextApplication implements MediaContentInteractorInterface {

  @Override
  public void getProductRevenueCat(OnGetProductRevenueCat listener, String sku) {
    // The single SKU is wrapped in a one-element list because the RevenueCat query takes a list,
    // and only non-subscription products are queried.
    OblemexApp.appPurchases.getNonSubscriptionSkus(Arrays.asList(sku), new GetSkusResponseListener() {
      @Override
      public void onReceived(List<SkuDetails> products) {
        // A null or empty list counts as not found; if several details come back, only the first
        // is passed on.
        if (products != null && products.size() > 0) {
          listener.onSuccessGetProduct(products.get(0));
        } else {
          listener.onErrorGetProduct();
        }
      }

      @Override
      public void onError(PurchasesError error) {
        // The PurchasesError is dropped, so the listener gets the same call for a failed query as
        // for a missing product.
        listener.onErrorGetProduct();
      }
    });
  }

  @Override
  public void getContentList(OnGetContentList listener, String language) {
    // Without connectivity the listener gets error code 0 at once, the same code used when no
    // response object arrives.
    if(Utils.isNetworkAvailable(this.context)) {
      refreshToken();

      // The language is inserted into the URL without encoding, so it must already be
      // URL-safe. The page size of 1000 asks for everything in one page; no further pages are
      // requested.
      String url = String.format("%s?root=true&page_size=1000&language=%s", Globals.API_CATEGORY_CONTENT, language);

      // Location parameters are added for every flavor except Cepsa. For example, language "es" on
      // a Canalsur build gives
      // ...?root=true&page_size=1000&language=es&latitude=<lat>&longitude=<lon>&preview=1.
      if (!Utils.isCepsaFlavor()) {
        Location location = Utils.getLocation();

        url += String.format("&latitude=%s&longitude=%s", location.getLatitude(), location.getLongitude());
      }

      if (Utils.isCanalsurFlavor()) {
        url += "&preview=1";
      }

      Ion
        .with(this.context)
        .load(url)
        .setHeader("Authorization", Utils.getAuthHeaderToken())
        .as(new TypeToken<ContentResult>() {})
        .withResponse()
        .setCallback((exception, result) -> {
          // The exception argument is not inspected; a null response object alone marks a failed
          // request, and any other status, including other 2xx codes, is passed to the error
          // callback.
          if(result != null) {
            if(result.getHeaders().code() == 200){
              listener.onSuccessGetContentList(result.getResult());
            } else {
              listener.onErrorGetContentList(result.getHeaders().code());
            }
          } else {
            listener.onErrorGetContentList(0);
          }
        });
    } else {
      listener.onErrorGetContentList(0);
    }
  }

  @Override
  public void getContent(OnGetContent listener, int id) {
    if(Utils.isNetworkAvailable(this.context)) {
      refreshToken();

      // For id 42 this gives API_CONTENT followed by "42/". No query string exists yet, so the
      // preview flag below has to start with '?' rather than '&'.
      String url =  Globals.API_CONTENT + id + "/";

      if (Utils.isCanalsurFlavor()) {
        url += "?preview=1";
      }

      Ion
      .with(this.context)
      .load(url)
      .setHeader("Authorization", Utils.getAuthHeaderToken())
      .as(new TypeToken<Content>() {})
      .withResponse()
      .setCallback((exception, result) -> {
        if(result != null) {
          if(result.getHeaders().code() == 200){
            listener.onSuccesGetContent(result.getResult());
          } else {
            listener.onErrorOnGetContent(result.getHeaders().code());
          }
        } else {
          listener.onErrorOnGetContent(0);
        }
      });
    } else {
      listener.onErrorOnGetContent(0);
    }
  }

  @Override
  public void getCategory(OnGetCategory listener, int id) {
    if(Utils.isNetworkAvailable(this.context)) {
      refreshToken();
      // Unlike getContentList, this request sends the location for every flavor.
      Location location = Utils.getLocation();

      // The id goes into the path before the trailing slash, so the query already starts with
      // "?latitude" and the preview flag is appended with '&'.
      String url = String.format("%s%s/?latitude=%s&longitude=%s", Globals.API_CATEGORY_CONTENT, id, location.getLatitude(), location.getLongitude());

      if (Utils.isCanalsurFlavor()) {
        url += "&preview=1";
      }

      Ion
      .with(this.context)
      .load(url)
      .setHeader("Authorization", Utils.getAuthHeaderToken())
      .as(new TypeToken<ContentCategory>() {})
      .withResponse()
      .setCallback((exception, result) -> {
        if(result != null) {
          if(result.getHeaders().code() == 200){
            listener.onSuccessGetCategory(result.getResult());
          } else {
            listener.onErrorGetCategory(result.getHeaders().code());
          }
        } else {
          listener.onErrorGetCategory(0);
        }
      });
    } else {
      listener.onErrorGetCategory(0);
    }
  }

  @Override
  public void getTest(OnGetTest listener, int id) {
    if(Utils.isNetworkAvailable(this.context)) {
      refreshToken();

      // No flavor-specific parameters are added, and the error callback takes no status, so every
      // failure looks the same to the caller.
      Ion
      .with(this.context)
      .load(Globals.API_TEST + id + "/")
      .setHeader("Authorization", Utils.getAuthHeaderToken())
      .as(new TypeToken<Test>() {})
      .withResponse()
      .setCallback((exception, result) -> {
        if(result != null) {
          if(result.getHeaders().code() == 200){
            listener.onSuccessGetTest(result.getResult());
          } else {
            listener.onErrorGetTest();
          }
        } else {
          listener.onErrorGetTest();
        }
      });
    } else {
      listener.onErrorGetTest();
    }
  }

  @Override
  public void getPlain(OnGetPlain listener, int id) {
    if(Utils.isNetworkAvailable(this.context)) {
      refreshToken();

      // Mirrors getTest: the id plus a trailing slash goes into the path, and a non-200 status, a
      // missing response and no network all end in onErrorGetPlain.
      Ion
      .with(this.context)
      .load(Globals.API_PLAIN + id + "/")
      .setHeader("Authorization", Utils.getAuthHeaderToken())
      .as(new TypeToken<Plain>() {})
      .withResponse()
      .setCallback((exception, result) -> {
        if(result != null) {
          if(result.getHeaders().code() == 200){
            listener.onSuccessGetPlain(result.getResult());
          } else {
            listener.onErrorGetPlain();
          }
        } else {
          listener.onErrorGetPlain();
        }
      });
    } else {
      listener.onErrorGetPlain();
    }
  }


  @Override
  public void getAds(OnGetAds listener, int id) {

    if(Utils.isNetworkAvailable(this.context)) {

      refreshToken();

      // The id is appended directly to API_ADS with no trailing slash, and the body is parsed as a
      // JSON array of Ad objects.
      Ion
      .with(this.context)
      .load(Globals.API_ADS + id)
      .setHeader("Authorization", Utils.getAuthHeaderToken())
      .as(new TypeToken<ArrayList<Ad>>() {})
      .withResponse()
      .setCallback((exception, result) -> {
        if(result != null) {
          if(result.getHeaders().code() == 200){
            listener.onSuccessGetAds(result.getResult());
          } else {
            listener.onErrorGetAds();
          }
        } else {
          listener.onErrorGetAds();
        }
      });
    } else {
      listener.onErrorGetAds();
    }
  }

  @Override
  public void changeFavorite(boolean isAdding, int id, OnChangeFavorite listener) {
    refreshToken();

    // The server receives a JSON object of the form {"content": id}.
    JsonObject json = new JsonObject();
    json.addProperty("content", id);

    Ion
    .with(this.context)
    .load(Globals.API_FAVORITE)
    .setHeader("Authorization", Utils.getAuthHeaderToken())
    .setJsonObjectBody(json)
    .as(new TypeToken<FavoriteResponse>() {})
    .withResponse()
    .setCallback((exception, result) -> {
        // Only status 201 counts as success, and the parsed FavoriteResponse is then passed to the
        // listener.
        if (result == null){
          listener.onErrorChangeFavorite();
        } else if (result.getHeaders().code() == 201) {
          listener.onSuccessChangeFavorite(result.getResult());
        } else {
          listener.onErrorChangeFavorite();
        }
        });
  }

  @Override
  public void deleteFavorite(int id, OnDeleteFavorite listener) {
    refreshToken();
    // Sends an HTTP DELETE to API_FAVORITE followed by the id and a slash. The body is read as a
    // string but never used, because success depends only on status 204.
    Ion
    .with(this.context)
    .load("DELETE", Globals.API_FAVORITE + id + "/")
    .setHeader("Authorization", Utils.getAuthHeaderToken())
    .asString()
    .withResponse()
    .setCallback((exception, result) -> {
        if (result == null){
          listener.onErrorDeleteFavorite();
        } else if (result.getHeaders().code() == 204) {
          listener.onSuccessDeleteeFavorite();
        } else {
          listener.onErrorDeleteFavorite();
        }
      });

  }

  @Override
  public void setLastSeen(int id) {
    refreshToken();

    JsonObject json = new JsonObject();
    json.addProperty("content", id);

    // There is no listener; the callback only writes the exception or the response body to the
    // debug log under the LASTSEEN tag.
    Ion
    .with(this.context)
    .load(Globals.API_LAST_SEEN)
    .setHeader("Authorization", Utils.getAuthHeaderToken())
    .setJsonObjectBody(json)
    .asString()
    .withResponse()
    .setCallback((exception, result) -> {
        if (result == null){
          Log.d("LASTSEEN", "ERROR:" + exception);
        } else {
          Log.d("LASTSEEN", "ERROR:" + result.getResult());
        }
        });
  }
}
