/*
 * Finds the ten views of the account fragment inside the root view passed in and stores each one
 * in the matching MyAccountFragment field, and unbind sets them back to null. There is only a
 * two-argument constructor, so the caller supplies the inflated root view, as onCreateView does
 * through ButterKnife.bind. Unbind works once; a second call throws.
 */
package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblemex.interactvtymobile.oblemex.R;

public class MyAccountFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. It is nulled on unbind to mark the binding as cleared.
   */
  private MyAccountFragment target;

  public MyAccountFragment_ViewBinding(MyAccountFragment target, View source) {
    this.target = target;

    // user_img comes from the base R class, while every other id here comes from the sorpresas R
    // class.
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", ImageView.class);
    // Each lookup throws, naming the quoted field, if the id is missing or the view has a
    // different class.
    target.userName = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.user_name, "field 'userName'", TextView.class);
    target.btnSuscription = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.btn_suscription, "field 'btnSuscription'", LinearLayout.class);
    target.btnEditor = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.btn_edit, "field 'btnEditor'", LinearLayout.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.btn_logout, "field 'btnLogout'", LinearLayout.class);
    target.btnCredits = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.btn_my_pays, "field 'btnCredits'", LinearLayout.class);
    target.btnDevices = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.btn_my_devices, "field 'btnDevices'", LinearLayout.class);
    target.btnUseTerms = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.btn_use_terms, "field 'btnUseTerms'", LinearLayout.class);
    target.messageAccount = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.message_account, "field 'messageAccount'", RelativeLayout.class);
    target.version = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.version, "field 'version'", TextView.class);
  }

  @Override
  public void unbind() {
    MyAccountFragment target = this.target;
    // Guards against a second unbind, which would find the target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views from its released layout.
    target.userImg = null;
    target.userName = null;
    target.btnSuscription = null;
    target.btnEditor = null;
    target.btnLogout = null;
    target.btnCredits = null;
    target.btnDevices = null;
    target.btnUseTerms = null;
    target.messageAccount = null;
    target.version = null;
  }
}
