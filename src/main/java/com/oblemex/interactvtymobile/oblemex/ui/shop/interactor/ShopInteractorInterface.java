/*
 * Declares two catalogue requests, each with its own success and error listener pair: getShop for
 * the top categories and getCategory for a single category by id.
 */
package com.oblemex.interactvtymobile.oblemex.ui.shop.interactor;

import com.oblemex.interactvtymobile.oblemex.data.model.Category;
import com.oblemex.interactvtymobile.oblemex.data.model.CategorysResult;

/**
 * Shop catalogue calls; each reports back through the listener passed in.
 */
public interface ShopInteractorInterface {

    interface OnGetShop {
        void onSuccessGetShop(CategorysResult categorysResult);
        void onErrorGetShop();
    }

    interface OnGetCategory {
        void onSuccessGetCategory(Category category);
        void onErrorGetCategory();
    }

    void getShop(OnGetShop onGetShop);
    /**
     * The id is a Category's own id string, as the shop views pass it when a category has to be
     * loaded first.
     */
    void getCategory(OnGetCategory onGetCategory, String id);
}
