package com.vk.core.extensions

import java.util.regex.Matcher

object MatcherExt {
    private val punctuationChars = charArrayOf('.', ',', '!', '?', ';')

    // Number of the first matched group out of 1 and 7, or -1 if neither matched.
    fun matchedGroupIndex(matcher: Matcher) = when {
        matcher.group(1) != null -> 1
        // Reached only when group 1 is null. The pattern then needs at least seven groups, or
        // group(7) throws.
        matcher.group(7) != null -> 7
        else -> -1
    }

    // End of the group with trailing punctuation left out.
    fun endWithoutPunctuation(matcher: Matcher, index: Int): Int {
        // The group must have matched, or this throws.
        val value = matcher.group(index)!!
        val startInclusive = matcher.start(index)
        val endExclusive = matcher.end(index)

        var end = endExclusive
        // Example: group "site.com!?" spanning 10 to 20 gives 18. A group made only of punctuation
        // gives its start.
        while (end > startInclusive && punctuationChars.contains(value[end - startInclusive - 1])) {
            end--
        }

        return end
    }
}
