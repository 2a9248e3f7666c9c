/*
 * Lets callers declare a float-valued entry once, reusing its name and descriptor.
 */
package com.vk.core.bundle;

/**
 * Bundle field keyed by the given name whose value kind is fixed to Float.
 */
public final class FloatField extends BundleField {
    public FloatField(String name) {
        super(name, Descriptor.Float);
    }
}
