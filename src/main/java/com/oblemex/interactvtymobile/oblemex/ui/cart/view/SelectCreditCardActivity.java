package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Checkout screen: order summary and saved cards.
 */
public class SelectCreditCardActivity extends AppCompatActivity {
}
