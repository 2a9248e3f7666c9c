/*
 * Lets an implementer hand callers the FragmentManagerImpl they should use.
 */
package com.vk.core.fragments;

public interface FragmentManagerImplProvider {
    FragmentManagerImpl getFragmentManagerImpl();
}
