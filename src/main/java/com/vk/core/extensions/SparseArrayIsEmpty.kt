/*
 * True for a null array as well as for one with no entries.
 */
package com.vk.core.extensions

import android.util.SparseArray

fun isEmpty2(array: SparseArray<*>?): Boolean = array == null || array.size() == 0
