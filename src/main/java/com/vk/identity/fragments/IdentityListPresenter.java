/*
 * Sits between IdentityListFragment and the card request. onStart loads or replays the cached
 * data, loadCard subscribes to IdentityGetCard, and onDestroyView disposes the pending
 * subscription. The request field is both the guard against overlapping loads and the handle for
 * cancelling, and it is cleared on success and on error. Every other lifecycle call goes to the
 * contract's defaults.
 */
package com.vk.identity.fragments;

import com.vk.api.base.ApiRequest;
import com.vk.api.identity.IdentityGetCard;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.dto.identity.IdentityCardData;

import io.reactivex.disposables.Disposable;

/**
 * Presenter for the identity list; it caches the loaded card data and keeps at most one request in
 * flight.
 */
public final class IdentityListPresenter implements IdentityListContract {
    /**
     * Null until the first successful load, and changed only by a later successful one.
     */
    private IdentityCardData data;
    /**
     * Set when a load starts, and cleared when it succeeds, fails or is disposed.
     */
    private Disposable request;
    private final IdentityListViewContract view;

    public IdentityListPresenter(IdentityListViewContract view) {
        this.view = view;
    }

    public final IdentityListViewContract getView() {
        return this.view;
    }

    @Override
    public void onStart() {
        // Loads only on the first start; afterwards the cached data is redrawn without a network
        // call.
        IdentityCardData identityCardData = this.data;
        if (identityCardData == null) {
            loadCard();
            return;
        }
        if (identityCardData != null) {
            this.view.showCard(identityCardData);
        }
    }

    @Override
    public void onDestroyView() {
        IdentityListContract.Defaults.destroyView(this);
        // Disposing stops callbacks from reaching a view that no longer exists.
        Disposable disposable = this.request;
        if (disposable != null) {
            disposable.dispose();
            // Clearing after dispose lets a later loadCard start a new request.
            this.request = null;
        }
    }

    @Override
    public void loadCard() {
        // A pending request blocks a second one, so repeated calls never overlap.
        if (this.request != null) {
            return;
        }
        // Kotlin default-argument call: the optional argument is left out (mask 1)
        this.request = new IdentityGetCard().toObservable().subscribe(cardData -> {
            // Caches the result so the next onStart can redraw without loading again.
            this.data = cardData;
            IdentityCardData loaded = this.data;
            if (loaded != null) {
                getView().showCard(loaded);
            }
            // Clearing the field lets loadCard run again later.
            this.request = null;
        }, error -> {
            // Errors other than VKApiException are swallowed without telling the view, but the
            // request is still cleared so a retry is possible.
            if (error instanceof VKApiException) {
                // The cached data and the list on screen are left untouched.
                getView().showError((VKApiException) error);
            }
            this.request = null;
        });
    }

    @Override
    public boolean onBackPressed() {
        // The presenter adds nothing of its own to back handling.
        return IdentityListContract.Defaults.handleBack(this);
    }

    @Override
    public void onPause() {
        IdentityListContract.Defaults.pause(this);
    }

    @Override
    public void onResume() {
        IdentityListContract.Defaults.resume(this);
    }

    @Override
    public void onStop() {
        IdentityListContract.Defaults.stop(this);
    }

    @Override
    public void onDestroy() {
        IdentityListContract.Defaults.destroy(this);
    }

    @Override
    public void onDetach() {
        IdentityListContract.Defaults.detach(this);
    }
}
