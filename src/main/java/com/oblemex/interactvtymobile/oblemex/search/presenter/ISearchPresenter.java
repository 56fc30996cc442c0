package com.oblemex.interactvtymobile.oblemex.search.presenter;

/**
 * Requests of the search screen; results come back through ISearchView.
 */
public interface ISearchPresenter {
    /**
     * Each request is answered through ISearchView, never by a return value.
     */
    void searchContent(String query);
    void getCategory(String categoryId);
    void getContent(String contentId);
}
