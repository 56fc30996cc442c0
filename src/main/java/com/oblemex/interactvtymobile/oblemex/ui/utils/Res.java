package com.oblemex.interactvtymobile.oblemex.ui.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Resources that an activity hands out from getResources(). Every lookup goes to the same assets,
 * display metrics and configuration as the framework resources it wraps.
 */
public class Res extends Resources {

    /**
     * The context is not needed for these lookups.
     */
    public Res(Resources base, Context context) {
        // The assets, metrics and configuration are taken from base once, here. The context
        // argument is not used.
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }
}
