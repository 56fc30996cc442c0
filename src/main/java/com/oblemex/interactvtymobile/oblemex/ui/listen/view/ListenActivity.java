/*
 * Activity that sets the shared host layout, the toolbar and the listen title, requests injection,
 * and on a first start adds a ListenFragment.
 */
package com.oblemex.interactvtymobile.oblemex.ui.listen.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;

/**
 * Hosts the listen screen; the "oblemex" platform extra is passed on to it.
 */
public class ListenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactivity_host);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(R.string.action_listen);
        ((OblemexApp) getApplicationContext()).getComponent().inject(this);
        // Skipped after recreation, when the fragment manager brings back the earlier fragment
        // along with its arguments.
        if (savedInstanceState == null) {
            ListenFragment fragment = new ListenFragment();
            // The whole extras bundle of the intent becomes the fragment's arguments, so keys such
            // as "oblemex" reach it unchanged. With no extras the arguments are null, and the
            // fragment allows for that.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment, ListenFragment.TAG)
                    .commit();
        }
    }
}
