package com.oblemex.interactvtymobile.oblemex.data.model;

/**
 * Reply to adding a favourite: the id of the new favourite record.
 */
public class FavoriteResponse {
    /**
     * Primitive int, so a reply without an id reads as 0.
     */
    private int id;

    public int getId() {
        return id;
    }
}
