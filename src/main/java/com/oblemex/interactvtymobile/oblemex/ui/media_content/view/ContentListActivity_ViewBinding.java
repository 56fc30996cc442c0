/*
 * Connects the view fields of ContentListActivity to views in its layout and later releases them.
 * The one-argument constructor searches the activity window's decor view; each field is looked up
 * by id and expected type through findRequiredViewAsType, which fails when a view is missing or
 * has another type. unbind sets every field back to null and works once: a second call throws
 * IllegalStateException because target was already cleared.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblemex.interactvtymobile.oblemex.R;

public class ContentListActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private ContentListActivity target;

  public ContentListActivity_ViewBinding(ContentListActivity target) {
    // The decor view is the window root, so any view in the activity's content can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public ContentListActivity_ViewBinding(ContentListActivity target, View source) {
    this.target = target;

    target.listContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", CoordinatorLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerShopProducts, "field 'recyclerView'", RecyclerView.class);
    // The toolbar and rlProgress ids come from the sorpresas R class, while the other views use
    // this module's R.
    target.toolbar = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_shop, "field 'progressBar'", ProgressBar.class);
    target.rlProgressBar = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.rlProgress, "field 'rlProgressBar'", RelativeLayout.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.no_content, "field 'noContent'", TextView.class);
    target.llCompraCategoria = Utils.findRequiredViewAsType(source, R.id.llCompraCategoria, "field 'llCompraCategoria'", LinearLayout.class);
    target.imgContentCategory = Utils.findRequiredViewAsType(source, R.id.img_content_category, "field 'imgContentCategory'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    ContentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so any later unbind call fails instead of running twice.
    this.target = null;

    target.listContainer = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.progressBar = null;
    target.rlProgressBar = null;
    target.noContent = null;
    target.llCompraCategoria = null;
    target.imgContentCategory = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.btnBuy = null;
  }
}
