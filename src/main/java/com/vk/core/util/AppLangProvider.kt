package com.vk.core.util

import java.util.Locale

object AppLangProvider {
    /**
     * Возвращает язык [Locale.getDefault], если он поддерживается, иначе "en".
     */
    fun getSupportedLanguage(): String {
        var lang = Locale.getDefault().language?.toLowerCase() ?: ""
        // Anything outside the supported list, including an empty language, falls back to "en".
        // For example, "fr" becomes "en".
        if (lang.isEmpty() || lang !in listOf("ru", "uk", "be", "en", "es", "fi", "de", "it")) lang = "en"
        return lang.toLowerCase()
    }
}
