package com.vk.im.engine.models.attaches

/** An attach that the server knows by owner and id, such as a photo or document, and its link. */
class AttachWithId(
    localId: Int,
    val ownerId: Int,
    val id: Int,
    val url: String,
    syncState: AttachSyncState = AttachSyncState.DONE
) : Attach(localId, syncState) {

    /**
     * The same server item by owner and id, whatever the url or local id.
     */
    fun isSame(other: Attach) = other is AttachWithId && other.ownerId == ownerId && other.id == id

    /**
     * Also needs the same url. localId and syncState are ignored.
     */
    override fun equals(other: Any?) = other is AttachWithId && isSame(other) && url == other.url

    override fun hashCode() = (ownerId * 31 + id) * 31 + url.hashCode()

    override fun toString() = "AttachWithId(${ownerId}_$id, $url)"
}
