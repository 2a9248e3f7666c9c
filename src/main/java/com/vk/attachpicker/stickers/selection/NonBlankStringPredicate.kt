/*
 * RxJava filter that passes any string the isNotEmptyText extension accepts, which is the same
 * test as NonBlankQueryPredicate.
 */
package com.vk.attachpicker.stickers.selection

import com.vk.core.extensions.isNotEmptyText
import io.reactivex.functions.Predicate

internal object NonBlankStringPredicate : Predicate<String> {

    override fun test(t: String) = t.isNotEmptyText()
}
