/*
 * Variant of CartFragment for the drawer's main screen: it changes only the argument key the
 * platform is read under and sets the screen title.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.MainActivity;

/**
 * The cart in the drawer's main screen, which hands the platform over under "plataforma".
 */
public class OldCartFragment extends CartFragment {

    public static String TAG = OldCartFragment.class.getSimpleName();

    @Override
    protected String getPlatformArgument() {
        return "plataforma";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set only when the host is MainActivity, and before the inherited view is
        // built.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.title_cart));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
