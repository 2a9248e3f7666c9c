package com.vtosters.lite;

import com.vk.api.base.ApiConfig;
import com.vtosters.lite.auth.VKAccountManager;

import org.junit.rules.ExternalResource;

import java.util.Arrays;

import standin.server.ApiServer;
import standin.server.State;

/**
 * Test rule: for each test, runs the server stand-in on a free port, points the app's API host at it
 * and has the seeded user anna's token sign the API calls; stops the server after the test.
 */
public class StandInServerRule extends ExternalResource {
    /**
     * Set only in before(), so state(), port(), url() and start() throw a NullPointerException if
     * called outside a running test.
     */
    private ApiServer server;
    private boolean account;

    /** Also stores anna's account on the device, as a sign-in does. */
    public StandInServerRule signedIn() {
        account = true;
        return this;
    }

    @Override
    protected void before() throws Exception {
        // Port 0 lets the system pick any free port; the port chosen is read back through
        // getPort().
        server = new ApiServer(State.load(State.DEFAULT_SEED)).start(0);
        // The tap guard keeps an earlier test's last tap while each test starts the clock again: a new process has none.
        java.lang.reflect.Field lastTap = Class.forName("com.vk.extensions.ViewExtKt").getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, -1000L);
        // Nor any friends loaded, or a load in flight, for an earlier test's account.
        java.lang.reflect.Field loading = com.vtosters.lite.data.Friends.class.getDeclaredField("loading");
        loading.setAccessible(true);
        // Clears the field to null and then invalidates the cache, so nothing from an earlier
        // test's account carries over.
        loading.set(null, null);
        com.vtosters.lite.data.Friends.invalidate();
        ApiConfig.setApiHost(url(""));
        if (account) {
            // The commit hands the account's token to the API client.
            VKAccountManager.edit().setUser(1, "token-anna", "Anna").commit();
        } else {
            // Without signedIn(), the token only signs API calls; no account is stored on the
            // device.
            ApiConfig.getManager().setCredentials("token-anna", null);
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    public State state() {
        return server.getState();
    }

    public int port() {
        return server.getPort();
    }

    /** Runs README's start with these steps against this stand-in, anna signed in; returns what it printed. */
    public String start(String... steps) throws Exception {
        // Keeps the previous value, so the finally block can restore it, or clear the property if
        // it was unset, and later runs don't see this port.
        String host = System.getProperty("api.host");
        System.setProperty("api.host", url(""));
        try {
            // Stores the uid-1 account before every run, whether or not signedIn() was used.
            VKAccountManager.edit().setUser(1, "token-anna", "Anna").commit();
            return new Start().run(Arrays.asList(steps));
        } finally {
            if (host == null) {
                System.clearProperty("api.host");
            } else {
                System.setProperty("api.host", host);
            }
        }
    }

    /** The stand-in's address followed by path. */
    public String url(String path) {
        // The path is appended as given, so a non-empty one should begin with "/".
        return "http://127.0.0.1:" + server.getPort() + path;
    }
}
