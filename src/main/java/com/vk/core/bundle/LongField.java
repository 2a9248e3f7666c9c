/*
 * Lets callers declare a long-valued entry once, reusing its name and descriptor.
 */
package com.vk.core.bundle;

/**
 * Bundle field keyed by the given name whose value kind is fixed to Long.
 */
public final class LongField extends BundleField {
    public LongField(String name) {
        super(name, Descriptor.Long);
    }
}
