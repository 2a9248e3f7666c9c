/*
 * An email profile whose displayed name is its address.
 */
package com.vk.im.engine.models.emails

import com.vk.im.engine.models.Profile

data class Email(override val id: Int, val address: String) : Profile {
    override val name: String
        get() = address
}
