package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

/**
 * The cart in the drawer's main screen, which hands the platform over under "plataforma".
 */
public class OldCartFragment extends CartFragment {

    public static String TAG = OldCartFragment.class.getSimpleName();

    @Override
    protected String getPlatformArgument() {
        return "plataforma";
    }
}
