package com.oblemex.interactvtymobile.oblemex.ui.shop.view;

/**
 * The shop in the drawer's main screen, which hands the platform over under "plataforma".
 */
public class OldShopFragment extends ShopFragment {

    public static String TAG = OldShopFragment.class.getSimpleName();

    @Override
    protected String getPlatformArgument() {
        return "plataforma";
    }
}
