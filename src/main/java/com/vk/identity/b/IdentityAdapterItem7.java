/*
 * Holds a label string for getLabel and passes a fixed integer constant to IdentityAdapterItem3's
 * constructor.
 */
package com.vk.identity.b;

public final class IdentityAdapterItem7 extends IdentityAdapterItem3 {
    private final String label;

    public IdentityAdapterItem7(String str) {
        super(2131558964);
        this.label = str;
    }

    public final String getLabel() {
        return this.label;
    }
}
