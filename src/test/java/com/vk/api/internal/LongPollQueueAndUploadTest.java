/*
 * Robolectric tests that drive the API client against the server of StandInServerRule. One test
 * sends a resumable upload in 8-byte parts. One makes a long-poll call that must report a message
 * added to the server state after its ts. One persists a request that must reach the server once
 * the queue runs. Each read or write of the server state holds that state object's lock.
 */
package com.vk.api.internal;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.vk.api.base.ApiConfig;
import com.vk.api.base.ApiRequest;
import com.vk.api.base.persistent.PersistentRequestManager;
import com.vk.api.fave.FaveEditTag;
import com.vtosters.lite.StandInServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.State;

/**
 * The long poll hands on what others saved since its ts; a request kept in the persistent queue is
 * sent once the app may; a file goes to the upload server in parts, each in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class LongPollQueueAndUploadTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Test
    public void resumableUploadSendsEveryPartInOrder() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        // The content is 21 bytes, so with the part size of 8 passed below the parts end at 8, 16
        // and 21.
        Files.write(file.toPath(), "twenty-one bytes here".getBytes(StandardCharsets.UTF_8));
        List<Long> progress = new ArrayList<>();
        ResumableUploadResult result = ApiConfig.getManager().uploadResumable(
                new ResumableUploadCall(standIn.url("/upload"), file, file.getName(), 8, 0L, 0, false, "s1"),
                (sent, total) -> progress.add(sent));
        assertEquals(21, new JSONObject(result.getResponse()).getInt("size"));
        // The callback is expected once per part with the running total of bytes sent, ending at
        // the file size.
        assertEquals(Arrays.asList(8L, 16L, 21L), progress);
    }

    @Test
    public void longPollAnswersTheMessagesSavedAfterItsTs() throws Exception {
        JSONObject lp = new ApiRequest<JSONObject>("messages.getLongPollServer").execute().getJSONObject("response");
        State state = standIn.state();
        // The message is added only after getLongPollServer has returned its ts, so the long poll
        // must see it as the single new update.
        synchronized (state) {
            JsonObject message = new JsonObject();
            message.addProperty("id", state.nextId("messages"));
            message.addProperty("peer_id", 2);
            message.addProperty("date", 1700000900);
            message.addProperty("text", "Are you there?");
            state.list("messages").add(message);
        }
        LongPollCall call = new LongPollCall.Builder().setUrl(lp.getString("server")).setKey(lp.getString("key"))
                .setTs(lp.getLong("ts")).setTimeout(5000).setVersion("3").build();
        JSONObject answer = ApiConfig.getManager().executeLongPoll(call, LongPollQueueAndUploadTest::json);
        assertEquals(1, answer.getJSONArray("updates").length());
        assertEquals("Are you there?", answer.getJSONArray("updates").getJSONArray(0).getString(5));
        // The answered ts moves on by exactly one for the one new event.
        assertEquals(lp.getLong("ts") + 1, answer.getLong("ts"));
    }

    @Test
    public void persistedRequestIsSentWhenConnected() throws Exception {
        // Registers the queue with a check that always returns true, so nothing holds the request
        // back.
        PersistentRequestManager.INSTANCE.register(RuntimeEnvironment.getApplication(), () -> true);
        PersistentRequestManager.INSTANCE.persistRequest(new FaveEditTag(1, "Read later"));
        PersistentRequestManager.INSTANCE.runPersistedRequestsDelayed();
        // Advancing the main looper's clock by 11 seconds lets the delayed run fire. The loop
        // below then keeps idling for up to 10 real seconds until tag 1 on the server carries the
        // new name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        long deadline = System.currentTimeMillis() + 10000;
        while (!"Read later".equals(tagName(1)) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Read later", tagName(1));
    }

    /**
     * Parser handed to executeLongPoll; it wraps the checked JSONException so the method can serve
     * as a method reference.
     */
    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the tag's name while holding the state lock, the same lock the long-poll test takes
     * when it writes the state.
     */
    private String tagName(int id) {
        synchronized (standIn.state()) {
            return standIn.state().find("fave_tags", id).get("name").getAsString();
        }
    }
}
