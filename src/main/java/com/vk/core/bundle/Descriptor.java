package com.vk.core.bundle;

/**
 * Value kinds a bundle field can carry; each BundleField subclass fixes one of them.
 */
public enum Descriptor {
    Boolean,
    Int,
    Long,
    Float,
    Double,
    String,
    JSONSerialize
}
