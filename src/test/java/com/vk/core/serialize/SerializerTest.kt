/*
 * Round-trips DTOs through Serializer byte arrays and through an Android Parcel. It checks that
 * every field and the concrete class of each list item survive. A null value must also come back
 * as null.
 */
package com.vk.core.serialize

import android.os.Parcel
import com.vk.dto.common.Image
import com.vk.dto.common.actions.ActionOpenVkApp
import com.vk.dto.common.actions.ButtonContext
import com.vk.dto.user.BirthdayEntry
import com.vk.dto.user.UserProfile
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SerializerTest {

    /**
     * One JSON user shared by both profiles. "verified":1 is what makes verifyInfo.isVerified true
     * after parsing.
     */
    private val userJson = """{"id":7,"first_name":"Ann","last_name":"Lee","photo_100":"p100","friend_status":3,"verified":1}"""

    @Test
    fun streamBlobKeepsEveryFieldAndTheSubclassOfEachItem() {
        val birthday = BirthdayEntry().apply { uid = 7; fullName = "Ann Lee"; verifyInfo.parse(JSONObject(userJson)); day = 4 }
        val plain = UserProfile(JSONObject(userJson).put("id", 8))
        val image = Image.of("u", 100, 50, 'm')

        // The list mixes a BirthdayEntry, a plain UserProfile and an Image, so a read that lost
        // the concrete class would fail the class checks below.
        val back = Serializer.fromByteArray<Serializer.StreamParcelable>(
            Serializer.toByteArray(listOf(birthday, plain, image)), javaClass.classLoader)!!

        val first = back[0] as BirthdayEntry
        assertEquals(4, first.day)
        assertEquals("Ann Lee", first.fullName)
        assertTrue(first.verifyInfo.isVerified)
        assertEquals(UserProfile::class.java, back[1].javaClass)
        assertEquals(image, back[2])
        assertNull(Serializer.deserialize<UserProfile>(Serializer.serialize(null), javaClass.classLoader))
    }

    @Test
    fun parcelRoundTripGoesThroughTheSameWrites() {
        val action = ActionOpenVkApp("target", null, ButtonContext(5L, "o", null))
        val parcel = Parcel.obtain()
        parcel.writeParcelable(action, 0)
        // The read must start where the write started, so the position is reset to 0 before
        // reading.
        parcel.setDataPosition(0)
        assertEquals(action, parcel.readParcelable<ActionOpenVkApp>(javaClass.classLoader))
        parcel.recycle()
    }
}
