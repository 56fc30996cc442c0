package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.oblemex.interactvtymobile.oblemex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchesWithItsBoundViews() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertSame(activity.findViewById(R.id.imgSplash), activity.imageSplash);
        assertSame(activity.findViewById(R.id.progressSplash), activity.progressBar);
        assertSame(activity.findViewById(R.id.coordinatorLayoutSplash), activity.coordinatorLayout);
        assertNotNull(activity.storeFirebase);
    }
}
