package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;

import java.util.Objects;

/**
 * Hosts the account screen (MyAccountFragment) for the More tab. The platform comes as the
 * "oblemex" extra and goes on as the fragment's "plataforma" argument, the name the drawer uses.
 */
public class MyAccountActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ((OblemexApp) getApplicationContext()).getComponent().inject(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.action_account);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // The platform is passed on without being read here. If the extra is missing, the
            // fragment gets null.
            arguments.putSerializable("plataforma", getIntent().getSerializableExtra("oblemex"));
            MyAccountFragment fragment = new MyAccountFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment, MyAccountFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the host and the fragment with it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
