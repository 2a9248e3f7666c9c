/*
 * Lets callers declare an entry carrying JSON-serialized data once, reusing its name and
 * descriptor.
 */
package com.vk.core.bundle;

/**
 * Bundle field keyed by the given name whose value kind is fixed to JSONSerialize.
 */
public final class JSONSerializeField extends BundleField {
    public JSONSerializeField(String name) {
        super(name, Descriptor.JSONSerialize);
    }
}
