/*
 * Looks up the activity's list, toolbar and progress bar by id inside a root view, stores them in
 * the activity's fields, and clears those fields again on unbind. The one-argument constructor
 * uses the window's decor view as the root. Each lookup throws if the id is absent or the view has
 * another type, so the layout must contain all three.
 */
package com.oblemex.interactvtymobile.oblemex.ui.shop.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblemex.interactvtymobile.oblemex.R;

public class ShopCategoryListActivity_ViewBinding implements Unbinder {
  private ShopCategoryListActivity target;

  public ShopCategoryListActivity_ViewBinding(ShopCategoryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShopCategoryListActivity_ViewBinding(ShopCategoryListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerShopList, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_shop, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ShopCategoryListActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.progressBar = null;
  }
}
