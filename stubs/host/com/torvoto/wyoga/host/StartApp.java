/*
 * The start command (host's part): runs HomeScreenRun, which starts the app's server stand-in and
 * the app under Robolectric and prints its home screen, through JUnit.
 */
package com.torvoto.wyoga.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class StartApp {

    private StartApp() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(HomeScreenRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
