/*
 * The kinds of dialog member; Member(int) picks EMAIL, GROUP or USER from the id, and never
 * CONTACT.
 */
package com.vk.im.engine.models

enum class MemberType {
    USER,
    CONTACT,
    EMAIL,
    GROUP
}
