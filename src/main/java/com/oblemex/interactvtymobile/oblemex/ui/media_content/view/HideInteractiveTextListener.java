/*
 * Hides the interactive-content label in PlayerActivity when a slide-out animation ends.
 * showInteractiveText attaches it to the shared slide-out animation, so it also runs when that
 * animation ends on another view.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import android.view.View;
import android.view.animation.Animation;

class HideInteractiveTextListener implements Animation.AnimationListener {

    final PlayerActivity playerActivity;

    HideInteractiveTextListener(PlayerActivity playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        playerActivity.textIsInteractive.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
