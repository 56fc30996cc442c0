/*
 * Connects an OldCartFragment to the views of its cart layout. The constructor finds each view by
 * id under the given root, checks its type and stores it in a fragment field. unbind later nulls
 * those same fields and can run only once per binding.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblemex.interactvtymobile.oblemex.sorpresas.R;

public class OldCartFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets this to null, which marks the binding as cleared.
   */
  private OldCartFragment target;

  /**
   * Butterknife throws if any id is missing from source or the view found has another type, so the
   * layout must hold all eight views.
   */
  public OldCartFragment_ViewBinding(OldCartFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerCart, "field 'recyclerView'", RecyclerView.class);
    // This id comes from the base module's R class, not the flavor's
    target.textCartNumProducts = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.R.id.textCartNumProducts, "field 'textCartNumProducts'", TextView.class);
    target.textCartPrice = Utils.findRequiredViewAsType(source, R.id.textCartPrice, "field 'textCartPrice'", TextView.class);
    target.btnCheckOut = Utils.findRequiredViewAsType(source, R.id.btn_checkout, "field 'btnCheckOut'", Button.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.txt_no_products, "field 'textMessage'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout_total, "field 'linearLayout'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressCart = Utils.findRequiredViewAsType(source, R.id.progressCart, "field 'progressCart'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OldCartFragment target = this.target;
    // A second unbind call reaches this check and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding on to views of a destroyed layout.
    target.recyclerView = null;
    target.textCartNumProducts = null;
    target.textCartPrice = null;
    target.btnCheckOut = null;
    target.textMessage = null;
    target.linearLayout = null;
    target.mSwipeRefreshLayout = null;
    target.progressCart = null;
  }
}
