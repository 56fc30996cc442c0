/*
 * Shows the products of one category received through the launching intent, and opens a product's
 * detail screen when one is tapped. onCreate binds the views, reads the category and platform from
 * the intent, and sets up the toolbar and an adapter over the category. It then hides the progress
 * bar and records a view event. A tap wraps the product and forwards it with the platform to
 * ProductDetailActivity. Analytics start and stop follow the activity's own, but only while the
 * analytics SDK is initialized.
 */
package com.oblemex.interactvtymobile.oblemex.ui.shop.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Category;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.data.model.products_cart;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.ProductDetailActivity;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import java.util.Objects;

import ly.count.android.sdk.Countly;

public class ShopProductsListActivity extends AppCompatActivity implements ShopProductsAdapter.OnItemClickListener {

    @BindView(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerShopProducts)
    RecyclerView recyclerView;
    @BindView(R.id.progress_shop)
    ProgressBar progressBar;

    /**
     * Filled from the intent extras "productList" and "oblemex" in onCreate; the category is read
     * at once for the title, so the launcher must provide it.
     */
    private Category category;
    private Platform platform;
    private ShopProductsAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_products);

        //Bind ButterKnife
        ButterKnife.bind(this);

        ((OblemexApp) getApplicationContext()).getComponent().inject(this);

        //Extract data from intent
        category = (Category) getIntent().getSerializableExtra("productList");
        platform = (Platform) getIntent().getSerializableExtra("oblemex");


        //Set the toolbar title
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black));
        // requireNonNull fails fast if setSupportActionBar left no action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(category.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Set the Progress bar color
        if(Globals.ISPLATAFORMA) Utils.setColorFilter(progressBar.getIndeterminateDrawable(), Utils.getPreferencesString("color1"));
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            Utils.setColorFilter(progressBar.getIndeterminateDrawable(), getResources().getColor(R.color.colorAccent));



        // Set the adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed both as Context and as the click listener, so taps arrive in
        // onItemClick.
        adapter = new ShopProductsAdapter(category, this, this, platform);
        recyclerView.setAdapter(adapter);

        // The list already came in the intent, so nothing is loaded and the progress bar is hidden
        // at once.
        progressBar.setVisibility(View.INVISIBLE);


        //Send analytic data
        if(Countly.sharedInstance().isInitialized())
            Countly.sharedInstance().recordView(Globals.STATS_ProductList + " " + category.getId() + ": " + category.getName());

    }










    //analytics
    @Override
    public void onStart() {
        super.onStart();
        // Analytics calls are skipped while the SDK is not initialized.
        if(Countly.sharedInstance().isInitialized())
            Countly.sharedInstance().onStart(this);
    }



    //analytics
    @Override
    public void onStop() {
        super.onStop();
        if(Countly.sharedInstance().isInitialized())
            Countly.sharedInstance().onStop();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Utils.log("onOptionsItemSelected, item " + item.getItemId());
        // The toolbar's up arrow goes through onBackPressed so it gets the same fade transition.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onItemClick(Product item, View view) {
        Utils.log("onItemClick, product " + item.getName());

        //Send data to the next activity
        Bundle bundle = new Bundle();
        // The product travels to the detail screen wrapped in a products_cart keyed by its id,
        // under the "PRODUCT" extra.
        bundle.putSerializable("PRODUCT", new products_cart(item.getId(), item, null, 0, 0.0));

        Intent intent = new Intent(this, ProductDetailActivity.class);
        // The platform is passed on under the same key it arrived with.
        intent.putExtra("oblemex", platform);
        intent.putExtras(bundle);
        startActivity(intent);

    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the activity finishes so that closing uses a fade instead of the default
        // animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }




}
