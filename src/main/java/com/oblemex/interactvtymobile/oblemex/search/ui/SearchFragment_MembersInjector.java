/*
 * Dagger members injector for SearchFragment: injectMembers takes a presenter from the held
 * Provider and passes it to the static injectPresenter, which assigns the fragment's field.
 */
package com.oblemex.interactvtymobile.oblemex.search.ui;

import com.oblemex.interactvtymobile.oblemex.search.presenter.ISearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
    private final Provider<ISearchPresenter> presenterProvider;

    public SearchFragment_MembersInjector(Provider<ISearchPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SearchFragment> create(Provider<ISearchPresenter> presenterProvider) {
        return new SearchFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SearchFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(SearchFragment instance, ISearchPresenter presenter) {
        // This assigns the field directly, with no setter, so presenter must stay non-private and
        // visible in this package.
        instance.presenter = presenter;
    }
}
