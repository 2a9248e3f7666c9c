/*
 * Lets callers declare a double-valued entry once, reusing its name and descriptor.
 */
package com.vk.core.bundle;

/**
 * Bundle field keyed by the given name whose value kind is fixed to Double.
 */
public final class DoubleField extends BundleField {
    public DoubleField(String name) {
        super(name, Descriptor.Double);
    }
}
