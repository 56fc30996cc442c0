/*
 * Hides the ad label in PlayerActivity when a slide-out animation ends. PlayerActivity attaches it
 * to its shared slide-out animation right after showAdMessage starts that slide.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import android.view.View;
import android.view.animation.Animation;

class HideAdTextListener implements Animation.AnimationListener {

    final PlayerActivity playerActivity;

    HideAdTextListener(PlayerActivity playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        playerActivity.textIsAd.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
