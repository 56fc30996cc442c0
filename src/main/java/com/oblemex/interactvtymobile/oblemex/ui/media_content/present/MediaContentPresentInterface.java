package com.oblemex.interactvtymobile.oblemex.ui.media_content.present;

/**
 * Content, category, test, plain, ad, favourite and store product requests. Results come back
 * through the view interface that created the presenter.
 */
public interface MediaContentPresentInterface {
    void getContentList(String language);
    void getContent(int contentId);
    void getCategory(int categoryId);
    void getTest(int testId);
    void getPlain(int plainId);
    void getAds(int contentId);
    void changeFavorite(boolean favorite, int contentId);
    void deleteFavorite(int contentId);
    /**
     * Has no callback.
     */
    void setLastSeen(int contentId);
    /**
     * Product results reach the view as onSuccessGetProduct or onErrorGetProduct.
     */
    void getProductRevenueCat(String sku);
}
