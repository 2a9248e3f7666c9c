package com.vk.core.serialize

import android.os.Parcel
import com.vk.dto.common.Image
import com.vk.dto.common.Price
import com.vk.dto.common.actions.ActionOpenVkApp
import com.vk.dto.common.actions.ButtonContext
import com.vk.dto.group.Group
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

    private val userJson = """{"id":7,"first_name":"Ann","last_name":"Lee","photo_100":"p100","friend_status":3,"verified":1}"""

    @Test
    fun streamBlobKeepsEveryFieldAndTheSubclassOfEachItem() {
        val birthday = BirthdayEntry().apply { uid = 7; fullName = "Ann Lee"; verifyInfo.parse(JSONObject(userJson)); day = 4 }
        val plain = UserProfile(JSONObject(userJson).put("id", 8))
        val image = Image.of("u", 100, 50, 'm')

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
        parcel.setDataPosition(0)
        assertEquals(action, parcel.readParcelable<ActionOpenVkApp>(javaClass.classLoader))
        parcel.recycle()
    }

    @Test
    fun jsonWithMissingFieldsGivesDefaults() {
        val empty = UserProfile(JSONObject("{}"))
        assertEquals(0, empty.uid)
        assertEquals("", empty.fullName)
        assertEquals(false, empty.isOnline)

        val group = Group(JSONObject("""{"id":3,"name":"G","type":"event","is_closed":2}"""))
        assertEquals(Group.TYPE_EVENT, group.type)
        assertTrue(group.isPrivate && !group.isClosed)
        assertEquals(-3, UserProfile(group).uid)

        val price = Price.parse(JSONObject("""{"amount":150}"""))
        assertEquals(150L, price.amount)
        assertNull(price.currency)
        assertEquals("", price.amountText)
    }

    @Test
    fun profilesAreEqualByIdSoChangedStateIsStillFound() {
        val cached = hashSetOf(UserProfile(JSONObject(userJson)))
        val changed = UserProfile(JSONObject(userJson).put("friend_status", 0).put("online", 1))
        assertTrue(changed in cached)
        assertTrue(UserProfile(JSONObject(userJson).put("id", 9)) !in cached)
    }
}
