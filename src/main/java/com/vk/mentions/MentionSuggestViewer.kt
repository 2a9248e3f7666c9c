package com.vk.mentions

/** Told what is typed after "@" at the cursor (null: no mention is being typed). */
interface MentionSuggestViewer {
    /**
     * The query leaves out the "@", so an empty string means "@" alone was typed.
     */
    fun onMentionQueryChanged(text: String?)

    fun hideMentionSuggestions()
}
