/*
 * Supplies token details as a triple of string, bytes and number, plus the token's source and
 * hash.
 */
package com.vk.api.internal;

import kotlin.Triple;

public interface TokenConfirmationInfoProvider {
    Triple<String, byte[], Long> getTokenInfo();

    String getTokenSource();

    String getTokenHash();
}
