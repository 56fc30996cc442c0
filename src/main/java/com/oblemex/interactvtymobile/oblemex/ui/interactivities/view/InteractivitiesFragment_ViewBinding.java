/*
 * Fills the four view fields of InteractivitiesFragment from a root view and clears them again.
 * The constructor looks up each id and checks its view type, and unbind sets the fields to null
 * once; a second call throws.
 */
package com.oblemex.interactvtymobile.oblemex.ui.interactivities.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblemex.interactvtymobile.oblemex.sorpresas.R;

public class InteractivitiesFragment_ViewBinding implements Unbinder {
  private InteractivitiesFragment target;

  public InteractivitiesFragment_ViewBinding(InteractivitiesFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the layout or has
    // the wrong view type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerInteract, "field 'recyclerView'", RecyclerView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.txt_no_interac, "field 'textMessage'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressInteract = Utils.findRequiredViewAsType(source, R.id.progressInteract, "field 'progressInteract'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    InteractivitiesFragment target = this.target;
    // A second unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before its fields are cleared, so this binding no longer holds the
    // fragment.
    this.target = null;

    target.recyclerView = null;
    target.textMessage = null;
    target.mSwipeRefreshLayout = null;
    target.progressInteract = null;
  }
}
