/*
 * A folder with an integer id and a name, written to a Serializer as id then name and rebuilt by
 * its creator reading them back in that order; its text form is just the name.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer

open class FriendFolder : Serializer.StreamParcelableAdapter() {
    var id = 0
    var name = ""
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(name)
    }

    override fun toString(): String {
        return name
    }

    class FriendFolderCreator : Serializer.Creator<FriendFolder> {
        override fun createFromSerializer(s: Serializer): FriendFolder {
            val friendFolder = FriendFolder()
            friendFolder.id = s.readInt()
            // Reads must follow serializeTo's order, id first and then name.
            friendFolder.name = s.readString()!!
            return friendFolder
        }

        // Every slot is filled with an empty folder
        override fun newArray(size: Int): Array<FriendFolder> {
            return Array(size) { FriendFolder() }
        }

    }

    companion object {
        @JvmField
        val CREATOR = FriendFolderCreator()
    }
}
