package com.vk.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vk.api.base.ApiConfig;
import com.vk.api.groups.GroupsLeave;
import com.vk.core.network.proxy.NetworkProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.ApiServer;
import standin.server.State;

/** J60: with the proxy on, the app's HTTP executor sends the API host's requests to the proxy address. */
@RunWith(RobolectricTestRunner.class)
public class NetworkProxyTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = new ApiServer(State.load(State.DEFAULT_SEED)).start(0);
        ApiConfig.setApiHost("http://api.proxied.test");
        ApiConfig.getManager().a("token-anna", null);
    }

    @After
    public void stop() {
        Network.proxy().apply(false, "", "", NetworkProxy.Reason.PROXY_DISABLED_USER);
        ApiConfig.setApiHost("http://127.0.0.1:" + server.getPort());
        server.stop();
    }

    @Test
    public void requestsToACarriedHostGoThroughTheProxyAddress() {
        Network.proxy().apply(true, "127.0.0.1:" + server.getPort(), "api.proxied.test", NetworkProxy.Reason.PROXY_ENABLED_SERVER);
        assertTrue(Network.proxy().isEnabled());
        assertEquals("127.0.0.1", Network.proxy().currentProxy().host());

        assertTrue(new GroupsLeave(10).execute());
        assertEquals(0, server.getState().find("groups", 10).get("is_member").getAsInt());
    }
}
