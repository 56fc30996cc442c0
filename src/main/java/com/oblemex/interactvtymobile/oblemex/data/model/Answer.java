package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * One answer of a test. Serializable because it sits inside Test.
 */
public class Answer implements Serializable {
    /**
     * Also used as the view id of the answer button.
     */
    private int id;
    private String response;
    /**
     * 1-based position, compared with Test.correct.
     */
    private int order;

    /**
     * It also serves as a view id, so it has to be unique among a test's answers.
     */
    public int getId() {
        return id;
    }

    public String getResponse() {
        return response;
    }

    public int getOrder() {
        return order;
    }
}
