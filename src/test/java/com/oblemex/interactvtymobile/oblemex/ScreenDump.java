/*
 * Runs ScreenDumpTest through JUnitCore, prints each failure's header and trace, and exits with 0
 * on success and 1 otherwise.
 */
package com.oblemex.interactvtymobile.oblemex;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * README's start: runs the app under Robolectric, its host here, through JUnitCore.
 */
public class ScreenDump {
    public static void main(String[] args) {
        // Sets the property only when none was given, so a value passed with -D on the command
        // line wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = JUnitCore.runClasses(ScreenDumpTest.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILURE: " + failure.getTestHeader());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
