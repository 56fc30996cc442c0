package com.oblemex.interactvtymobile.oblemex.search.ui;

import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;

import java.util.List;

/**
 * Calls from the search presenter to the search screen.
 */
public interface ISearchView {
    /**
     * Search matches arrive grouped as content categories.
     */
    void onSuccessSearch(List<ContentCategory> contentList);
    void onErrorSearch();
    /**
     * Lookups by id arrive here as single objects, apart from search results.
     */
    void onSuccessGetCategory(ContentCategory category);
    void onErrorGetCategory();
    void onSuccessGetContent(Content content);
    void onErrorGetContent();
}
