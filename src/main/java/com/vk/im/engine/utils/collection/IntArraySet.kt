/*
 * An IntCollection backed by a LinkedHashSet, so it drops duplicates and keeps insertion order.
 */
package com.vk.im.engine.utils.collection

class IntArraySet : IntCollection(LinkedHashSet())
