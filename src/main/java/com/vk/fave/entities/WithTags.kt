package com.vk.fave.entities

/**
 * A bookmark that carries tags; withTags gives a copy with the given tags in place.
 */
interface WithTags {
    val tags: List<FaveTag>

    fun withTags(tags: List<FaveTag>): WithTags
}
