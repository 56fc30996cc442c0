package com.oblemex.interactvtymobile.oblemex.ui.listen.view;

import androidx.fragment.app.Fragment;

import android.widget.ImageView;
import android.widget.TextView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * Listens to the TV and shows the interactivity it hears.
 */
public class ListenFragment extends Fragment {

    ImageView audioButton;
    TextView message;
    TextView welcome;
    ImageView logo;
    PulsatorLayout pulsator;
}
