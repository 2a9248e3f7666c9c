/*
 * Robolectric tests showing that real request classes reach the rule's local API server through
 * ApiManager and the app's OkHttp executor, and come back parsed. They check a plain user request,
 * how error answers turn into VKApiExecutionException codes, and a two-page subscribers feed
 * together with a post preview built from a share link. assertApiError runs a call and requires
 * that it throw an API exception with the given code.
 */
package com.vk.api.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vk.api.fave.FaveRemoveTag;
import com.vk.api.groups.GroupsLeave;
import com.vk.api.internal.HttpRequestExecutorHelper;
import com.vk.api.newsfeed.NewsfeedGetSubscribersFeed;
import com.vk.api.newsfeed.PostPreviewWithInfoRequest;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.users.UsersGetMyInfoJson;
import com.vk.dto.common.data.VKList;
import com.vk.dto.newsfeed.PostPreviewWithInfo;
import com.vk.dto.newsfeed.entries.NewsEntry;
import com.vk.dto.newsfeed.entries.Post;
import com.vk.dto.newsfeed.entries.ProfilesRecommendations;
import com.vk.httpexecutor.okhttp.OkHttpRequestExecutor;
import com.vtosters.lite.StandInServerRule;
import com.vtosters.lite.attachments.MarketAttachment;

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

    /** A request goes through the HTTP executor that the app hands on, and its answer comes back parsed. */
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
        // The URL is the failure message; only the method path is checked, not the host.
        assertTrue(urls.get(0), urls.get(0).endsWith("/method/users.get"));
    }

    @Test
    public void errorAnswersReachTheCallerAsApiErrors() {
        // Each call must fail with its listed code: removing an unknown tag, an unknown method,
        // and leaving a group after the credentials are cleared.
        assertApiError(100, () -> new FaveRemoveTag(99).execute());
        assertApiError(3, () -> new ApiRequest<JSONObject>("no.suchMethod").execute());
        // The empty credentials stay set for the rest of this test, so the group leave runs signed
        // out.
        ApiConfig.getManager().setCredentials("", null);
        assertApiError(5, () -> new GroupsLeave(10).execute());
    }

    @Test
    public void aFeedListsEachKindOfEntryOfTheFollowedSourcesNewestFirst() {
        // Anna follows Elena and the Hiking Club, not Chess Evenings.
        VKList<NewsEntry> page = new NewsfeedGetSubscribersFeed("0", 3, "", "feed").execute();
        assertEquals("Route for Saturday: the north ridge", ((Post) page.get(0)).getText());
        assertEquals("Elena Sorokina", ((Post) page.get(1)).getOwner().getName());
        Post market = (Post) page.get(2);
        assertEquals("Trail map", ((MarketAttachment) market.getAttachments().get(0)).good.title);
        assertEquals(2, market.getLikes());
        ProfilesRecommendations people = (ProfilesRecommendations) new NewsfeedGetSubscribersFeed(page.getNextFrom(), 3, "", "feed").execute().get(0);
        assertEquals(4, people.getItems().size());

        // The share link's owner_id and message make up the preview; a bare share link must fail
        // with code 100.
        PostPreviewWithInfo preview = new PostPreviewWithInfoRequest(7001, "https://vk.com/share?owner_id=-10&message=See+you").execute();
        assertEquals("See you", ((Post) preview.getEntry()).getText());
        assertEquals("Hiking Club", preview.getGroup().name);
        assertApiError(100, () -> new PostPreviewWithInfoRequest(1, "https://vk.com/share").execute());
    }

    private static void assertApiError(int code, Runnable call) {
        try {
            call.run();
            // fail throws an AssertionError, which is an Error and not an Exception, so the catch
            // below does not swallow it.
            fail("no error for code " + code);
        } catch (Exception e) {
            assertTrue(e.toString(), e instanceof VKApiExecutionException);
            assertEquals(code, ((VKApiExecutionException) e).getCode());
        }
    }
}
