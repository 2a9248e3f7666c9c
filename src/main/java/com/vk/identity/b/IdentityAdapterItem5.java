/*
 * Holds one IdentityCard for getCard, like IdentityAdapterItem, but passes a different fixed
 * integer to the IdentityAdapterItem3 constructor.
 */
package com.vk.identity.b;

import com.vk.dto.identity.IdentityCard;

public final class IdentityAdapterItem5 extends IdentityAdapterItem3 {
    private final IdentityCard card;

    public IdentityAdapterItem5(IdentityCard identityCard) {
        super(2131559008);
        this.card = identityCard;
    }

    public final IdentityCard getCard() {
        return this.card;
    }
}
