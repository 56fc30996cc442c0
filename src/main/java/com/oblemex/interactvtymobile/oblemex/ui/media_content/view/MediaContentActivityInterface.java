/*
 * Callbacks for the content detail screen, mostly as success and error pairs. There is one pair
 * per request: content, adding a product, test, plain, ads, favourite change, favourite delete and
 * store product.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import com.android.billingclient.api.SkuDetails;
import com.oblemex.interactvtymobile.oblemex.data.model.Ad;
import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.Plain;
import com.oblemex.interactvtymobile.oblemex.data.model.Test;

import java.util.ArrayList;

/**
 * Calls from MediaContentPresent and CartPresenter to the content detail screen.
 */
public interface MediaContentActivityInterface {
    void goToMediaContent(Content content);
    void errorGetMediaContent();
    void successAddProduct();
    void errorAddProduct();
    void successGetTest(Test test);
    void errorGetTest();
    void successGetPlain(Plain plain);
    void onErrorGetPlain();
    void onSuccessGetAds(ArrayList<Ad> ads);
    void onErrorGetAds();
    /**
     * The favourite change has three callbacks: the new state for the icon, then separate error
     * and success reports.
     */
    void changeFavoriteIcon(boolean favorite);
    void showErrorChangeFavoriteIcon();
    void showSuccessChangeFavoriteIcon();
    /**
     * 0 once the favourite is removed.
     */
    void setContentFavoriteId(int favoriteId);
    void showDeleteFavorite();
    void showDeleteFavoriteError();
    /**
     * Product details arrive as billing SkuDetails.
     */
    void onSuccessGetProduct(SkuDetails skuDetails);
    void onErrorGetProduct();
}
