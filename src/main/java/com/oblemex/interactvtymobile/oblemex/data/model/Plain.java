package com.oblemex.interactvtymobile.oblemex.data.model;

/**
 * A plain text shown in a dialog by a PLN interactivity.
 */
public class Plain {
    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    /**
     * Body of the dialog under the title; either may be null when left out.
     */
    public String getText() {
        return text;
    }
}
