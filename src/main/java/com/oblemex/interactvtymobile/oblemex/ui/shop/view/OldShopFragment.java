package com.oblemex.interactvtymobile.oblemex.ui.shop.view;

/**
 * The shop in the drawer's main screen.
 */
public class OldShopFragment extends ShopFragment {

    public static String TAG = OldShopFragment.class.getSimpleName();
}
