package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the platform's terms of use.
 */
public class UseTermsActivity extends AppCompatActivity {
}
