package com.vk.im.engine.models

/** The place of a dialog in the list: its last message's sort value; the list is read from the top down. */
data class Weight(val value: Long, val isActual: Boolean = false) : Comparable<Weight> {

    fun withValue(value: Long) = copy(value = value)

    fun toActual() = copy(isActual = true)

    /**
     * Orders by value alone, so weights that differ only in isActual compare as 0, though equals
     * tells them apart.
     */
    override fun compareTo(other: Weight) = value.compareTo(other.value)

    companion object {
        @JvmStatic
        fun min() = Weight(0)

        @JvmStatic
        fun max() = Weight(Long.MAX_VALUE)

        @JvmStatic
        fun top() = Weight(Long.MAX_VALUE, true)
    }
}
