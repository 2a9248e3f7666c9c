package com.vk.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vk.api.groups.GroupsLeave;
import com.vk.core.network.stat.NetworkMetricsReporter;
import com.vk.core.network.utils.NetworkEventListener;
import com.vk.core.util.TimeUtils;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's server time follows the Date of the API host's answers, not the device's clock;
 * the app's shared client measures each call through its event listener.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJoinTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Test
    public void serverTimeFollowsTheAnswers() {
        // As if the last answer had come from a server whose clock stood at the epoch.
        TimeProvider.INSTANCE.setServerTime(0L);
        assertTrue(TimeProvider.INSTANCE.getServerTimeMillis() < 60_000L);

        assertTrue(new GroupsLeave(10).execute());
        long now = Instant.now().toEpochMilli();
        assertEquals(now, TimeProvider.INSTANCE.getServerTimeMillis(), 2000);
        assertEquals(now / 1000, TimeUtils.currentTimeSeconds(), 2);
    }

    /** Once the server's time is set, the time counts as synced. */
    @Test
    public void serverTimeIsSyncedOnceSet() {
        TimeProvider.INSTANCE.setServerTime(Instant.now().toEpochMilli());
        assertTrue(TimeProvider.INSTANCE.isTimeSynced());
    }

    /** A change of the device's clock leaves the time unsynced until the server's time is set again. */
    @Test
    public void clockChangeUnsyncsTheTime() {
        TimeProvider.INSTANCE.setServerTime(Instant.now().toEpochMilli());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        ShadowLooper.idleMainLooper();
        assertFalse(TimeProvider.INSTANCE.isTimeSynced());
    }

    @Test
    public void eachCallOfTheSharedClientPassesTheTrafficMeter() throws Exception {
        long before = Network.trafficMeter().getReceivedBytes();
        Request request = new Request.Builder().url(standIn.url("/method/no.such")).build();
        try (Response response = Network.getClient().newCall(request).execute()) {
            assertEquals(1, Network.trafficMeter().getActiveRequests());
            assertTrue(response.body().string().contains("error"));
        }
        assertEquals(0, Network.trafficMeter().getActiveRequests());
        assertTrue(Network.trafficMeter().getReceivedBytes() > before);
    }

    @Test
    public void callEndListenersHearOfTheCallOnceItEnds() throws Exception {
        List<Call> ended = new ArrayList<>();
        NetworkEventListener events = new NetworkEventListener(new NetworkMetricsReporter(url -> true));
        events.addListener(ended::add);
        OkHttpClient client = new OkHttpClient.Builder().eventListener(events).build();
        Request request = new Request.Builder().url(standIn.url("/method/no.such")).build();
        try (Response response = client.newCall(request).execute()) {
            assertTrue(ended.isEmpty());
            response.body().string();
        }
        assertEquals(1, ended.size());
    }
}
