package com.oblemex.interactvtymobile.oblemex;

import android.app.Application;

import com.oblemex.interactvtymobile.oblemex.dagger.ApplicationComponent;
import com.oblemex.interactvtymobile.oblemex.dagger.ApplicationModule;
import com.oblemex.interactvtymobile.oblemex.dagger.DaggerApplicationComponent;
import com.oblemex.interactvtymobile.oblemex.search.di.DaggerSearchComponent;
import com.oblemex.interactvtymobile.oblemex.search.di.SearchComponent;
import com.oblemex.interactvtymobile.oblemex.search.di.SearchModule;
import com.oblemex.interactvtymobile.oblemex.search.ui.SearchFragment;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.di.DaggerPlayerComponent;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.di.PlayerComponent;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.di.PlayerModule;
import com.revenuecat.purchases.Purchases;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The application: it keeps the single instance that the preferences and interactors read, builds
 * the Dagger components and holds the in-app purchases client.
 */
public class OblemexApp extends Application {

    /**
     * Stays null until onCreate runs, so getInstance returns null before then.
     */
    private static OblemexApp instance;

    /** Null until onCreate configures it; callers check it before use. */
    public static Purchases appPurchases;

    private ApplicationComponent component;

    public static OblemexApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set first: the preferences and every ContextApplication read it as soon as they exist.
        instance = this;
        // Runs after instance is set, so anything that starts during framework setup already finds
        // the application.
        super.onCreate();
        component = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        // Replaces any client from an earlier configure. Callers read appPurchases only after this
        // line has run.
        appPurchases = Purchases.configure(this);
    }

    public ApplicationComponent getComponent() {
        return component;
    }

    /**
     * The search presenter calls its view back, so every search screen gets its own component.
     */
    public SearchComponent getSearchComponent(SearchFragment fragment) {
        // Nothing is cached, so each call builds a new component bound to the fragment it is
        // given. The same holds for getPlayerComponent with its activity.
        return DaggerSearchComponent.builder()
                .searchModule(new SearchModule(fragment))
                .build();
    }

    public PlayerComponent getPlayerComponent(AppCompatActivity activity) {
        return DaggerPlayerComponent.builder()
                .playerModule(new PlayerModule(activity))
                .build();
    }
}
