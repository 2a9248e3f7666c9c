/*
 * An IntCollection backed by an ArrayList, so it keeps duplicates and allows access by index.
 */
package com.vk.im.engine.utils.collection

class IntArrayList(capacity: Int = 10) : IntCollection(ArrayList(capacity)) {

    fun ensureCapacity(capacity: Int) = (items as ArrayList<Int>).ensureCapacity(capacity)

    fun get(index: Int) = (items as ArrayList<Int>)[index]
}
