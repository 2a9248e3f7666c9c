/*
 * Holds one IdentityCard for reading through getCard, and passes a fixed integer constant to the
 * IdentityAdapterItem3 constructor.
 */
package com.vk.identity.b;

import com.vk.dto.identity.IdentityCard;

public final class IdentityAdapterItem extends IdentityAdapterItem3 {
    private final IdentityCard card;

    public IdentityAdapterItem(IdentityCard identityCard) {
        super(2131559006);
        this.card = identityCard;
    }

    public final IdentityCard getCard() {
        return this.card;
    }
}
