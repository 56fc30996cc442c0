/*
 * Declares two lookups: the full list of interactivities and a single one by numeric id. Each has
 * its own listener interface whose success or error method receives the result.
 */
package com.oblemex.interactvtymobile.oblemex.ui.interactivities.interactor;

import com.oblemex.interactvtymobile.oblemex.data.model.InteractivityComplete;

import java.util.List;

/**
 * Interactivity calls of the signed-in user; each reports back through the listener passed in.
 */
public interface InteractivitiesInteractorInteface {

    interface onGetInteractivities {
        void onSuccessGetInteractivities(List<InteractivityComplete> interactivities);
        void onErrorGetInteractivities();
    }

    interface onGetInteractivity {
        void onSuccessGetInteractivity(InteractivityComplete interactivity);
        void onErrorGetInteractivity();
    }

    void getInteractivities(onGetInteractivities listener);
    /**
     * The id is an int here, while the listen lookups take interactivity ids as strings.
     */
    void getInteractivity(onGetInteractivity listener, int id);
}
