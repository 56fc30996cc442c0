package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * Full-screen controls of the media playing on the cast device, opened after "play now".
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}
