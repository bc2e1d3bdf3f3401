package com.mm.mapmylabnew;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import backend.BackendServer;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * Runs the backend stand-in on 127.0.0.1 around each test, with the app's server addresses pointed at
 * it, and clears what an earlier test left pending.
 */
public class Backend extends ExternalResource {
    BackendServer server;
    private Runnable restoreAddresses;
    private final String[] counted;
    private final Map<String, Integer> seeded = new HashMap<>();

    /** Counts the seeded rows of the given tables, so that written() tells the test's own rows apart. */
    Backend(String... counted) {
        this.counted = counted;
    }

    @Override
    protected void before() throws Exception {
        server = new BackendServer(0, BackendServer.DATA);
        restoreAddresses = TestServer.pointAddressesAt(server.address());
        for (String table : counted) {
            seeded.put(table, server.rows(table).size());
        }
        // ButterKnife ignores taps until a posted runnable re-enables them, and the design library
        // queues a snackbar behind one it still counts as showing; what an earlier test left of
        // either (its looper is reset) would swallow this test's first tap or hide its snackbar.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Class<?> manager = Class.forName("android.support.design.widget.SnackbarManager");
        Method getInstance = manager.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        for (String queued : new String[]{"mCurrentSnackbar", "mNextSnackbar"}) {
            Field field = manager.getDeclaredField(queued);
            field.setAccessible(true);
            field.set(getInstance.invoke(null), null);
        }
    }

    @Override
    protected void after() {
        server.close();
        restoreAddresses.run();
    }

    /** The rows of a counted table that the test wrote, after the seeded ones. */
    List<Map<String, String>> written(String table) {
        List<Map<String, String>> rows = server.rows(table);
        return rows.subList(seeded.get(table), rows.size());
    }

    /** Logs in through the login screen, against the stand-in; returns that screen. */
    static MM_Medimarg_Login logIn(String id, String password) throws InterruptedException {
        MM_Medimarg_Login login = Robolectric.buildActivity(MM_Medimarg_Login.class, new Intent().putExtra("login", "home")).setup().get();
        ((EditText) login.findViewById(R.id.et_loginid)).setText(id);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        ContactUsTest.waitFor(login::isFinishing);
        return login;
    }

    /** The next activity the given one starts, waiting for it as the device would. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        ContactUsTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next.getComponent());
        return next;
    }
}
