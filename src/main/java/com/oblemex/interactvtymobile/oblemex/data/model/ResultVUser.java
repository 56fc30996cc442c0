package com.oblemex.interactvtymobile.oblemex.data.model;

import java.util.List;

/**
 * Paged reply of the users endpoint. Only the first user, the current one, is used.
 */
public class ResultVUser {
    /**
     * Check that it is neither null nor empty before taking the first user.
     */
    private List<User> results;

    /**
     * Null when the reply has no "results".
     */
    public List<User> getResults() {
        return results;
    }
}
