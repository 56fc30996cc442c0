package com.oblemex.interactvtymobile.oblemex.data.model;

import java.util.List;

/**
 * The shop's top-level categories, as read from the categories endpoint or built from the
 * API2Cart category list.
 */
public class CategorysResult {
    /**
     * Set separately from results, so it need not match results.size().
     */
    private int count;
    private List<Category> results;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Keeps the caller's list, so categories added to it later show through this object.
     */
    public void setResults(List<Category> results) {
        this.results = results;
    }

    /**
     * Null until setResults runs or Gson fills it.
     */
    public List<Category> getResults() {
        return results;
    }
}
