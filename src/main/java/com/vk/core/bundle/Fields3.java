package com.vk.core.bundle;

/**
 * Bundle field keyed by the given name whose value kind is fixed to Double.
 */
public final class Fields3 extends Fields1 {
    public Fields3(String str) {
        super(str, Descriptor.Double);
    }
}
