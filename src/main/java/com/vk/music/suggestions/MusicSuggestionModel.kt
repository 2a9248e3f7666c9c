package com.vk.music.suggestions

/**
 * The music search's recent queries: the latest first, each once, blank ones left out, at most
 * [MAX_COUNT].
 */
class MusicSuggestionModel {
    private val queries = ArrayList<String>()

    fun addSuggestion(query: String) {
        val text = query.trim()
        if (text.isEmpty()) return
        // Moves an existing match to the front: adding a to [b, a] gives [a, b].
        queries.remove(text)
        queries.add(0, text)
        while (queries.size > MAX_COUNT) queries.removeAt(queries.size - 1)
    }

    companion object {
        private const val MAX_COUNT = 10
    }
}
