package com.vk.stat.scheme

import com.vk.stat.scheme.SchemeStat.EventScreen
import java.util.Locale

/**
 * Screen names as statistics and API referrers use them: the screen's constant in lower case.
 */
object SchemeStatEx {
    /**
     * Locale.ROOT keeps the name the same on every device language; under some locales, such as
     * Turkish, "I" lower-cases to a different letter.
     */
    @JvmStatic
    fun getName(screen: EventScreen): String = screen.name.lowercase(Locale.ROOT)

    /**
     * This and the functions below all return getName's result for the same screen.
     */
    @JvmStatic
    fun screenName(screen: EventScreen): String = getName(screen)

    /** The referrer that requests sent from the screen carry. */
    @JvmStatic
    fun toRef(screen: EventScreen): String = getName(screen)

    @JvmStatic
    fun toRefString(screen: EventScreen): String = getName(screen)

    /** The source name of something opened from the screen. */
    @JvmStatic
    fun fromScreen(screen: EventScreen): String = getName(screen)
}

fun EventScreen.toName(): String = SchemeStatEx.getName(this)

fun from(screen: EventScreen): String = SchemeStatEx.getName(screen)
