package com.vk.dto

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.vk.dto.gift.GiftCategory
import com.vk.dto.notifications.NotificationItem
import com.vk.dto.stickers.StickerItem
import com.vk.dto.stickers.StickersDictionaryItem
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The identity rules that lists and caches rely on. */
@RunWith(RobolectricTestRunner::class)
class DtoEqualityTest {

    @Test
    fun stickersAreOneStickerByIdAndRegularOnesWinTheLookup() {
        val regular = StickerItem(7, 1, Image.EMPTY, true)
        val promoted = StickerItem(7, 2, Image.EMPTY, false)
        assertEquals(regular, promoted)
        assertEquals(regular.hashCode(), promoted.hashCode())
        val dictionary = StickersDictionaryItem(listOf("hi"), listOf(regular), listOf(promoted, StickerItem(8, 2, Image.EMPTY, true)))
        assertTrue(dictionary.findStickerById(7)!!.isAvailable())
        assertTrue(dictionary.hasStickerWithId(8))
        assertFalse(dictionary.hasStickerWithId(9))
        val back = Serializer.deserialize<StickersDictionaryItem>(Serializer.serialize(dictionary), javaClass.classLoader)!!
        assertEquals(listOf(2, 2), back.getPromotedStickers().map { it.packId })
    }

    @Test
    fun giftCategoriesAndNotificationsCompareByTheirIdentity() {
        val a = GiftCategory(JSONObject("""{"name":"new","title":"New","items":[{"gift":{"id":1},"price":5}]}"""))
        val b = GiftCategory(JSONObject("""{"name":"new","title":"New","items":[]}"""))
        assertEquals(a, b)
        assertEquals(5, a.getGiftsById()!![1].price)
        assertNotEquals(a, GiftCategory(JSONObject("""{"name":"old","title":"New"}""")))
        val n1 = NotificationItem("n1", "like", 1, "h", null, null, null, null, null, null)
        assertEquals(n1, NotificationItem("n1", "comment", 2, "other", null, null, null, null, null, null))
        assertNotEquals(n1, NotificationItem("n2", "like", 1, "h", null, null, null, null, null, null))
    }
}
