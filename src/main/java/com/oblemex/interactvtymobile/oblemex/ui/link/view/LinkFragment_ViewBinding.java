/*
 * Connects LinkFragment's btnLink and txtCode fields to the views with ids btn_link and text_code
 * inside a given root view, and clears both fields again on unbind.
 */
package com.oblemex.interactvtymobile.oblemex.ui.link.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblemex.interactvtymobile.oblemex.sorpresas.R;

public class LinkFragment_ViewBinding implements Unbinder {
    private LinkFragment target;

    public LinkFragment_ViewBinding(LinkFragment target, View source) {
        this.target = target;

        target.btnLink = Utils.findRequiredViewAsType(source, R.id.btn_link, "field 'btnLink'", Button.class);
        target.txtCode = Utils.findRequiredViewAsType(source, R.id.text_code, "field 'txtCode'", TextView.class);
    }

    @Override
    public void unbind() {
        LinkFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLink = null;
        target.txtCode = null;
    }
}
