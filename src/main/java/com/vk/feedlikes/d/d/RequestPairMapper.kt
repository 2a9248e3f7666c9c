/*
 * Pairs each FeedLikesResponse with the FeedLikesGet request that produced it, for use in a map
 * step.
 */
package com.vk.feedlikes.d.d

import app.core.api.feed.FeedLikesGet
import com.vk.dto.feedlikes.FeedLikesResponse
import io.reactivex.functions.Function

internal class RequestPairMapper(private val request: FeedLikesGet) : Function<FeedLikesResponse, Pair<FeedLikesGet, FeedLikesResponse>> {
    override fun apply(response: FeedLikesResponse) = Pair(request, response)
}
