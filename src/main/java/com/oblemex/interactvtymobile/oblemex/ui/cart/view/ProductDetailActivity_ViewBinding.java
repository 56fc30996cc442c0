/*
 * Binds fifteen views from a view tree to fields of a ProductDetailActivity, then clears them
 * again. Each view is found by its resource id and checked against the field's type by
 * ButterKnife's Utils.findRequiredViewAsType, so a missing or mistyped view makes construction
 * fail. The constructor must run first. unbind may then be called once, and a second call throws.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblemex.interactvtymobile.oblemex.R;

import ren.qinc.numberbutton.NumberButton;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  private ProductDetailActivity target;

  /**
   * Uses the activity window's decor view as the search root, so the activity's layout must
   * already be inflated into the window before this binding is created.
   */
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup searches under source. The quoted field text is used only in the error message if
   * that view is absent or has another type.
   */
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target, View source) {
    this.target = target;

    target.productContainer = Utils.findRequiredViewAsType(source, R.id.product_container, "field 'productContainer'", RelativeLayout.class);
    target.detail_title = Utils.findRequiredViewAsType(source, R.id.prodDetail_title, "field 'detail_title'", TextView.class);
    target.detail_description = Utils.findRequiredViewAsType(source, R.id.prodDetail_description, "field 'detail_description'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.prodDetail_image, "field 'imageView'", ImageView.class);
    target.detail_price = Utils.findRequiredViewAsType(source, R.id.prodDetail_price, "field 'detail_price'", TextView.class);
    target.oldPrice = Utils.findRequiredViewAsType(source, R.id.prodDetail_old_price, "field 'oldPrice'", TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnAction'", Button.class);
    target.btnDirectpurchase = Utils.findRequiredViewAsType(source, R.id.btn_directpurchase, "field 'btnDirectpurchase'", Button.class);
    target.linearLayoutButtons = Utils.findRequiredViewAsType(source, R.id.linearButtons, "field 'linearLayoutButtons'", LinearLayout.class);
    target.linearLayoutDescr = Utils.findRequiredViewAsType(source, R.id.linearlayout_descr, "field 'linearLayoutDescr'", LinearLayout.class);
    // The ids for toolbar and linearBtn come from the sorpresas R class, not the imported R, yet
    // they are still looked up under the same source tree.
    target.toolbar = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.linearBtn = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.linearLayout_total, "field 'linearBtn'", LinearLayout.class);
    target.numberButton = Utils.findRequiredViewAsType(source, R.id.number_button, "field 'numberButton'", NumberButton.class);
    target.relatedProduct = Utils.findRequiredViewAsType(source, R.id.recycler_related_product, "field 'relatedProduct'", RecyclerView.class);
    target.linearRelatedProduct = Utils.findRequiredViewAsType(source, R.id.linear_related_product, "field 'linearRelatedProduct'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local and nulls the field first, so a repeated unbind hits the null
    // check and throws instead of clearing fields twice.
    ProductDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to these views. Nothing in the
    // activity should touch them after unbind.
    target.productContainer = null;
    target.detail_title = null;
    target.detail_description = null;
    target.imageView = null;
    target.detail_price = null;
    target.oldPrice = null;
    target.btnAction = null;
    target.btnDirectpurchase = null;
    target.linearLayoutButtons = null;
    target.linearLayoutDescr = null;
    target.toolbar = null;
    target.linearBtn = null;
    target.numberButton = null;
    target.relatedProduct = null;
    target.linearRelatedProduct = null;
  }
}
