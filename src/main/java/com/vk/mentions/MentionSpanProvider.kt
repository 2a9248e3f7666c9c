package com.vk.mentions

/** Makes the span that marks a mention of the profile in a text, in its text colour (null: the text's own). */
abstract class MentionSpanProvider<T> {
    open val textColor: Int? = null

    /**
     * The helper also calls this with 0, only to learn the span's class.
     */
    abstract fun createSpan(userId: Int): T
}
