package com.vk.mentions

/** Told of the profile picked among the suggestions, and of how many are suggested. */
interface MentionSelectInterfaces {
    fun onMentionSelected(user: MentionProfile)

    /**
     * This is also told 0 when the search finds nobody. Hiding tells nothing.
     */
    fun onSuggestionsCountChanged(count: Int)
}
