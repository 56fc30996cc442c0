/*
 * Binds SplashActivity's three view fields to their views by id and clears them again on unbind.
 * The one-argument constructor looks the views up in the activity's window decor view.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblemex.interactvtymobile.oblemex.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing or has the wrong type, and the quoted
        // field name goes into its message.
        target.imageSplash = Utils.findRequiredViewAsType(source, R.id.imgSplash, "field 'imageSplash'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressSplash, "field 'progressBar'", ProgressBar.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayoutSplash, "field 'coordinatorLayout'", CoordinatorLayout.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageSplash = null;
        target.progressBar = null;
        target.coordinatorLayout = null;
    }
}
