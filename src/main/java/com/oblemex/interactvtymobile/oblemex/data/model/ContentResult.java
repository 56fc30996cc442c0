package com.oblemex.interactvtymobile.oblemex.data.model;

import java.util.List;

/**
 * Paged reply of the root category list.
 */
public class ContentResult {
    private int count;
    private List<ContentCategory> results;

    /**
     * Hands out the stored list itself, so a caller that edits it edits this reply.
     */
    public List<ContentCategory> getResults() {
        return results;
    }
}
