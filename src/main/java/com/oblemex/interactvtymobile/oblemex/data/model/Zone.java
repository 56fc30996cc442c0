package com.oblemex.interactvtymobile.oblemex.data.model;

/**
 * A delivery zone the user can pick in the profile. Its id is what User.delivery_zone holds.
 */
public class Zone {
    private int id;
    private String name;

    /**
     * This is the value to store in User.delivery_zone; the name is only for display.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
