package com.vk.core.bundle;

/**
 * Bundle field keyed by the given name whose value kind is fixed to Float.
 */
public final class Fields6 extends Fields1 {
    public Fields6(String str) {
        super(str, Descriptor.Float);
    }
}
