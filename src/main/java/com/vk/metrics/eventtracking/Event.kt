/*
 * Builds analytics events. A Builder collects a name, ordered parameters, trackers and an
 * importance flag. build() copies the parameters into a new map, so later puts on the same builder
 * leave events already built unchanged.
 */
package com.vk.metrics.eventtracking

/**
 * One analytics event: a name, its parameters, the trackers it is meant for (empty: all) and
 * whether it must not be dropped.
 */
class Event private constructor(
    val name: String,
    val params: Map<String, Any?>,
    val trackers: List<String>,
    val isImportant: Boolean
) {
    override fun toString(): String = "Event($name, $params)"

    class Builder {
        var name: String = ""
            /**
             * The property setter is renamed for Java so that it does not clash with setName,
             * which returns the builder.
             */
            @JvmName("assignName") set
        private val params = LinkedHashMap<String, Any?>()
        private var trackers: List<String> = emptyList()
        private var important = false

        fun setName(name: String) = apply { this.name = name }

        fun putString(key: String, value: String?) = apply { params[key] = value }

        fun putNumber(key: String, value: Number) = apply { params[key] = value }

        fun setTrackers(trackers: List<String>) = apply { this.trackers = trackers }

        fun markImportant() = apply { important = true }

        /**
         * Lets a builder block write "key" set value. A repeated key replaces its value but keeps
         * its first position.
         */
        infix fun String.set(value: Any?) {
            params[this] = value
        }

        fun build(): Event = Event(name, LinkedHashMap(params), trackers, important)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()

        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
