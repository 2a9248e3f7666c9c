/*
 * Checks that JSON answers are read into the app's data classes: notification pages, market order
 * settings, story containers and owners, clickable stickers, feed posts, ads and news entries made
 * by the factory. Parsers that resolve owners take the shared profiles and groups keyed by id,
 * where a positive owner id reaches a profile and a negative one reaches a group, so owner -3
 * names "Club". Most tests pair a full answer with one whose keys are missing and assert the null,
 * default or dropped result the parser gives.
 */
package com.vk.dto

import android.util.SparseArray
import com.vk.dto.group.Group
import com.vk.dto.market.cart.MarketDeliveryOption
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.entries.Digest
import com.vk.dto.newsfeed.entries.NewsEntryFactory
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.PromoPost
import com.vk.dto.newsfeed.entries.ShitAttachment
import com.vk.dto.market.cart.MarketOrderSettings
import com.vk.dto.notifications.NotificationsGetResponse
import com.vk.dto.stories.model.CommunityGroupedStoriesContainer
import com.vk.dto.stories.model.LiveActiveStoriesContainer
import com.vk.dto.stories.model.StoriesContainerFactory
import com.vk.dto.stories.model.StoryOwner
import com.vk.dto.stories.model.clickable.ClickableMention
import com.vk.dto.stories.model.clickable.ClickableStickerFactory
import com.vk.dto.user.UserProfile
import com.vtosters.lite.attachments.PhotoAttachment
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** JSON answers read into the data classes, with their missing and optional fields. */
@RunWith(RobolectricTestRunner::class)
class DtoJsonParsingTest {

    /**
     * Profile 5 ("Anna K") and group 3 ("Club") are what the story and sticker parsers resolve
     * owners against; group 3 is reached through owner id -3.
     */
    private val profiles = SparseArray<UserProfile>().apply { put(5, UserProfile(JSONObject("""{"id":5,"first_name":"Anna","last_name":"K"}"""))) }
    private val groups = SparseArray<Group>().apply { put(3, Group(JSONObject("""{"id":3,"name":"Club"}"""))) }

    /**
     * Entities are resolved from the page's own profiles, so object 5, listed there, gives "Anna
     * K", while 77 gives null. A notifications block without ttl reads ttl as null, yet an empty
     * answer reads it as 0 and its items as an empty list.
     */
    @Test
    fun notificationPagesResolveTheirEntitiesAndKeepOptionalCounts() {
        val page = NotificationsGetResponse.parse(JSONObject("""{"new_notifications_count":2,"notifications":{
            "last_viewed":9,"next_from":"n2","profiles":[{"id":5,"first_name":"Anna","last_name":"K"}],
            "items":[{"id":"a1","header":"Anna liked","action":{"type":"open_url","url":"https://vk.test/a"},
              "buttons":[{"label":"Open","style":"primary"}],
              "additional_item":[{"type":"user","object_id":"5"},{"type":"user","object_id":"77"}]}]}}"""))
        assertEquals(2, page.newNotificationsCount)
        assertNull(page.ttl) // a block without "ttl" gives null
        assertEquals("n2", page.nextFrom)
        val item = page.items.single().notificationItem!!
        assertEquals("https://vk.test/a", item.action!!.url)
        assertTrue(item.buttons!!.single().isPrimary)
        assertEquals("Anna K", item.entities!![0].getProfile()!!.fullName)
        assertNull(item.entities!![1].getProfile()) // not on the page
        val empty = NotificationsGetResponse.parse(JSONObject("{}"))
        assertEquals(0, empty.ttl)
        assertTrue(empty.items.isEmpty())
    }

    /**
     * An empty object gives no prices and an empty selected delivery type instead of failing. In a
     * list, the option without a type is skipped, so one of the two remains, while parsing that
     * same option on its own throws JSONException; reaching the AssertionError would mean it was
     * read.
     */
    @Test
    fun marketOrderKeysAreOptionalButAnOptionNeedsItsType() {
        val settings = MarketOrderSettings.parse(JSONObject("{}"))
        assertNull(settings.prices)
        assertEquals("", settings.selectedDeliveryType)
        val full = MarketOrderSettings.parse(JSONObject("""{"prices":[{"title":"Goods","price":{"amount":100,"text":"1 $"}}],
            "delivery_options":[{"type":"courier","title":"Courier","info":{"time":"2 days"}},{"title":"no type"}]}"""))
        assertEquals("1 $", full.prices!!.single().price!!.amountText)
        assertEquals("2 days", full.deliveryOptions!!.single().info!!.time)
        try {
            MarketDeliveryOption.parse(JSONObject("""{"title":"x"}"""))
            throw AssertionError("an option without a type was read")
        } catch (expected: JSONException) {
        }
    }

    /**
     * In the first group story 1 is seen and story 2 is not, so that group starts at story 2,
     * position 1. The live group's type text is built from "live" and owner -3. The outer
     * container counts and lists the stories of both groups in order, 1, 2, 9, three in all.
     */
    @Test
    fun storiesContainersAreBuiltByTypeAndStartAtTheFirstUnseenStory() {
        val grouped = StoriesContainerFactory.create(JSONObject("""{"type":"community_grouped_stories","grouped":[
            {"owner_id":5,"stories":[{"id":1,"owner_id":5,"seen":1},{"id":2,"owner_id":5}]},
            {"type":"live_active","owner_id":-3,"stories":[{"id":9,"owner_id":-3,"seen":1}]}]}"""), profiles, groups)
                as CommunityGroupedStoriesContainer
        val (anna, live) = grouped.containers
        assertEquals("Anna K", anna.title)
        assertEquals(2, anna.firstStory!!.id)
        assertEquals(1, anna.firstStoryPosition)
        assertTrue(live is LiveActiveStoriesContainer && live.type == "live-3" && !live.isActive)
        assertTrue(grouped.isActive)
        assertEquals(3, grouped.totalCount)
        assertEquals(listOf(1, 2, 9), grouped.stories.map { it.id })
        // An app group without its app cannot be read: the row drops it.
        assertNull(StoriesContainerFactory.create(JSONObject("""{"type":"app_grouped_stories"}"""), profiles, groups))
    }

    /**
     * A group whose verified flag is 1 must give a verified story owner.
     */
    @Test
    fun aVerifiedCommunityOwnsItsStoriesAsVerified() {
        assertTrue(StoryOwner(Group(JSONObject("""{"id":4,"name":"Verified club","verified":1}"""))).isVerified)
    }

    /**
     * Owner -3 reaches group 3, so the mention reads "Club". A mention without an owner and a
     * sticker of an unknown type both give null instead of throwing.
     */
    @Test
    fun clickableMentionsNameTheirOwnerFromTheAnswer() {
        val mention = ClickableStickerFactory.create(JSONObject("""{"type":"mention","owner_id":-3,"clickable_area":[{"x":1,"y":2}]}"""),
            profiles, groups) as ClickableMention
        assertEquals("Club", mention.name)
        assertNull(ClickableStickerFactory.create(JSONObject("""{"type":"mention"}"""), profiles, groups))
        assertNull(ClickableStickerFactory.create(JSONObject("""{"type":"nothing"}"""), profiles, groups))
    }

    /**
     * fullId joins "wall", source_id -3 and post_id 7 into "wall-3_7", and user_likes 1 sets
     * isLiked. The poll attachment is left out, a post without ids gives null, and a copy with
     * another source and zero likes still equals the original.
     */
    @Test
    fun feedPostsReadTheirOwnerAndCountersAndAdsMakeARelativeLifetimeAbsolute() {
        val owners = SparseArray<Owner>().apply { put(-3, Owner(-3, "Club", null, null)) }
        val item = JSONObject("""{"source_id":-3,"post_id":7,"text":"Hi","likes":{"count":4,"user_likes":1},
            "comments":{"count":2},"attachments":[{"type":"photo","photo":{"id":1,"owner_id":-3}},{"type":"poll","poll":{}}]}""")
        val post = Post.parse(item, owners, "feed")!!
        assertEquals("Club", post.owner!!.name)
        assertEquals("wall-3_7", post.fullId)
        assertTrue(post.isLiked && post.likes == 4 && post.getCommentsCount() == 2)
        assertTrue(post.attachments.single() is PhotoAttachment) // a kind it does not show is left out
        assertNull(Post.parse(JSONObject("""{"text":"no id"}"""), owners, null))
        assertEquals(post, post.copy(sourceFrom = Post.SourceFrom.Discover, likes = 0)) // one post by owner and id

        // The ad wraps the same post JSON, so its fullId matches the post's. A time_to_live of 60
        // comes back larger than 60, and with the key removed it becomes Int.MAX_VALUE.
        val ad = JSONObject("""{"ads_id1":1,"ads_id2":2,"ads_statistics":[{"type":"load","url":"https://ads.test/l"}],
            "ads":[{"time_to_live":60,"post":$item,"statistics":[{"type":"load","url":"https://ads.test/l2"},{"type":"click"}]}]}""")
        val promo = PromoPost.parse(ad, owners, "feed")!!
        assertTrue(promo.timeToLive > 60 && promo.fullId == post.fullId)
        assertEquals(2, promo.getStatisticCount("load")) // the block's and the ad's own; one without a url is dropped
        // JSONObject(ad.toString()) parses a separate copy, so removing time_to_live there leaves
        // ad itself unchanged.
        assertEquals(Int.MAX_VALUE, PromoPost.parse(JSONObject(ad.toString()).apply { getJSONArray("ads").getJSONObject(0).remove("time_to_live") }, owners, "feed")!!.timeToLive)
    }

    /**
     * An ads entry is read from its first ad: a site ad gives its link_url and its keep_offline
     * flag. An entry whose first ad is a banner gives null, and so does an entry without a type.
     */
    @Test
    fun theFactoryPicksTheParserByTypeAndAnAdEntryByItsFirstAd() {
        val ad = NewsEntryFactory.fromJson(JSONObject("""{"type":"ads","ads_id1":1,"ads_id2":2,"keep_offline":false,
            "ads":[{"type":"site","title":"Shop","link_url":"https://shop.test"},{"type":"html5_ad"}]}""")) as ShitAttachment
        assertEquals("https://shop.test", ad.link)
        assertTrue(!ad.keepOffline)
        assertNull(NewsEntryFactory.fromJson(JSONObject("""{"type":"ads","ads":[{"type":"banner"}]}""")))
        assertNull(NewsEntryFactory.fromJson(JSONObject("""{"post_id":1,"text":"no type"}""")))
        // main_post_ids names owner 1's post 2, which moves ahead of post 1 although the items
        // list it second.
        val digest = NewsEntryFactory.fromJson(JSONObject("""{"type":"digest","template":"list","main_post_ids":["wall1_2"],
            "items":[{"owner_id":1,"id":1},{"owner_id":1,"id":2}]}""")) as Digest
        assertEquals(listOf(2, 1), digest.items.map { it.post.postId }) // the big post goes first
    }
}
