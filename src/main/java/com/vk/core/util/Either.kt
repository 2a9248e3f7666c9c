package com.vk.core.util

/** One of two values: a Left or a Right. */
sealed class Either<out L, out R> {
    /**
     * A Left's right type is Nothing, so it fits any Either with a matching left type.
     */
    class Left<out L>(val value: L) : Either<L, Nothing>()
    class Right<out R>(val value: R) : Either<Nothing, R>()

    /** The left value, or null for a Right. */
    fun left(): L? = (this as? Left<L>)?.value

    /** The right value, or null for a Left. */
    fun right(): R? = (this as? Right<R>)?.value
}
