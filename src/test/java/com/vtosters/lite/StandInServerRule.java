package com.vtosters.lite;

import com.vk.api.base.ApiConfig;
import com.vtosters.lite.auth.VKAccountManager;

import org.junit.rules.ExternalResource;

import standin.server.ApiServer;
import standin.server.State;

/**
 * Test rule: for each test, runs the server stand-in on a free port, points the app's API host at it
 * and signs the seeded user anna in; stops the server after the test.
 */
public class StandInServerRule extends ExternalResource {
    private ApiServer server;

    @Override
    protected void before() throws Exception {
        server = new ApiServer(State.load(State.DEFAULT_SEED)).start(0);
        ApiConfig.setApiHost(url(""));
        // The commit hands the account's token to the API client.
        VKAccountManager.edit().setUser(1, "token-anna", "Anna").commit();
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

    /** The stand-in's address followed by path. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }
}
