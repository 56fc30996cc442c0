package com.oblemex.interactvtymobile.oblemex.search.interactor;

import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;

import java.util.List;

/**
 * Search calls made over the Retrofit ApiService; each reports back through the listener passed
 * in.
 */
public interface ISearchInteractor {

    interface OnSearchContent {
        /**
         * Search matches come grouped as content categories, not as single contents.
         */
        void onSuccessSearch(List<ContentCategory> contentList);
        void onErrorSearch();
    }

    interface OnFetchCategory {
        void onSuccessFetchCategory(ContentCategory category);
        void onErrorFetchCategory();
    }

    interface OnFetchContent {
        void onSuccessFetchContent(Content content);
        void onErrorFetchContent();
    }

    /**
     * The listener is passed per call, so one interactor can serve several callers at once.
     */
    void searchContent(OnSearchContent listener, String query);
    /**
     * Category and content lookups take the id as a string, as it goes into the request.
     */
    void fetchCategory(OnFetchCategory listener, String categoryId);
    void fetchContent(OnFetchContent listener, String contentId);
}
