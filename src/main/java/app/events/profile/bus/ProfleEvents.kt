package app.events.profile.bus

/** The user's membership in a community (a negative owner id) or a user's profile changed. */
data class ProfleEvents(val ownerId: Int, val isMember: Boolean)
