package b.h.v

import android.widget.TextView

/**
 * One change of a text view's text: [count] characters starting at [start] replaced [before]
 * old ones, giving [text].
 */
class TextViewTextChangeEvent(
    private val view: TextView,
    private val text: CharSequence,
    private val start: Int,
    private val before: Int,
    private val count: Int
) {
    fun view(): TextView = view

    fun text(): CharSequence = text

    fun start(): Int = start

    fun before(): Int = before

    fun count(): Int = count

    /**
     * Example: typing "xy" over the "b" of "abc" gives text "axyc", start 1, before 1 and count 2.
     * The view is left out of this string.
     */
    override fun toString(): String = "TextViewTextChangeEvent(text=$text, start=$start, before=$before, count=$count)"
}
