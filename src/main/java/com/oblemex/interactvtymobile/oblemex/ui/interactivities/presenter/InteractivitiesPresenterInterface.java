package com.oblemex.interactvtymobile.oblemex.ui.interactivities.presenter;

/**
 * Requests of the interactivities screen; results come back through its view interface.
 */
public interface InteractivitiesPresenterInterface {
    /**
     * The result arrives through InteractivitiesFragmentInterface, not as a return value.
     */
    void getInteractivities();
}
