package com.oblemex.interactvtymobile.oblemex.ui.shop.view;

import androidx.fragment.app.Fragment;

/**
 * The shop's category tree.
 */
public class ShopFragment extends Fragment {
}
