package com.oblemex.interactvtymobile.oblemex.ui.listen.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the listen screen.
 */
public class ListenActivity extends AppCompatActivity {
}
