package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

/**
 * The cart in the bottom navigation tabs.
 */
public class CartFragment extends OldCartFragment {
}
