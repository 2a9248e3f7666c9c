package com.vk.core.bundle;

/**
 * Bundle field keyed by the given name whose value kind is fixed to String.
 */
public final class Fields7 extends Fields1 {
    public Fields7(String str) {
        super(str, Descriptor.String);
    }
}
