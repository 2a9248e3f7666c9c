/*
 * Open base list item holding one integer value, which defaults to 0.
 */
package com.vk.identity.items

open class IdentityBaseItem
constructor(
        val value: Int = 0
) {
    companion object
}
