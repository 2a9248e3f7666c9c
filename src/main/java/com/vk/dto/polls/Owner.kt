/*
 * Holds a poll owner's id, name and photo, with three JSON factory shapes, a JSON writer and a
 * Serializer round trip. The factories differ in which keys they require and in how they form the
 * id and name. Equality and hashing cover all three fields, so owners from different factories
 * match only when every field agrees.
 */
package com.vk.dto.polls

import com.vk.core.serialize.JSONSerialize
import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 *  Владелец опроса.
 *  @param id Идентификатор владельца.
 *  @param name Имя владельца или название группы.
 *  @param photo URL изображения
 */
class Owner(
    val id: Int = 0,
    val name: String? = null,
    val photo: String? = null
) : Serializer.StreamParcelableAdapter(), JSONSerialize {

    /**
     * Private, reached only through CREATOR; it reads in the same order serializeTo writes.
     */
    private constructor(serializer: Serializer) : this(
        id = serializer.readInt(),
        name = serializer.readString(),
        photo = serializer.readString()
    )

    /**
     * A null name or photo makes put drop that key rather than store JSON null.
     */
    override fun toJson(): JSONObject {
        return JSONObject()
            .put("id", id)
            .put("name", name)
            .put("photo", photo)
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(name)
        s.writeString(photo)
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else (other is Owner
                && id == other.id
                && name == other.name
                && photo == other.photo)
    }

    /**
     * Kotlin's hashCode on a null String is 0, so null fields still hash.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + photo.hashCode()
        return result
    }

    override fun toString(): String {
        return "Owner(id=$id, name=$name, photo=$photo)"
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<Owner> {
            override fun createFromSerializer(serializer: Serializer): Owner = Owner(serializer)
            override fun newArray(size: Int): Array<Owner?> = arrayOfNulls(size)
        }

        /**
         * Group ids are stored negated, so group 42 becomes -42; a missing "photo_100" gives an
         * empty string, while "id" and "name" are required.
         */
        fun parseGroup(json: JSONObject) = Owner(
            id = -json.getInt("id"),
            name = json.getString("name"),
            photo = json.optString("photo_100")
        )

        /**
         * All three keys are required here, and getInt or getString throws if one is missing.
         */
        fun parseUser(json: JSONObject) = Owner(
            id = json.getInt("id"),
            name = json.getString("name"),
            photo = json.getString("photo")
        )

        /**
         * A missing name part becomes empty, so an object with only "first_name" = "Ann" yields
         * "Ann " with a trailing space.
         */
        fun parseUserWithFullName(json: JSONObject) = Owner(
            id = json.getInt("id"),
            name = "${json.optString("first_name").orEmpty()} ${json.optString("last_name").orEmpty()}",
            photo = json.optString("photo_100")
        )
    }
}
