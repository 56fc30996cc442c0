package com.oblemex.interactvtymobile.oblemex.ui.link.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;

/**
 * Hosts the screen that links a TV by code; once linked, LinkFragment puts the listen screen in
 * its place.
 */
public class LinkTvActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactivity_host);
        setSupportActionBar(findViewById(R.id.toolbar));
        ((OblemexApp) getApplicationContext()).getComponent().inject(this);
        // The check keeps a restored LinkFragment, or whatever replaced it, from being swapped
        // back for a new LinkFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new LinkFragment(), LinkFragment.TAG)
                    .commit();
        }
    }
}
