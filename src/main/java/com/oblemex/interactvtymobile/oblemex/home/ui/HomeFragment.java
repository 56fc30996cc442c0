package com.oblemex.interactvtymobile.oblemex.home.ui;

import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentFragment;

/**
 * The home tab: the content rows of MediaContentFragment, with the platform handed over under
 * "oblemex" as the bottom navigation does for every tab.
 */
public class HomeFragment extends MediaContentFragment {

    /**
     * Same key as every other tab; changing it here alone breaks the hand-over of the platform.
     */
    @Override
    protected String getPlatformArgument() {
        return "oblemex";
    }
}
