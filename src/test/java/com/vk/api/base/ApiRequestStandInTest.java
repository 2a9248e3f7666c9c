package com.vk.api.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vk.api.fave.FaveEditTag;
import com.vk.api.fave.FaveRemoveTag;
import com.vk.api.groups.GroupsLeave;
import com.vk.api.internal.HttpRequestExecutorHelper;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.tags.TagsAdd;
import com.vk.api.tags.TagsDelete;
import com.vk.api.tags.TagsGetList;
import com.vk.api.users.UsersGetMyInfoJson;
import com.vk.dto.common.data.VKList;
import com.vk.dto.tags.Tag;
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

    @Test
    public void answersComeBackParsed() {
        JSONObject me = (JSONObject) new UsersGetMyInfoJson().execute();
        assertEquals("Anna", me.optJSONArray("response").optJSONObject(0).optString("first_name"));

        assertTrue(new FaveEditTag(2, "Trips").execute());
        assertEquals("Trips", standIn.state().find("fave_tags", 2).get("name").getAsString());

        assertTrue(new GroupsLeave(10).toBgObservable(ApiThreadHolder.IO).blockingFirst());
        assertEquals(0, standIn.state().find("groups", 10).get("is_member").getAsInt());
    }

    @Test
    public void methodsGoThroughTheHttpExecutorThatTheAppHandsOn() {
        List<String> urls = new ArrayList<>();
        ((OkHttpRequestExecutor) HttpRequestExecutorHelper.INSTANCE.getHttpRequestExecutor()).addInterceptor((executor, chain) -> {
            urls.add(chain.request().getUrl());
            return chain.proceed(chain.request());
        });
        assertTrue(new GroupsLeave(10).execute());
        assertEquals(1, urls.size());
        assertTrue(urls.get(0), urls.get(0).endsWith("/method/groups.leave"));
    }

    @Test
    public void aSavedTagIsListedAndADeletedOneIsGone() {
        assertTrue(new TagsAdd(1, 5, null, Tag.ContentType.PHOTO, "https://vk.com/shop", 0.25, 0.5, null, null).execute());
        assertTrue(new TagsAdd(1, 6, null, Tag.ContentType.PHOTO, "https://vk.com/other", 0.1, 0.1, null, null).execute());
        VKList<Tag> tags = new TagsGetList(1, 5, null, Tag.ContentType.PHOTO).execute();
        assertEquals(1, tags.size());
        assertEquals("https://vk.com/shop", tags.get(0).getLink().getUrl());
        assertEquals(0.25, tags.get(0).getX(), 0);

        assertTrue(new TagsDelete(1, 5, null, Tag.ContentType.PHOTO, tags.get(0).getId()).execute());
        assertEquals(0, new TagsGetList(1, 5, null, Tag.ContentType.PHOTO).execute().size());
        assertApiError(100, () -> new TagsDelete(1, 5, null, Tag.ContentType.PHOTO, tags.get(0).getId()).execute());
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
