/*
 * String helpers for parsing, decoding, case changes and transliteration; case changes use the
 * device's default locale, so results can vary between locales.
 */
@file:JvmName("StringExt")

package com.vk.core.extensions

import java.net.URLDecoder
import java.util.Locale
import libs.base.core.text.Transliteration

val String.transliterateAscii: String
    get() = Transliteration.toAscii(this.toLowercaseLocale)

fun String.parseIntOrNull(): Int? =
    try {
        this.toInt()
    } catch (e: NumberFormatException) {
        null
    }

/**
 * Null, non-numeric or out-of-range input, such as "2147483648", gives 0.
 */
val String?.parseIntOrZero: Int
    get() =
        try {
            requireNotNull(this).toInt()
        } catch (t: Throwable) {
            0
        }

/**
 * URLDecoder turns '+' into a space as well as decoding %XX escapes.
 */
val String.urlDecode: String
    get() = URLDecoder.decode(this, Charsets.UTF_8.displayName())

fun String.appendEllipsis(): String = "$this\u2026"

fun CharSequence?.isNotEmptyText(): Boolean = !isNullOrEmpty()

fun String?.nullIfEmpty(): String? = if (isNullOrEmpty()) null else this

fun String.removeZeroWidthSpaces(): String =
    this.replace("\u200b", "")

val String.toLowercaseLocale: String
    get() = this.lowercase(Locale.getDefault())

val String.toTransliterated: String
    get() = Transliteration.transliterate(this.lowercase(Locale.getDefault()))

/**
 * Only the first character is upper-cased; an empty string is returned unchanged.
 */
fun String.capitalize(): String =
    if (isNotEmptyText()) {
        this.replaceFirstChar { it.uppercase(Locale.getDefault()) }
    } else {
        this
    }

fun String?.orEmpty(): String = this ?: ""
