/*
 * Holds a title string for getTitle and passes a fixed integer constant to IdentityAdapterItem3's
 * constructor.
 */
package com.vk.identity.b;

public final class IdentityAdapterItem2 extends IdentityAdapterItem3 {
    private final String title;

    public IdentityAdapterItem2(String str) {
        super(2131558449);
        this.title = str;
    }

    public final String getTitle() {
        return this.title;
    }
}
