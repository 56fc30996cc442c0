package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import androidx.fragment.app.Fragment;

/**
 * Rows of the platform's root content categories.
 */
public class MediaContentFragment extends Fragment {

    public static String TAG = MediaContentFragment.class.getSimpleName();
}
