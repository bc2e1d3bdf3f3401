package com.mm.mapmylabnew;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;

import java.io.IOException;

import org.junit.rules.ExternalResource;

/** Runs the backend stand-in on 127.0.0.1 around each test, with the app's server addresses pointed at it. */
public class Backend extends ExternalResource {
    BackendServer server;
    private Runnable restoreAddresses;

    @Override
    protected void before() throws IOException {
        server = new BackendServer(0, BackendServer.DATA);
        restoreAddresses = TestServer.pointAddressesAt(server.address());
    }

    @Override
    protected void after() {
        server.close();
        restoreAddresses.run();
    }

    /** The next activity the given one starts, waiting for it as the device would. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        ContactUsTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next.getComponent());
        return next;
    }
}
