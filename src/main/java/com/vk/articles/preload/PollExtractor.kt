/*
 * Maps a poll-updated event to the poll it carries, for the stream feeding PollConsumer.
 */
package com.vk.articles.preload

import base.common.polls.events.updates.PollUpdatedEvent
import com.vk.dto.polls.Poll
import io.reactivex.functions.Function

internal object PollExtractor : Function<PollUpdatedEvent, Poll> {
    override fun apply(t: PollUpdatedEvent): Poll {
        return t.poll
    }
}
