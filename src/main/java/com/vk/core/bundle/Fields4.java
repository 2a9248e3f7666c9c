package com.vk.core.bundle;

/**
 * Bundle field keyed by the given name whose value kind is fixed to Boolean.
 */
public final class Fields4 extends Fields1 {
    public Fields4(String str) {
        super(str, Descriptor.Boolean);
    }
}
