package com.vk.core.bundle;

/**
 * Bundle field keyed by the given name whose value kind is fixed to JSONSerialize.
 */
public final class Fields5 extends Fields1 {
    public Fields5(String str) {
        super(str, Descriptor.JSONSerialize);
    }
}
