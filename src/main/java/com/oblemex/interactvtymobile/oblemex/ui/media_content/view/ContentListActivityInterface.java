package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import com.android.billingclient.api.SkuDetails;
import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentResult;

/**
 * Calls from MediaContentPresent to the category list screen.
 */
public interface ContentListActivityInterface {
    void showContentMedia(ContentResult contentResult);
    /**
     * errorCode is the HTTP status, or 0 when there was no response.
     */
    void showErrorMessage(int errorCode);
    void showMedia(Content content);
    void successGetCategory(ContentCategory category);
    /**
     * Takes billing SkuDetails, whereas the player screen's callback takes the app's Product
     * model.
     */
    void onSuccessGetProduct(SkuDetails skuDetails);
    void onErrorGetProduct();
}
