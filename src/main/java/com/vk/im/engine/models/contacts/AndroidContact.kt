package com.vk.im.engine.models.contacts

/** A contact of the device's address book, with all its phone numbers. */
data class AndroidContact(
    val name: String,
    val phoneList: MutableSet<String>,
    val phoneId: Int
)
