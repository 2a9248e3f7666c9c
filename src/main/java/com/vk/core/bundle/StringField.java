/*
 * Lets callers declare a string-valued entry once, reusing its name and descriptor.
 */
package com.vk.core.bundle;

/**
 * Bundle field keyed by the given name whose value kind is fixed to String.
 */
public final class StringField extends BundleField {
    public StringField(String name) {
        super(name, Descriptor.String);
    }
}
