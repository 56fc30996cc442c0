package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * An interactivity handed to the player as the "INTERACTIVITY" extra. The player only checks
 * whether one was given.
 */
public class Interactivity implements Serializable {
    /**
     * These fields have no getters, so their values never reach the player.
     */
    private int id;
    private String name;
}
