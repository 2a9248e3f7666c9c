package com.vk.core.bundle;

/**
 * Bundle field keyed by the given name whose value kind is fixed to Long.
 */
public final class Fields2 extends Fields1 {
    public Fields2(String str) {
        super(str, Descriptor.Long);
    }
}
