package com.evberen.tvapp;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Person-facing launcher: starts the app's launcher Activity under Robolectric (no device, no emulator)
 * and prints what is on screen. Run: mvn -q test-compile exec:java@launch
 */
public final class Launch {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchScreen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
