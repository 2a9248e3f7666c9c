package com.vk.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vk.api.base.ApiConfig;
import com.vk.api.groups.GroupsLeave;
import com.vk.core.network.proxy.NetworkProxy;
import com.vtosters.lite.StandInServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With the proxy on, the app's HTTP executor sends the API host's requests to the proxy address. */
@RunWith(RobolectricTestRunner.class)
public class NetworkProxyTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Before
    public void start() throws Exception {
        ApiConfig.setApiHost("http://api.proxied.test");
        ApiConfig.getManager().setCredentials("token-anna", null);
    }

    @After
    public void stop() {
        Network.proxy().apply(false, "", "", NetworkProxy.Reason.PROXY_DISABLED_USER);
    }

    @Test
    public void requestsToACarriedHostGoThroughTheProxyAddress() {
        // The third argument names the host whose calls go through the proxy; it matches the host
        // set in start().
        Network.proxy().apply(true, "127.0.0.1:" + standIn.port(), "api.proxied.test", NetworkProxy.Reason.PROXY_ENABLED_SERVER);
        assertTrue(Network.proxy().isEnabled());
        assertEquals("127.0.0.1", Network.proxy().currentProxy().host());

        assertTrue(new GroupsLeave(10).execute());
        assertEquals(0, standIn.state().find("groups", 10).get("is_member").getAsInt());
    }
}
