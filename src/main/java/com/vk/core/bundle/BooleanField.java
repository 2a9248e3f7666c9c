/*
 * Lets callers declare a boolean-valued entry once, reusing the name and descriptor together.
 */
package com.vk.core.bundle;

/**
 * Bundle field keyed by the given name whose value kind is fixed to Boolean.
 */
public final class BooleanField extends BundleField {
    public BooleanField(String name) {
        super(name, Descriptor.Boolean);
    }
}
