/*
 * Binds the player screen's views into the fields of a PlayerActivity and releases them again.
 * Each field is looked up by its resource id under a root view and cast to the declared widget
 * type. unbind sets every bound field back to null and drops the reference to the activity. The
 * calls must go in order: one constructor call fills the fields, then at most one unbind; a second
 * unbind throws. While bound, the activity's fields point at live views of its window.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.oblemex.interactvtymobile.oblemex.R;

public class PlayerActivity_ViewBinding implements Unbinder {
    private PlayerActivity target;

    @UiThread
    public PlayerActivity_ViewBinding(PlayerActivity target) {
        // Uses the window's decor view as the root, so views anywhere in the activity's window can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
        this.target = target;

        // Each lookup is a required one: a missing view or one of another type makes the
        // constructor fail, and the quoted field name is used in that error message.
        target.playerContainer = Utils.findRequiredViewAsType(source, R.id.player_container, "field 'playerContainer'", RelativeLayout.class);
        target.progressCountDown = Utils.findRequiredViewAsType(source, R.id.progress_countdown, "field 'progressCountDown'", ProgressBar.class);
        target.textCountDown = Utils.findRequiredViewAsType(source, R.id.text_countdown, "field 'textCountDown'", TextView.class);
        target.circleProgressBar = Utils.findRequiredViewAsType(source, R.id.line_progress, "field 'circleProgressBar'", CircleProgressBar.class);
        target.layoutNotifyType = Utils.findRequiredViewAsType(source, R.id.layoutNotifyType, "field 'layoutNotifyType'", LinearLayout.class);
        target.layoutNotifyText = Utils.findRequiredViewAsType(source, R.id.layoutNotifyText, "field 'layoutNotifyText'", LinearLayout.class);
        target.notifyBackground = Utils.findRequiredViewAsType(source, R.id.notify_background, "field 'notifyBackground'", ImageView.class);
        target.notifyImage = Utils.findRequiredViewAsType(source, R.id.notify_image, "field 'notifyImage'", ImageView.class);
        target.notifyIcon = Utils.findRequiredViewAsType(source, R.id.notify_icon, "field 'notifyIcon'", ImageView.class);
        target.notifyType = Utils.findRequiredViewAsType(source, R.id.notify_type, "field 'notifyType'", ImageView.class);
        target.notify = Utils.findRequiredViewAsType(source, R.id.notify, "field 'notify'", LinearLayout.class);
        target.notifyText = Utils.findRequiredViewAsType(source, R.id.notify_text, "field 'notifyText'", TextView.class);
        target.notifyDesc = Utils.findRequiredViewAsType(source, R.id.notify_description, "field 'notifyDesc'", TextView.class);
        target.notifyExtraText = Utils.findRequiredViewAsType(source, R.id.notify_extra_text, "field 'notifyExtraText'", TextView.class);
        target.textIsAd = Utils.findRequiredViewAsType(source, R.id.text_isad, "field 'textIsAd'", TextView.class);
        target.textIsInteractive = Utils.findRequiredViewAsType(source, R.id.text_isinteractive, "field 'textIsInteractive'", TextView.class);
    }

    /**
     * Releases the views so the activity no longer holds them once its views go away; subclasses
     * that override it must call this method.
     */
    @Override
    @CallSuper
    public void unbind() {
        PlayerActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so a call that is made
        // again is caught by the check above.
        this.target = null;

        target.playerContainer = null;
        target.progressCountDown = null;
        target.textCountDown = null;
        target.circleProgressBar = null;
        target.layoutNotifyType = null;
        target.layoutNotifyText = null;
        target.notifyBackground = null;
        target.notifyImage = null;
        target.notifyIcon = null;
        target.notifyType = null;
        target.notify = null;
        target.notifyText = null;
        target.notifyDesc = null;
        target.notifyExtraText = null;
        target.textIsAd = null;
        target.textIsInteractive = null;
    }
}
