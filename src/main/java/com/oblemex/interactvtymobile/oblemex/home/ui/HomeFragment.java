package com.oblemex.interactvtymobile.oblemex.home.ui;

import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentFragment;

/**
 * The home tab.
 */
public class HomeFragment extends MediaContentFragment {
}
