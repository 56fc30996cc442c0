package com.oblemex.interactvtymobile.oblemex.ui.link.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the screen that links a TV by code.
 */
public class LinkTvActivity extends AppCompatActivity {
}
