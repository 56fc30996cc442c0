package com.oblemex.interactvtymobile.oblemex.ui.platforms.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Platform chooser of single-platform builds; not reached in this build.
 */
public class PlatformsActivity extends AppCompatActivity {
}
