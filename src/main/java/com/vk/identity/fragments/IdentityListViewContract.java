/*
 * View side typed to IdentityListContract: it shows IdentityCardData through showCard or a
 * VKApiException through showError.
 */
package com.vk.identity.fragments;

import core.ui.mvp.BaseScreenViewContract;

import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.dto.identity.IdentityCardData;

public interface IdentityListViewContract extends BaseScreenViewContract<IdentityListContract> {
    void showCard(IdentityCardData identityCardData);

    void showError(VKApiException error);
}
