package com.vk.mentions

/** A mention of a profile: its id and the text that stands for it ("@name"). */
class ProfileMention(val id: Int, val text: String) : MentionModels
