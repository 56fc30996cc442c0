/*
 * Declares the contract for the media content interactor. Each request method takes its own
 * single-purpose listener, whose success method carries the parsed result and whose error method
 * reports failure. In MediaContentInteractor, listeners with an int errorCode receive the HTTP
 * status, or 0 when there was no network or no response. The other listeners report failure
 * without detail.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.interactor;

import com.android.billingclient.api.SkuDetails;
import com.oblemex.interactvtymobile.oblemex.data.model.Ad;
import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentResult;
import com.oblemex.interactvtymobile.oblemex.data.model.FavoriteResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Plain;
import com.oblemex.interactvtymobile.oblemex.data.model.Test;

import java.util.ArrayList;

public interface MediaContentInteractorInterface {

  /**
   * On success only the first SKU detail returned by RevenueCat is delivered.
   */
  interface OnGetProductRevenueCat {
    void onSuccessGetProduct(SkuDetails product);
    void onErrorGetProduct();
  }

  interface OnGetContentList {
    void onSuccessGetContentList(ContentResult content);
    void onErrorGetContentList(int errorCode);
  }

  interface OnGetContent {
    void onSuccesGetContent(Content content);
    void onErrorOnGetContent(int errorCode);
  }

  interface OnGetCategory{
    void onSuccessGetCategory(ContentCategory category);
    void onErrorGetCategory(int errorCode);
  }

  interface OnGetTest{
    void onSuccessGetTest(Test test);
    void onErrorGetTest();
  }

  interface OnGetPlain{
    void onSuccessGetPlain(Plain plain);
    void onErrorGetPlain();
  }

  interface OnGetAds{
    void onSuccessGetAds(ArrayList<Ad> ads);
    void onErrorGetAds();
  }

  /**
   * MediaContentInteractor reports success only for HTTP status 201.
   */
  interface OnChangeFavorite{
    void onSuccessChangeFavorite(FavoriteResponse favoriteResponse);
    void onErrorChangeFavorite();
  }

  /**
   * The success call carries no payload because only status 204 is checked.
   */
  interface OnDeleteFavorite{
    void onSuccessDeleteeFavorite();
    void onErrorDeleteFavorite();
  }

  void getProductRevenueCat(OnGetProductRevenueCat listener, String sku);
  void getContentList(OnGetContentList listener, String language);
  void getContent(OnGetContent listener, int id);
  void getCategory(OnGetCategory listener, int id);
  void getTest(OnGetTest listener, int id);
  void getPlain(OnGetPlain listener, int id);
  void getAds(OnGetAds listener, int id);
  /**
   * Here, and in deleteFavorite, the listener comes last, while the fetch methods take it first.
   */
  void changeFavorite(boolean isAdding, int id, OnChangeFavorite listener);
  void deleteFavorite(int id, OnDeleteFavorite listener);
  /**
   * Takes no listener; the outcome is only logged.
   */
  void setLastSeen(int id);
}
