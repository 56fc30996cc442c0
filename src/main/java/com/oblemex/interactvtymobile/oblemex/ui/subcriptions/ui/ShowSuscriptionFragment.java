package com.oblemex.interactvtymobile.oblemex.ui.subcriptions.ui;

import androidx.fragment.app.Fragment;

/**
 * Shows the subscription plans.
 */
public class ShowSuscriptionFragment extends Fragment {
}
