package base.common.polls.events.updates

import com.vk.dto.polls.Poll

/**
 * Sent by PollController each time a poll changes (a vote, a new result).
 */
class PollUpdatedEvent(val poll: Poll)
