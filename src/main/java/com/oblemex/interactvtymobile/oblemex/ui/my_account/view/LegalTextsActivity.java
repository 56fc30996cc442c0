package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the platform's legal texts.
 */
public class LegalTextsActivity extends AppCompatActivity {
}
