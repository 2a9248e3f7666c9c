/*
 * A bundle field, named by the caller, whose value kind is fixed to Int.
 */
package com.vk.core.bundle;

public final class Fields extends BundleField {
    public Fields(String name) {
        super(name, Descriptor.Int);
    }
}
