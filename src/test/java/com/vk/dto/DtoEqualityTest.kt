/*
 * Checks sticker identity: items sharing an id are equal and hash alike despite differing pack and
 * flag, a dictionary lookup returns the regular copy, and promoted pack ids survive serialization.
 */
package com.vk.dto

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.vk.dto.stickers.StickerItem
import com.vk.dto.stickers.StickersDictionaryItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        // Id 7 sits in both lists, and only the regular copy was built with the true flag, so an
        // available result points at the regular copy.
        assertTrue(dictionary.findStickerById(7)!!.isAvailable())
        assertTrue(dictionary.hasStickerWithId(8))
        assertFalse(dictionary.hasStickerWithId(9))
        val back = Serializer.deserialize<StickersDictionaryItem>(Serializer.serialize(dictionary), javaClass.classLoader)!!
        assertEquals(listOf(2, 2), back.getPromotedStickers().map { it.packId })
    }
}
