package com.vk.api.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vk.api.fave.FaveRemoveTag;
import com.vk.api.groups.GroupsLeave;
import com.vk.api.internal.HttpRequestExecutorHelper;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.users.UsersGetMyInfoJson;
import com.vk.httpexecutor.okhttp.OkHttpRequestExecutor;
import com.vtosters.lite.StandInServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Requests go through ApiManager and OkHttp to the local API stand-in and come back parsed. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestStandInTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    /** J58: a request goes through the HTTP executor that the app hands on, and its answer comes back parsed. */
    @Test
    public void requestsGoThroughTheAppsHttpExecutorAndComeBackParsed() {
        List<String> urls = new ArrayList<>();
        ((OkHttpRequestExecutor) HttpRequestExecutorHelper.INSTANCE.getHttpRequestExecutor()).addInterceptor((executor, chain) -> {
            urls.add(chain.request().getUrl());
            return chain.proceed(chain.request());
        });
        JSONObject me = (JSONObject) new UsersGetMyInfoJson().execute();
        assertEquals("Anna", me.optJSONArray("response").optJSONObject(0).optString("first_name"));
        assertEquals(1, urls.size());
        assertTrue(urls.get(0), urls.get(0).endsWith("/method/users.get"));
    }

    @Test
    public void errorAnswersReachTheCallerAsApiErrors() {
        assertApiError(100, () -> new FaveRemoveTag(99).execute());
        assertApiError(3, () -> new ApiRequest<JSONObject>("no.suchMethod").execute());
        ApiConfig.getManager().a("", null);
        assertApiError(5, () -> new GroupsLeave(10).execute());
    }

    private static void assertApiError(int code, Runnable call) {
        try {
            call.run();
            fail("no error for code " + code);
        } catch (Exception e) {
            assertTrue(e.toString(), e instanceof VKApiExecutionException);
            assertEquals(code, ((VKApiExecutionException) e).getCode());
        }
    }
}
