package com.oblemex.interactvtymobile.oblemex.ui.interactivities.view;

import com.oblemex.interactvtymobile.oblemex.data.model.InteractivityComplete;

import java.util.List;

/**
 * Calls from the interactivities presenter to the interactivities screen.
 */
public interface InteractivitiesFragmentInterface {
    void onSuccessGetInteractivities(List<InteractivityComplete> interactivities);
    /**
     * The error call carries no detail about the failure.
     */
    void onErrorGetInteractivities();
}
