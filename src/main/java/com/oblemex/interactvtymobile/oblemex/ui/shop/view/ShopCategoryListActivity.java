/*
 * Shows one level of the category tree: the category from the extra goes to ShopListAdapter, which
 * lists its children. Taps go through the static openCategory, which ShopFragment shares, to
 * choose the next screen. When openCategory cannot decide yet, the activity fetches the category
 * through ShopInteractor, and onSuccessGetCategory calls openCategory again with loaded set to
 * true. The progress bar is visible only while such a fetch runs.
 */
package com.oblemex.interactvtymobile.oblemex.ui.shop.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Category;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.ui.shop.interactor.ShopInteractor;
import com.oblemex.interactvtymobile.oblemex.ui.shop.interactor.ShopInteractorInterface;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import java.util.Objects;

/**
 * Shows the children of a shop category (extras "category" and "oblemex"); a tap goes on down
 * the tree as in the shop tab.
 */
public class ShopCategoryListActivity extends AppCompatActivity implements ShopListAdapter.OnItemClickListener,
        ShopInteractorInterface.OnGetCategory {

    RecyclerView recyclerView;
    Toolbar toolbar;
    ProgressBar progressBar;

    /**
     * Passed along to every screen opened from here, so deeper levels see the same platform.
     */
    private Platform platform;
    private ShopInteractorInterface shopInteractorInterface;

    /**
     * Opens a category: a list of its children when it has some, else its products. A category
     * that came without either (an A2C child fetched on its own) opens only once loaded, so this
     * returns false and the caller fetches it with getCategory.
     */
    static boolean openCategory(Context context, Category category, Platform platform, boolean loaded) {
        Intent intent;
        // Children win over products, so a category that has both opens as another list.
        if (category.getChild_categories() != null && !category.getChild_categories().isEmpty()) {
            intent = new Intent(context, ShopCategoryListActivity.class);
            intent.putExtra("category", category);
        } else if (loaded || (category.getCategory_product() != null && !category.getCategory_product().isEmpty())) {
            intent = new Intent(context, ShopProductsListActivity.class);
            intent.putExtra("productList", category);
        } else {
            return false;
        }
        // The platform travels under "oblemex", the key this activity and the products screen read
        // back.
        intent.putExtra("oblemex", platform);
        context.startActivity(intent);
        // True means a screen was started; only a false result makes the caller fetch the
        // category.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_category_list);
        ButterKnife.bind(this);
        ((OblemexApp) getApplicationContext()).getComponent().inject(this);

        Category category = (Category) getIntent().getSerializableExtra("category");
        platform = (Platform) getIntent().getSerializableExtra("oblemex");

        setSupportActionBar(toolbar);
        // The toolbar title is the name of the category whose children are listed.
        Objects.requireNonNull(getSupportActionBar()).setTitle(category.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        shopInteractorInterface = new ShopInteractor();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This activity is the click listener, so each row tap arrives in onItemClick.
        recyclerView.setAdapter(new ShopListAdapter(category, this, this, platform));
        // Hidden until a tap needs a fetch.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(Category item, View view) {
        // A false result means the tapped category came without children or products, so it is
        // loaded first.
        if (!openCategory(this, item, platform, false)) {
            progressBar.setVisibility(View.VISIBLE);
            shopInteractorInterface.getCategory(this, item.getId());
        }
    }

    @Override
    public void onSuccessGetCategory(Category category) {
        progressBar.setVisibility(View.INVISIBLE);
        // Passing true makes a fetched category always open a screen, so a fetch never leads to
        // another fetch.
        openCategory(this, category, platform, true);
    }

    @Override
    public void onErrorGetCategory() {
        progressBar.setVisibility(View.INVISIBLE);
        // The list stays in place and only a toast reports the failure.
        Utils.showToast(this, R.string.error_get_shop, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like Back, returning to the previous level of the tree.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
