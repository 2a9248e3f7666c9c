package com.vk.core.bundle;

/**
 * Bundle field keyed by the given name whose value kind is fixed to Boolean.
 */
public final class BooleanField extends BundleField {
    public BooleanField(String str) {
        super(str, Descriptor.Boolean);
    }
}
