/*
 * Fills the five view fields of a SubscriptionCheckoutFragment from an inflated view tree, and
 * clears them again through the ButterKnife Unbinder contract. The constructor looks up each view
 * by id with Utils.findRequiredViewAsType, which fails with the quoted field description if a view
 * is missing or of another type. unbind nulls the same fields so the fragment keeps no view
 * references, and it may run only once per binding.
 */
package com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblemex.interactvtymobile.oblemex.R;

public class SubscriptionCheckoutFragment_ViewBinding implements Unbinder {
  private SubscriptionCheckoutFragment target;

  public SubscriptionCheckoutFragment_ViewBinding(SubscriptionCheckoutFragment target,
      View source) {
    this.target = target;

    target.recyclerSubscriptions = Utils.findRequiredViewAsType(source, R.id.recyclerSubscriptions, "field 'recyclerSubscriptions'", RecyclerView.class);
    target.llSubscriptions = Utils.findRequiredViewAsType(source, R.id.ll_suscriptions, "field 'llSubscriptions'", LinearLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    // The ll_country id comes from the R class of the sorpresas package, not this module's R like
    // the other four lookups.
    target.llCountry = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.ll_country, "field 'llCountry'", LinearLayout.class);
    target.epochWebview = Utils.findRequiredViewAsType(source, R.id.epochWebview, "field 'epochWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    SubscriptionCheckoutFragment target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerSubscriptions = null;
    target.llSubscriptions = null;
    target.spinner = null;
    target.llCountry = null;
    target.epochWebview = null;
  }
}
