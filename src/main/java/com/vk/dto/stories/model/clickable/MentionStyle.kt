/*
 * Pairs each mention style with its string name and resolves names back to styles.
 */
package com.vk.dto.stories.model.clickable

enum class MentionStyle(val styleName: String) {
    TRANSPARENT("transparent"),
    RED_GRADIENT("red_gradient"),
    UNDERLINE("underline");
    

    companion object {

        /**
         * Exact, case-sensitive match; a null or unknown name returns null rather than throwing.
         */
        fun fromName(name: String?): MentionStyle? {
            for (style in values()) {
                if (style.styleName == name) {
                    return style
                }
            }
            return null
        }
    }
}
