/*
 * Fills ForgotDialog's two @BindView fields from the inflated view when ButterKnife.bind runs in
 * onCreateView, and clears them again on unbind. Each lookup throws if its view is missing or has
 * another type.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblemex.interactvtymobile.oblemex.R;

public class ForgotDialog_ViewBinding implements Unbinder {
  private ForgotDialog target;

  public ForgotDialog_ViewBinding(ForgotDialog target, View source) {
    this.target = target;

    target.btnForgotPass = Utils.findRequiredViewAsType(source, R.id.sendPass, "field 'btnForgotPass'", AppCompatButton.class);
    target.username = Utils.findRequiredViewAsType(source, com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.edit_username, "field 'username'", EditText.class);
  }

  @Override
  public void unbind() {
    ForgotDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call throw, instead of running
    // again.
    this.target = null;

    target.btnForgotPass = null;
    target.username = null;
  }
}
