/*
 * List item pairing title and subtitle strings with the base item's integer value.
 */
package com.vk.identity.items

class IdentityTitleSubtitleItem
(
        val title: String,
        val subtitle: String,
        value: Int
) : IdentityBaseItem(value) {
    companion object
}
