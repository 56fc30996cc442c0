/*
 * Relays the interactivity list from the interactor to the screen. getInteractivities passes this
 * presenter as the listener, and each listener callback is passed on unchanged to the view given
 * in the constructor. Only the list lookup is wired; this class does not implement the
 * single-interactivity listener.
 */
package com.oblemex.interactvtymobile.oblemex.ui.interactivities.presenter;

import com.oblemex.interactvtymobile.oblemex.data.model.InteractivityComplete;
import com.oblemex.interactvtymobile.oblemex.ui.interactivities.interactor.InteractivitiesInteractor;
import com.oblemex.interactvtymobile.oblemex.ui.interactivities.interactor.InteractivitiesInteractorInteface;
import com.oblemex.interactvtymobile.oblemex.ui.interactivities.view.InteractivitiesFragmentInterface;

import java.util.List;

/**
 * Loads the user's interactivities for the interactivities screen.
 */
public class InteractivitiesPresenter implements InteractivitiesPresenterInterface, InteractivitiesInteractorInteface.onGetInteractivities {
    private InteractivitiesFragmentInterface interactivitiesFragmentInterface;
    private InteractivitiesInteractorInteface interactivitiesInteractorInteface;

    public InteractivitiesPresenter(InteractivitiesFragmentInterface interactivitiesFragmentInterface) {
        this.interactivitiesFragmentInterface = interactivitiesFragmentInterface;
        // The interactor is built here, not passed in, so each presenter has its own
        // InteractivitiesInteractor.
        interactivitiesInteractorInteface = new InteractivitiesInteractor();
    }

    @Override
    public void getInteractivities() {
        // Results come back through the two callbacks below.
        interactivitiesInteractorInteface.getInteractivities(this);
    }

    @Override
    public void onSuccessGetInteractivities(List<InteractivityComplete> interactivities) {
        // The list goes on as received; nothing here filters it or checks it for null.
        interactivitiesFragmentInterface.onSuccessGetInteractivities(interactivities);
    }

    @Override
    public void onErrorGetInteractivities() {
        interactivitiesFragmentInterface.onErrorGetInteractivities();
    }
}
