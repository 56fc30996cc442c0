package com.oblemex.interactvtymobile.oblemex.ui.interactivities.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the list of the user's interactivities.
 */
public class MyInteractivitiesActivity extends AppCompatActivity {
}
