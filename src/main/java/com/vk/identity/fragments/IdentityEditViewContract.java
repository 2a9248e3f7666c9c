/*
 * IdentityEditPresenter calls these on the edit form. IdentityEditView treats showCard and
 * showCardPreview both as success and closes, keeps the list from showLabels for label matching,
 * and prints the message from showError.
 */
package com.vk.identity.fragments;

import core.ui.mvp.BaseScreenViewContract;

import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.dto.identity.IdentityCard;
import com.vk.dto.identity.IdentityLabel;

import java.util.List;

/**
 * View side of the identity edit screen; the presenter pushes cards, labels and errors through
 * these.
 */
public interface IdentityEditViewContract extends BaseScreenViewContract<IdentityEditContract> {
    void hideLoading();

    void reset();

    void showCard(IdentityCard identityCard);

    void showCardPreview(IdentityCard identityCard);

    /**
     * Receives only API errors.
     */
    void showError(VKApiException error);

    void showLabels(List<IdentityLabel> list);
}
