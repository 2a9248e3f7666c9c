package com.vk.identity.items

import com.vk.dto.identity.IdentityCard

/**
 * A requested card, as a mini app will receive it.
 */
class IdentityAdapterItem(val card: IdentityCard) : IdentityBaseItem(2131559006)
