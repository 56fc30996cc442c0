package com.oblemex.interactvtymobile.oblemex.ui.platforms.view;

/**
 * An activity that shows its own progress bar while the app update downloads.
 */
public interface ProgressShowInterface {
    /**
     * Shows the activity's own bar; this interface has no call to hide it.
     */
    void showProgressBar();
}
