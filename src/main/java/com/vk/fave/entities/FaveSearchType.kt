package com.vk.fave.entities

/**
 * Saved pages: people or communities; [id] is the type fave.getPages filters by.
 */
enum class FaveSearchType(override val id: String) : FaveContentType {
    FAVE_PEOPLE("users"),
    FAVE_COMMUNITY("groups")
}
