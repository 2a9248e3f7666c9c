/*
 * Checks that data objects built from JSON, or by hand, come back unchanged after being written to
 * bytes by Serializer and read again. Each test builds an object and passes it through roundTrip.
 * It then compares the result whole with equals or field by field, covering nested lists, subtypes
 * chosen by a JSON type field, optional parts left null and values set after parsing. The objects
 * are parsed from inline JSON, so the tests also pin how each parser maps JSON fields.
 */
package com.vk.dto

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.vk.dto.common.VideoFile
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.group.Group
import com.vk.dto.money.MoneyCard
import com.vk.dto.money.MoneyGetCardsResult
import com.vk.dto.money.MoneyReceiverInfo
import com.vk.dto.money.MoneyTransferInfoResult
import com.vk.dto.money.MoneyTransferMethod
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.PromoPost
import com.vk.dto.stories.model.SimpleStoriesContainer
import com.vk.dto.stories.model.StoryEntry
import com.vk.dto.stories.model.web.NativeSticker
import com.vk.dto.stories.model.web.RenderableSticker
import com.vk.dto.stories.model.web.StoryBox
import com.vk.dto.user.UserProfile
import com.vtosters.lite.attachments.VideoSnippetAttachment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Saved state written through the Serializer and read back. */
@RunWith(RobolectricTestRunner::class)
class DtoSerializerTest {

    /**
     * Writes value to bytes and reads it back as T with the test's class loader; reified T lets
     * deserialize know the type, and !! makes a null result fail the test with an exception rather
     * than reach a comparison.
     */
    private inline fun <reified T : Serializer.StreamParcelable> roundTrip(value: T): T =
        Serializer.deserialize<T>(Serializer.serialize(value), javaClass.classLoader)!!

    @Test
    fun moneyTransferInfoReadsEachPartBackAsWritten() {
        val receiver = MoneyReceiverInfo.fromResponse(JSONObject("""{"receiver_id":5,"can_send":1,"min_amount":10,"max_amount":500,"currency":"RUB"}"""))
        // The same receiver object sits at the top level and inside the transfer method's receiver
        // list, so the round trip must rebuild both; the cards result names its second card by id.
        val info = MoneyTransferInfoResult(receiver,
            listOf(MoneyTransferMethod("card", true, "ok", 100, "RUB", listOf(receiver))),
            MoneyGetCardsResult(listOf(MoneyCard("c1", "1234", "Visa"), MoneyCard("c2", "9876", "MC")), "c2"))
        assertEquals(info, roundTrip(info))
        // Parsing turns can_send 1 into true and keeps the other four fields, matching a receiver
        // built by hand from the same values.
        assertEquals(MoneyReceiverInfo(5, true, 10, 500, "RUB"), receiver)
    }

    @Test
    fun storiesAndWebStickersKeepTheirKindsAndSeenState() {
        // The first entry has seen 1 and the second has no seen field, so after the round trip the
        // flags read true, then false.
        val stories = listOf(StoryEntry(JSONObject("""{"id":1,"owner_id":5,"seen":1}""")), StoryEntry(JSONObject("""{"id":2,"owner_id":5}""")))
        val back = roundTrip(SimpleStoriesContainer(null, stories))
        assertEquals(listOf(true, false), back.stories.map { it.seen })
        // firstStory is expected to be the second entry, id 2, the one without seen, not the first
        // in the list.
        assertEquals(2, back.firstStory!!.id)

        // The sticker_type field chooses the sticker subclass for each entry in stickers.
        val box = StoryBox.fromJson(JSONObject("""{"background_type":"none","stickers":[
            {"sticker_type":"native","sticker":{"url":"https://vk.test/s.png","transform":{"rotation":30}}},
            {"sticker_type":"renderable","sticker":{"blob":"AAAA"}}]}"""))
        val boxBack = roundTrip(box)
        assertEquals(box, boxBack)
        // Equality alone would not show that each subclass survived, so each position is checked
        // by type.
        assertTrue(boxBack.stickers!![0] is NativeSticker && boxBack.stickers!![1] is RenderableSticker)
        // The integer rotation 30 in the JSON is read back as a float.
        assertEquals(30f, boxBack.stickers!![0].transform.rotation)
    }

    @Test
    fun aPromoPostKeepsItsPostAndStatistics() {
        // One ad holding a post with three likes, one video attachment and one statistic of type
        // load; the empty SparseArray and the feed string are passed straight to parse.
        val promo = PromoPost.parse(JSONObject("""{"ads_id1":1,"ads_id2":2,"ads":[{"ad_data_impression":"https://ads.test/i",
            "post":{"owner_id":5,"id":7,"text":"Hi","likes":{"count":3},"attachments":[{"type":"video","video":{"id":4,"owner_id":5}}]},
            "statistics":[{"type":"load","url":"https://ads.test/l"}]}]}"""), android.util.SparseArray(), "feed")!!
        val back = roundTrip(promo)
        assertEquals(promo, back)
        assertEquals(3, back.post.likes)
        assertEquals(1, back.post.attachments.size)
        assertEquals("https://ads.test/l", back.getStatisticByType("load").single().url)
        assertEquals("https://ads.test/i", back.dataImpression!!.url)
        // A post parsed this way comes back with sourceFrom None.
        assertEquals(Post.SourceFrom.None, back.post.sourceFrom)
    }

    @Test
    fun aDiscoverBlockKeepsItsLinkHashtagsArticleAndCrop() {
        val item = DiscoverItem.parse(JSONObject("""{"template":"hashtags","title":"Tags","track_code":"t9","media_type":"gif",
            "action":{"type":"open_url","url":"https://vk.com/hiking"},"crop_rect":{"x":0.2,"y":0,"x2":0.6,"y2":1},
            "hashtags":[{"title":"#hike","caption":"12 posts","action":{"type":"open_url","url":"https://vk.com/feed?q=%23hike"}},{"title":"#run"}],
            "article":{"id":3,"owner_id":-10,"title":"Snowshoes","view_url":"https://vk.com/@hiking-winter"}}"""))
        val back = roundTrip(item)
        assertEquals(DiscoverItem.Template.HASHTAGS, back.template)
        assertEquals("https://vk.com/hiking", back.action!!.url)
        assertEquals(listOf("#hike", "#run"), back.hashTags!!.map { it.title })
        assertEquals("https://vk.com/feed?q=%23hike", back.hashTags!![0].action!!.url)
        // The second hashtag has no action in the JSON, so it must come back as null.
        assertEquals(null, back.hashTags!![1].action)
        assertEquals("https://vk.com/@hiking-winter", back.article!!.url)
        // The crop runs from x 0.2 to x2 0.6, so its centre is (0.2 + 0.6) / 2 = 0.4; the
        // tolerance allows for float rounding.
        assertEquals(0.4f, back.cropRect!!.centerX(), 0.001f)
        // media_type gif maps to the GIF image type.
        assertEquals(Image.ConvertToImage.Type.GIF, back.mediaType)
        assertEquals("t9", back.trackCode)
    }

    @Test
    fun aGroupKeepsWhoInvitedToIt() {
        val group = Group(JSONObject("""{"id":20,"name":"Hiking Club","invited_by":2}"""))
        // inviter is set after parsing, so the round trip must write this profile as well as the
        // inviter id 2 read from invited_by.
        group.inviter = UserProfile().apply { uid = 2; fullName = "Boris Kern" }
        val back = roundTrip(group)
        assertEquals(2, back.inviterId)
        assertEquals("Boris Kern", back.inviter!!.fullName)
    }

    @Test
    fun aVideoLinkCardReadsBackItsVideo() {
        val card = VideoSnippetAttachment(VideoFile(JSONObject("""{"id":4,"owner_id":5,"title":"Ridge"}""")))
        // The only state checked on the card is its video, read back through the title.
        assertEquals("Ridge", roundTrip(card).video.title)
    }
}
