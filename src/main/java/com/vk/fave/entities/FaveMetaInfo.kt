package com.vk.fave.entities

/**
 * The refs a bookmark request is sent with: the list's ref and section ref, and the source it was
 * opened from.
 */
data class FaveMetaInfo(
    val sectionRef: String? = null,
    val ref: String? = null,
    val source: String? = null
) {
    constructor(sectionRef: String?, source: FaveSource?) : this(sectionRef, sectionRef, source?.name?.lowercase())

    val isFromSnackbar: Boolean
        get() = source == FaveSource.SNACKBAR.name.lowercase()
}
