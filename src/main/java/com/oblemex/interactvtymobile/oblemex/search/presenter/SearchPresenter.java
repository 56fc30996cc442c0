package com.oblemex.interactvtymobile.oblemex.search.presenter;

import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.search.interactor.ISearchInteractor;
import com.oblemex.interactvtymobile.oblemex.search.ui.ISearchView;

import java.util.List;

/**
 * Passes the search screen's requests to the interactor and its results back to the screen.
 */
public class SearchPresenter implements ISearchPresenter, ISearchInteractor.OnSearchContent,
        ISearchInteractor.OnFetchCategory, ISearchInteractor.OnFetchContent {

    /**
     * The view is fixed for the presenter's life; results always go to this one screen.
     */
    private final ISearchView view;
    private final ISearchInteractor interactor;

    public SearchPresenter(ISearchView view, ISearchInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    /**
     * The presenter passes itself as listener, so every reply comes back here and on to the view.
     */
    @Override
    public void searchContent(String query) {
        interactor.searchContent(this, query);
    }

    @Override
    public void getCategory(String categoryId) {
        interactor.fetchCategory(this, categoryId);
    }

    @Override
    public void getContent(String contentId) {
        interactor.fetchContent(this, contentId);
    }

    @Override
    public void onSuccessSearch(List<ContentCategory> contentList) {
        view.onSuccessSearch(contentList);
    }

    @Override
    public void onErrorSearch() {
        view.onErrorSearch();
    }

    @Override
    public void onSuccessFetchCategory(ContentCategory category) {
        view.onSuccessGetCategory(category);
    }

    @Override
    public void onErrorFetchCategory() {
        view.onErrorGetCategory();
    }

    @Override
    public void onSuccessFetchContent(Content content) {
        view.onSuccessGetContent(content);
    }

    @Override
    public void onErrorFetchContent() {
        view.onErrorGetContent();
    }
}
