package com.mm.mapmylabnew;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;

import com.mm.mapmylabnew.utils.Constants;

import java.io.IOException;

import org.junit.rules.ExternalResource;

/** Runs the backend stand-in on 127.0.0.1 around each test, with the app's server addresses pointed at it. */
public class Backend extends ExternalResource {
    BackendServer server;
    private final String[] addresses = {Constants.siteAddress, Constants.cart_address, Constants.doctor_imageurl};

    @Override
    protected void before() throws IOException {
        server = new BackendServer(0, BackendServer.DATA);
        Constants.siteAddress = Constants.cart_address = Constants.doctor_imageurl = server.address();
    }

    @Override
    protected void after() {
        server.close();
        Constants.siteAddress = addresses[0];
        Constants.cart_address = addresses[1];
        Constants.doctor_imageurl = addresses[2];
    }

    /** The next activity the given one starts, waiting for it as the device would. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        ContactUsTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next.getComponent());
        return next;
    }
}
