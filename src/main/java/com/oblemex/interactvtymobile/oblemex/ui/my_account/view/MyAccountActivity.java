package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the account screen.
 */
public class MyAccountActivity extends AppCompatActivity {
}
