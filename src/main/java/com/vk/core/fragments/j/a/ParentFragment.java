/*
 * Marker typed by the fragment class T; it declares no methods.
 */
package com.vk.core.fragments.j.a;

public interface ParentFragment<T> {
}
