/*
 * Pairs each hashtag style with its string name and resolves names back to styles.
 */
package com.vk.dto.stories.model.clickable

enum class HashtagStyle(val styleName: String) {
    TRANSPARENT("transparent"),
    BLUE_GRADIENT("blue_gradient"),
    UNDERLINE("underline");
    

    companion object {

        /**
         * Exact, case-sensitive match; a null or unknown name returns null rather than throwing.
         */
        fun fromName(name: String?): HashtagStyle? {
            for (style in values()) {
                if (style.styleName == name) {
                    return style
                }
            }
            return null
        }
    }
}
