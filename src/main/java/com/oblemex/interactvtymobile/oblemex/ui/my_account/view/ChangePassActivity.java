package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Changes the user's password.
 */
public class ChangePassActivity extends AppCompatActivity {
}
