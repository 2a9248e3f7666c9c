/*
 * Holds a contact name with its list of values, compared and hashed by both; null fields hash as 0
 * and list equality depends on element order.
 */
package com.vk.dto.common

class Contact(
    val name: String?,
    val values: List<String>?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Contact) return false

        if (name != other.name) return false
        if (values != other.values) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (values?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Contact(name=$name, values=$values)"
    }

}
