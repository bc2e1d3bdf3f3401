package com.mm.mapmylabnew;

import backend.BackendServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: "mvn -q test-compile exec:exec". Starts the backend stand-in on a free port, points
 * the app's site address setting at it, then runs the app under Robolectric through AppLauncher.
 */
public class RunApp {
    public static void main(String[] args) throws Exception {
        try (BackendServer backend = new BackendServer(0, BackendServer.DATA)) {
            System.setProperty("mapmylab.siteAddress", backend.address());
            System.out.println("Backend stand-in at " + backend.address());
            Result result = new JUnitCore().run(AppLauncher.class);
            for (Failure failure : result.getFailures()) {
                System.err.println(failure.getTrace());
            }
            System.exit(result.wasSuccessful() ? 0 : 1);
        }
    }
}
