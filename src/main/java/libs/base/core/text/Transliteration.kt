package libs.base.core.text

/**
 * Latin forms of text typed in Cyrillic: by sound (привет -> privet), and by the key that types
 * each letter on a Russian keyboard (ашдуы -> files), for text typed with the wrong layout.
 */
object Transliteration {
    private const val CYRILLIC = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя"
    /**
     * One entry per letter of CYRILLIC, in the same order; ъ and ь drop out as empty strings.
     */
    private val SOUNDS = arrayOf(
        "a", "b", "v", "g", "d", "e", "e", "zh", "z", "i", "y", "k", "l", "m", "n", "o", "p", "r", "s", "t", "u",
        "f", "kh", "ts", "ch", "sh", "shch", "", "y", "", "e", "yu", "ya"
    )
    /**
     * EN_KEYS holds the Latin key at the same index, so both strings must keep the same length and
     * order.
     */
    private const val RU_KEYS = "йцукенгшщзхъфывапролджэячсмитьбюё"
    private const val EN_KEYS = "qwertyuiop[]asdfghjkl;'zxcvbnm,.`"

    @JvmStatic
    fun transliterate(text: String): String {
        val sb = StringBuilder(text.length)
        for (c in text) {
            // Only lowercase letters match; capitals and other characters pass through unchanged.
            val i = CYRILLIC.indexOf(c)
            if (i >= 0) sb.append(SOUNDS[i]) else sb.append(c)
        }
        return sb.toString()
    }

    @JvmStatic
    fun toAscii(text: String): String {
        val sb = StringBuilder(text.length)
        for (c in text) {
            val i = RU_KEYS.indexOf(c)
            sb.append(if (i >= 0) EN_KEYS[i] else c)
        }
        return sb.toString()
    }
}
