/*
 * Works as a predicate that accepts a profile only when it is non-null and its uid equals the
 * given id.
 */
package com.vk.friends

import com.vk.dto.user.RequestUserProfile

internal class RequestIdMatcher(private val id: Int) : (RequestUserProfile?) -> Boolean {
    fun matchesRequestId(profile: RequestUserProfile?): Boolean = profile?.let { it.uid == id } ?: false

    override fun invoke(profile: RequestUserProfile?): Boolean = matchesRequestId(profile)
}
