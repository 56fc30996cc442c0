/*
 * Activity that sets the shared host layout and toolbar, requests injection from the application
 * component, and puts an InteractivitiesFragment in the content frame.
 */
package com.oblemex.interactvtymobile.oblemex.ui.interactivities.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;

/**
 * Hosts the list of the user's interactivities.
 */
public class MyInteractivitiesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactivity_host);
        setSupportActionBar(findViewById(R.id.toolbar));
        ((OblemexApp) getApplicationContext()).getComponent().inject(this);
        // A recreated activity gets its fragment back from the fragment manager, so the fragment
        // is created only on a first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new InteractivitiesFragment(), InteractivitiesFragment.TAG)
                    .commit();
        }
    }
}
