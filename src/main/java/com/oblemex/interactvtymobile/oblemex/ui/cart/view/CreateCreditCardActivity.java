package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Card form that stores a new card.
 */
public class CreateCreditCardActivity extends AppCompatActivity {
}
