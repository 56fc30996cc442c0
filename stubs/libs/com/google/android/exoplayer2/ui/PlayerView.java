// Stand-in for ExoPlayer 2's UI module (not served by the registry): the view that shows a player.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * A plain frame: the stand-in player renders no video, and no playback controls are shown.
 */
public class PlayerView extends FrameLayout {

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps no player, unlike ExoPlayer's view.
     */
    public void setPlayer(Player player) {
    }

    public void setUseController(boolean useController) {
    }
}
