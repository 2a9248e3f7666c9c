/*
 * Holds a text string for getText and passes the integer 4 to IdentityAdapterItem3's constructor.
 */
package com.vk.identity.b;

public final class IdentityAdapterItem4 extends IdentityAdapterItem3 {
    private final String text;

    public IdentityAdapterItem4(String str) {
        super(4);
        this.text = str;
    }

    public final String getText() {
        return this.text;
    }
}
