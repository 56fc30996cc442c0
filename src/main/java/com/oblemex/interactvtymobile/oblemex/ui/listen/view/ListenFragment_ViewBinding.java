/*
 * Binds five views of the listen screen's layout to fields of a ListenFragment and later clears
 * them. The constructor looks each view up by resource id in the given source view and casts it to
 * the field's type. unbind() nulls those fields and the stored target, so a second unbind() throws
 * IllegalStateException.
 */
package com.oblemex.interactvtymobile.oblemex.ui.listen.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblemex.interactvtymobile.oblemex.R;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class ListenFragment_ViewBinding implements Unbinder {
  private ListenFragment target;

  public ListenFragment_ViewBinding(ListenFragment target, View source) {
    this.target = target;

    // A required view whose id is absent from source, or whose class does not match, fails here
    // with an exception whose text names the field.
    target.audioButton = Utils.findRequiredViewAsType(source, R.id.audio_finger_printer, "field 'audioButton'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.listenMessage, "field 'message'", TextView.class);
    target.welcome = Utils.findRequiredViewAsType(source, R.id.listenWelcome, "field 'welcome'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.pulsator = Utils.findRequiredViewAsType(source, R.id.pulsator, "field 'pulsator'", PulsatorLayout.class);
  }

  @Override
  public void unbind() {
    ListenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioButton = null;
    target.message = null;
    target.welcome = null;
    target.logo = null;
    target.pulsator = null;
  }
}
