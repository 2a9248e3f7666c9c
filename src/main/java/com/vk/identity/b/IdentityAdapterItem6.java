/*
 * Holds a text string for getText; unlike the other items, the caller chooses the integer passed
 * to IdentityAdapterItem3.
 */
package com.vk.identity.b;

public final class IdentityAdapterItem6 extends IdentityAdapterItem3 {
    private final String text;

    public IdentityAdapterItem6(String str, int i) {
        super(i);
        this.text = str;
    }

    public final String getText() {
        return this.text;
    }
}
