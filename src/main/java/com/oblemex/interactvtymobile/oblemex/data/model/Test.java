package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * A test (quiz) shown by a TST interactivity. Serializable because it travels as the "test"
 * argument of the test dialog.
 */
public class Test implements Serializable {
    private int id;
    private String name;
    private String intro;
    private String image;
    /**
     * Order of the right answer, not its id.
     */
    private int correct;
    private String success_feedback;
    private String fail_feedback;
    private List<Answer> test_answer;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getImage() {
        return image;
    }

    /**
     * Match this against an answer's order, never against its id.
     */
    public int getCorrect() {
        return correct;
    }

    /**
     * Shown after a right answer; fail_feedback after a wrong one.
     */
    public String getSuccess_feedback() {
        return success_feedback;
    }

    public String getFail_feedback() {
        return fail_feedback;
    }

    public List<Answer> getTest_answer() {
        return test_answer;
    }
}
