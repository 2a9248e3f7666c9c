package com.vk.api.internal;

import static org.junit.Assert.assertEquals;

import com.vk.api.base.ApiConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.ApiServer;
import standin.server.State;

/** A file goes to the upload server in parts, each in its place, with its progress told. */
@RunWith(RobolectricTestRunner.class)
public class ResumableUploadTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = new ApiServer(State.load(State.DEFAULT_SEED)).start(0);
        ApiConfig.setApiHost("http://127.0.0.1:" + server.getPort());
        ApiConfig.getManager().a("token-anna", null);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void resumableUploadSendsEveryPartInOrder() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "twenty-one bytes here".getBytes(StandardCharsets.UTF_8));
        List<Long> progress = new ArrayList<>();
        ResumableUploadResult result = ApiConfig.getManager().uploadResumable(
                new ResumableUploadCall("http://127.0.0.1:" + server.getPort() + "/upload", file, file.getName(), 8, 0L, 0, false, "s1"),
                (sent, total) -> progress.add(sent));
        assertEquals(21, new JSONObject(result.getResponse()).getInt("size"));
        assertEquals(Arrays.asList(8L, 16L, 21L), progress);
    }
}
