/*
 * Looks up MainActivity's drawer, main container, toolbar and toolbar logo, assigns them to its
 * fields and clears them on unbind. The drawer is optional: a layout without drawer_layout leaves
 * that field null instead of failing, so MainActivity code must allow for a null drawer, while the
 * other three views must exist.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblemex.interactvtymobile.oblemex.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The one-argument form searches the whole window from its decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.drawer = Utils.findOptionalViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLogo = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.toolbarLogo, "field 'toolbarLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw rather than null the fields again.
    this.target = null;

    target.drawer = null;
    target.mainContainer = null;
    target.toolbar = null;
    target.toolbarLogo = null;
  }
}
