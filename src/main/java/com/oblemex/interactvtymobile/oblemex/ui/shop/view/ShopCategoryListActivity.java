package com.oblemex.interactvtymobile.oblemex.ui.shop.view;

import androidx.appcompat.app.AppCompatActivity;

import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the children of a shop category.
 */
public class ShopCategoryListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    Toolbar toolbar;
    ProgressBar progressBar;
}
