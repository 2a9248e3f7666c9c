package com.vk.core.util

/** One of two values: a Left or a Right (a page asked for by offset, or by the cursor of the last one). */
sealed class Either<out L, out R> {
    class Left<out L>(val value: L) : Either<L, Nothing>()

    class Right<out R>(val value: R) : Either<Nothing, R>()

    fun left(): L? = (this as? Left<L>)?.value

    fun right(): R? = (this as? Right<R>)?.value
}
