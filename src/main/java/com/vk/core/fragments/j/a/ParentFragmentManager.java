/*
 * Looks up a fragment of type T by its tag.
 */
package com.vk.core.fragments.j.a;

public interface ParentFragmentManager<T> {
    T findFragmentByTag(String tag);
}
