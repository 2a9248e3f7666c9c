/*
 * Base of the typed field keys: each subclass only fixes the descriptor. Both values are public,
 * final and set once at construction, and the protected constructor means fields come only from
 * such subclasses.
 */
package com.vk.core.bundle;

/**
 * A field of a bundle: the key it is stored under and the kind of value it carries.
 */
public abstract class BundleField {
    public final String name;
    public final Descriptor descriptor;

    protected BundleField(String name, Descriptor descriptor) {
        this.name = name;
        this.descriptor = descriptor;
    }
}
