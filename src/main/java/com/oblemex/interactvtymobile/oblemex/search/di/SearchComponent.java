package com.oblemex.interactvtymobile.oblemex.search.di;

import com.oblemex.interactvtymobile.oblemex.search.ui.SearchFragment;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = SearchModule.class)
public interface SearchComponent {
    void inject(SearchFragment searchFragment);
}
