/*
 * A presenter that passes media requests to a MediaContentInteractor and routes each result back
 * to the one screen it was built for. The requests cover content lists, single content items,
 * categories, tests, plains, ads, favorites, last-seen marks and store products. Each constructor
 * fills exactly one of the six view fields, and the other five stay null, so most callbacks test
 * every view for null and relay only to the one that exists. The presenter passes itself as the
 * listener on each interactor call, so each request's answer comes back through the matching
 * success or error method implemented here.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.present;

import com.android.billingclient.api.SkuDetails;
import com.oblemex.interactvtymobile.oblemex.data.model.Ad;
import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentResult;
import com.oblemex.interactvtymobile.oblemex.data.model.FavoriteResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Plain;
import com.oblemex.interactvtymobile.oblemex.data.model.Test;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.ProductDetailInterface;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.MainActivityInterface;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.interactor.MediaContentInteractor;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.interactor.MediaContentInteractorInterface;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.ContentListActivityInterface;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentActivityInterface;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentFragmentInterface;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.ReproductorInterface;

import java.util.ArrayList;

/**
 * Implements one interactor listener interface per kind of request. A single instance can
 * therefore be handed to the interactor for any of its calls without extra adapter objects.
 */
public class MediaContentPresent implements MediaContentPresentInterface,
        MediaContentInteractorInterface.OnGetAds,
        MediaContentInteractorInterface.OnGetTest,
        MediaContentInteractorInterface.OnGetPlain,
        MediaContentInteractorInterface.OnGetContentList,
        MediaContentInteractorInterface.OnGetContent,
        MediaContentInteractorInterface.OnGetCategory,
        MediaContentInteractorInterface.OnChangeFavorite,
        MediaContentInteractorInterface.OnDeleteFavorite,
        MediaContentInteractorInterface.OnGetProductRevenueCat{

    /**
     * Set in every constructor and never reassigned, so request methods can call it without a null
     * check.
     */
    private MediaContentInteractorInterface mediaContentInteractorInterface;
    /**
     * Only the view passed to the constructor is non-null; the rest stay null for the presenter's
     * whole life, and relay methods rely on that to decide which screen hears a result.
     */
    private MediaContentFragmentInterface mediaContentFragmentInterface;
    private MediaContentActivityInterface mediaContentActivityInterface;
    private ContentListActivityInterface contentListActivityInterface;
    private ReproductorInterface reproductorInterface;
    private ProductDetailInterface productDetailInterface;
    private MainActivityInterface mainActivityInterface;

    /**
     * Every constructor sets only its own view field and makes a fresh interactor, so two screens
     * never share an interactor through this class.
     */
    public MediaContentPresent(MediaContentFragmentInterface mediaContentFragmentInterface){
        this.mediaContentFragmentInterface = mediaContentFragmentInterface;
        this.mediaContentInteractorInterface = new MediaContentInteractor();
    }

    public MediaContentPresent(MediaContentActivityInterface mediaContentActivityInterface){
        this.mediaContentActivityInterface = mediaContentActivityInterface;
        this.mediaContentInteractorInterface = new MediaContentInteractor();
    }

    public MediaContentPresent(ReproductorInterface reproductorInterface){
        this.reproductorInterface = reproductorInterface;
        this.mediaContentInteractorInterface = new MediaContentInteractor();
    }

    public MediaContentPresent(ProductDetailInterface productDetailInterface){
        this.productDetailInterface = productDetailInterface;
        this.mediaContentInteractorInterface = new MediaContentInteractor();
    }

    public MediaContentPresent(MainActivityInterface mainActivityInterface){
        this.mainActivityInterface = mainActivityInterface;
        this.mediaContentInteractorInterface = new MediaContentInteractor();
    }

    public MediaContentPresent(ContentListActivityInterface contentListActivityInterface){
        this.contentListActivityInterface = contentListActivityInterface;
        this.mediaContentInteractorInterface = new MediaContentInteractor();
    }

    @Override
    public void getContentList(String language){
        // The list arrives later in onSuccessGetContentList or onErrorGetContentList, not as a
        // return value.
        mediaContentInteractorInterface.getContentList(this, language);
    }

    @Override
    public void onSuccessGetContentList(ContentResult contentResult){
        // Only the fragment and the content list activity show lists; a presenter built for any
        // other view drops the result silently.
        if(mediaContentFragmentInterface != null)
            mediaContentFragmentInterface.showContentMedia(contentResult);
        if(contentListActivityInterface != null)
            contentListActivityInterface.showContentMedia(contentResult);
    }

    @Override
    public void onErrorGetContentList(int codeError) {
        if(mediaContentFragmentInterface != null)
            mediaContentFragmentInterface.showErrorMessage(codeError);
        if(contentListActivityInterface != null)
            contentListActivityInterface.showErrorMessage(codeError);
    }

    @Override
    public void getContent(int contentId) {
        mediaContentInteractorInterface.getContent(this, contentId);
    }

    @Override
    public void onSuccesGetContent(Content content) {
        if(mediaContentFragmentInterface != null)
            mediaContentFragmentInterface.showMedia(content);
        if(contentListActivityInterface != null)
            contentListActivityInterface.showMedia(content);
        if(mediaContentActivityInterface != null)
            mediaContentActivityInterface.goToMediaContent(content);
        if(productDetailInterface != null)
            productDetailInterface.onSuccessGetContent(content);
        if(reproductorInterface != null)
            reproductorInterface.goToMediaContent(content);
        if(mainActivityInterface != null)
            mainActivityInterface.showMedia(content);
    }

    /**
     * The main activity hears of a failure as showMedia(null), which shows its error message.
     */
    @Override
    public void onErrorOnGetContent(int codeErrorMessage) {
        // Error handling mirrors the success fan-out, but each view gets its own error call, and
        // only the fragment and the list activity receive the numeric code.
        if(mediaContentFragmentInterface != null)
            mediaContentFragmentInterface.showErrorMessage(codeErrorMessage);
        if(contentListActivityInterface != null)
            contentListActivityInterface.showErrorMessage(codeErrorMessage);
        if(mediaContentActivityInterface != null)
            mediaContentActivityInterface.errorGetMediaContent();
        if(productDetailInterface != null)
            productDetailInterface.onErrorGetContent();
        if(reproductorInterface != null)
            reproductorInterface.errorGetMediaContent();
        if(mainActivityInterface != null)
            mainActivityInterface.showMedia(null);
    }

    @Override
    public void getCategory(int categoryId){
        mediaContentInteractorInterface.getCategory(this, categoryId);
    }

    @Override
    public void onSuccessGetCategory(ContentCategory category){
        // Categories go to the fragment, the list activity and the main activity; the other three
        // views ignore them.
        if(mediaContentFragmentInterface != null)
            mediaContentFragmentInterface.successGetCategory(category);
        if(contentListActivityInterface != null)
            contentListActivityInterface.successGetCategory(category);
        if(mainActivityInterface != null)
            mainActivityInterface.successGetCategory(category);
    }

    /**
     * The main activity hears of a category error through showMedia(null), as for content.
     */
    @Override
    public void onErrorGetCategory(int codeErrorMessage){
        if(mediaContentFragmentInterface != null)
            mediaContentFragmentInterface.showErrorMessage(codeErrorMessage);
        if(contentListActivityInterface != null)
            contentListActivityInterface.showErrorMessage(codeErrorMessage);
        if(mainActivityInterface != null)
            mainActivityInterface.showMedia(null);
    }

    @Override
    public void getTest(int testId) {
        // Tests are only relayed to the media content activity or the player view, so other
        // presenters lose the reply.
        mediaContentInteractorInterface.getTest(this, testId);
    }

    @Override
    public void onSuccessGetTest(Test test) {
        if(mediaContentActivityInterface != null)
            mediaContentActivityInterface.successGetTest(test);
        if(reproductorInterface != null)
            reproductorInterface.successGetTest(test);
    }

    @Override
    public void onErrorGetTest() {
        // Neither view receives a code here, since the interactor reports the failure without one.
        if(mediaContentActivityInterface != null)
            mediaContentActivityInterface.errorGetTest();
        if(reproductorInterface != null)
            reproductorInterface.errorGetTest();
    }

    @Override
    public void getPlain(int plainId) {
        // Routed like getTest: only the media content activity and the player view receive the
        // plain.
        mediaContentInteractorInterface.getPlain(this, plainId);
    }

    @Override
    public void onSuccessGetPlain(Plain plain) {
        if(mediaContentActivityInterface != null)
            mediaContentActivityInterface.successGetPlain(plain);
        if(reproductorInterface != null)
            reproductorInterface.successGetPlain(plain);
    }

    @Override
    public void onErrorGetPlain() {
        if(mediaContentActivityInterface != null)
            mediaContentActivityInterface.onErrorGetPlain();
        if(reproductorInterface != null)
            reproductorInterface.onErrorGetPlain();
    }

    @Override
    public void getAds(int contentId){
        // Ads reach only the media content activity; on any other presenter both success and error
        // are discarded.
        mediaContentInteractorInterface.getAds(this, contentId);
    }

    @Override
    public void onSuccessGetAds(ArrayList<Ad> ads){
        if(mediaContentActivityInterface != null)
            mediaContentActivityInterface.onSuccessGetAds(ads);
    }

    @Override
    public void onErrorGetAds(){
        if(mediaContentActivityInterface != null)
            mediaContentActivityInterface.onErrorGetAds();
    }

    @Override
    public void changeFavorite(boolean favorite, int contentId){
        // Unlike the other requests, the listener is the last argument here and in deleteFavorite.
        mediaContentInteractorInterface.changeFavorite(favorite, contentId, this);
    }

    @Override
    public void deleteFavorite(int contentId){
        mediaContentInteractorInterface.deleteFavorite(contentId, this);
    }

    @Override
    public void onSuccessChangeFavorite(FavoriteResponse info){
        // Must only run on a presenter built with the media content activity, since that field is
        // used without a null check. The server-assigned favorite id is stored first, then the
        // icon is set to the favorite state and a confirmation shown. For example, a response id
        // of 42 becomes the activity's stored favorite id.
        mediaContentActivityInterface.setContentFavoriteId(info.getId());
        mediaContentActivityInterface.changeFavoriteIcon(true);
        mediaContentActivityInterface.showSuccessChangeFavoriteIcon();
    }

    @Override
    public void onErrorChangeFavorite(){
        // Only a message is shown; the stored favorite id and the icon keep their previous values.
        mediaContentActivityInterface.showErrorChangeFavoriteIcon();
    }

    @Override
    public void onSuccessDeleteeFavorite(){
        // Clears the stored favorite id to 0 before updating the screen. As with adding, this
        // needs the media content activity to be set.
        mediaContentActivityInterface.setContentFavoriteId(0);
        mediaContentActivityInterface.showDeleteFavorite();
        mediaContentActivityInterface.changeFavoriteIcon(false);
    }

    @Override
    public void onErrorDeleteFavorite(){
        // The stored id and the icon are left untouched, so the item still shows as a favorite.
        mediaContentActivityInterface.showDeleteFavoriteError();
    }

    @Override
    public void setLastSeen(int id){
        // No listener is passed, so success or failure of the last-seen mark is never reported to
        // any view.
        mediaContentInteractorInterface.setLastSeen(id);
    }

    @Override
    public void getProductRevenueCat(String sku){
        // The SKU string is passed unchanged; the reply is a Google Play Billing SkuDetails
        // object, or an error callback without details.
        mediaContentInteractorInterface.getProductRevenueCat(this, sku);
    }

    @Override
    public void onSuccessGetProduct(SkuDetails skuDetails){
        // Product details are relayed only to the media content activity and the content list
        // activity.
        if(mediaContentActivityInterface != null)
            mediaContentActivityInterface.onSuccessGetProduct(skuDetails);
        if(contentListActivityInterface != null)
            contentListActivityInterface.onSuccessGetProduct(skuDetails);
    }

    @Override
    public void onErrorGetProduct(){
        // Both views can react to a missing product; the other views built with this presenter are
        // not told.
        if(mediaContentActivityInterface != null)
            mediaContentActivityInterface.onErrorGetProduct();
        if(contentListActivityInterface != null)
            contentListActivityInterface.onErrorGetProduct();
    }

}
