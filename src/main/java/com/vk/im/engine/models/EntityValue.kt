package com.vk.im.engine.models

/** A value read by a command, and whether it should be fetched again from the network. */
class EntityValue<T>(val value: T?, val needsNetwork: Boolean = false) {
    /**
     * The same flag as needsNetwork: a partial value should be fetched again.
     */
    val isPartial: Boolean
        get() = needsNetwork

    override fun toString() = "EntityValue(value=$value, needsNetwork=$needsNetwork)"
}
