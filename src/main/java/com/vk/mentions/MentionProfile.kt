package com.vk.mentions

/** A profile one can mention: its id, name and short address (none: "id<id>"). */
class MentionProfile(val id: Int, val name: String, val domain: String?)
