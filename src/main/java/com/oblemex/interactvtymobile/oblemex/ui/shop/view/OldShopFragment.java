/*
 * Reuses ShopFragment entirely, changing only the argument key it reads the platform from and
 * setting the host's title.
 */
package com.oblemex.interactvtymobile.oblemex.ui.shop.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.MainActivity;

/**
 * The shop in the drawer's main screen, which hands the platform over under "plataforma".
 */
public class OldShopFragment extends ShopFragment {

    public static String TAG = OldShopFragment.class.getSimpleName();

    @Override
    protected String getPlatformArgument() {
        // ShopFragment.onCreate reads the platform from the arguments under this key.
        return "plataforma";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set only when the host is MainActivity; any other host keeps its own title.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.title_shop));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
