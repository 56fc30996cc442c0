package com.oblemex.interactvtymobile.oblemex.cast;

import android.content.Context;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

/**
 * Cast options named in the manifest; the Cast framework reads them when the CastContext is made.
 */
public class CastOptionsProvider implements OptionsProvider {

    /** The default media receiver. */
    private static final String RECEIVER_APPLICATION_ID =
            CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID;

    @Override
    public CastOptions getCastOptions(Context context) {
        // A new options object is built on each call. Only the receiver id is set; every other
        // option keeps the framework default.
        return new CastOptions.Builder().setReceiverApplicationId(RECEIVER_APPLICATION_ID).build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null adds no session providers beyond the Cast one.
        return null;
    }
}
