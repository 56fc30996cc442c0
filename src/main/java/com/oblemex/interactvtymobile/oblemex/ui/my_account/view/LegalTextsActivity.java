/*
 * A read-only screen that sets up a toolbar with an Up arrow and puts the "legalTexts" string into
 * a single TextView, with no presenter or network call.
 */
package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.oblemex.interactvtymobile.oblemex.R;

import java.util.Objects;

/**
 * Shows the platform's legal texts, which arrive as the "legalTexts" extra (null when the More tab
 * had no platform; the screen is then empty).
 */
public class LegalTextsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_texts);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.action_legal_texts);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView legalTexts = findViewById(R.id.legal_texts);
        // The text is set once, when the screen is created.
        legalTexts.setText(getIntent().getStringExtra("legalTexts"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen and returns to the one that opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
