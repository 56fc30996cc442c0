/*
 * Finds the product list, toolbar and progress bar by id in a root view and assigns them to the
 * activity's fields; when only the activity is given, the root is the window's decor view. unbind
 * sets those fields back to null. A missing id or a view of the wrong type makes the lookup throw,
 * so the layout must define all three.
 */
package com.oblemex.interactvtymobile.oblemex.ui.shop.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblemex.interactvtymobile.oblemex.R;

public class ShopProductsListActivity_ViewBinding implements Unbinder {
  private ShopProductsListActivity target;

  public ShopProductsListActivity_ViewBinding(ShopProductsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShopProductsListActivity_ViewBinding(ShopProductsListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerShopProducts, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_shop, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ShopProductsListActivity target = this.target;
    // Clearing target first makes any repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.progressBar = null;
  }
}
