/*
 * Rx mapping function that takes the Poll out of each PollUpdatedEvent it receives.
 */
package com.vk.articles

import base.common.polls.events.updates.PollUpdatedEvent
import com.vk.dto.polls.Poll
import io.reactivex.functions.Function

internal object PollEventToPollFunction : Function<PollUpdatedEvent, Poll> {
    override fun apply(event: PollUpdatedEvent): Poll {
        return event.poll
    }
}
