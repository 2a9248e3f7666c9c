/*
 * Turns identity card actions (phone, email and address cards) into API requests and pushes the
 * results back to an IdentityEditView. Every subscription goes into one CompositeDisposable, which
 * onDestroyView disposes, so results that arrive after that are not delivered to the view. Saves
 * go through sendRequest, which shows loading UI around the request and hands the returned card to
 * view.showCard. Deletes and label loads subscribe directly. The label list is cached in the
 * presenter after the first successful load.
 */
package com.vk.identity.fragments

import android.content.Context
import com.vk.api.base.ApiRequest
import com.vk.api.identity.IdentityAddAddress
import com.vk.api.identity.IdentityAddEmail
import com.vk.api.identity.IdentityAddPhone
import com.vk.api.identity.IdentityDeleteAddress
import com.vk.api.identity.IdentityDeleteEmail
import com.vk.api.identity.IdentityDeletePhone
import com.vk.api.identity.IdentityEditAddress
import com.vk.api.identity.IdentityEditEmail
import com.vk.api.identity.IdentityEditPhone
import com.vk.api.identity.IdentityGetLabels
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.core.extensions.withLoadingOptions
import com.vk.core.util.ToastUtils
import com.vk.dto.identity.IdentityCard
import com.vk.dto.identity.IdentityLabel
import com.vkontakte.android.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class IdentityEditPresenter(val view: IdentityEditView) : IdentityEditContract {

    private val disposables = CompositeDisposable()
    /**
     * Empty means not loaded yet. If the server and extraLabels both yield nothing, the list stays
     * empty and every call refetches.
     */
    private var labels: List<IdentityLabel> = listOf()

    override fun deleteCard(card: IdentityCard?) {

        // A null card sends no request and leaves the view untouched.
        if(card == null) return

        view.hideLoading()

        // An unknown card type hits the else branch and returns without a request.
        val id = card.cardId
        val api: ApiRequest<Boolean>

        // Pick the delete request matching the card type
        when (card.type) {
            "phone" -> api = IdentityDeletePhone(id)
            "email" -> api = IdentityDeleteEmail(id)
            "address" -> api = IdentityDeleteAddress(id)
            else -> return
        }

        // A false result toasts the delete error and resets the view, and true shows the card
        // preview. A thrown error toasts its message and also resets.
        disposables.add(api.toObservable()
                .subscribe(Consumer<Boolean> { success ->
                    if(!success) {
                        ToastUtils.show(R.string.identity_delete_error)
                        view.reset()
                    } else {
                        view.showCardPreview(card)
                    }
                }, Consumer<Throwable> { e ->
                    ToastUtils.showText(e.message)
                    view.reset()
                }))

    }

    override fun loadLabels(type: String, extraLabels: ArrayList<IdentityLabel>) {
        // Labels are fetched once; while the cached list is non-empty, later calls reuse it and
        // ignore type and extraLabels.
        if(labels.isNotEmpty()) {
            view.showLabels(labels)
            return
        }
        view.hideLoading()
        disposables.add(IdentityGetLabels(type).toObservable()
                .subscribe(Consumer<ArrayList<IdentityLabel>> { result ->
                    labels = result.toList() + extraLabels.toList()
                    view.showLabels(labels)
                }, Consumer<Throwable> { e ->
                    if(e is VKApiException) {
                        view.showError(e)
                    }
                }))
    }

    /**
     * Id 0 marks a new card and selects the Add request; any other id edits that card, e.g. id 5
     * gives IdentityEditEmail(5, label, contact). savePhone and saveAddress follow the same rule.
     */
    override fun saveEmail(label: IdentityLabel, contact: String, id: Int) {
        val api = if(id == 0) IdentityAddEmail(label, contact)
        else IdentityEditEmail(id, label, contact)
        sendRequest(api)
    }

    override fun savePhone(label: IdentityLabel, contact: String, id: Int) {
        val api = if(id == 0) IdentityAddPhone(label, contact)
        else IdentityEditPhone(id, label, contact)
        sendRequest(api)
    }

    override fun saveAddress(label: IdentityLabel, contact: String, countryId: Int, cityId: Int, postalCode: String, id: Int) {
        val api = if(id == 0) IdentityAddAddress(label, contact, countryId, cityId, postalCode)
        else IdentityEditAddress(id, label, contact, countryId, cityId, postalCode)
        sendRequest(api)
    }

    /**
     * Every request passed here must emit an IdentityCard, since the result is cast before
     * view.showCard. view.context must be non-null for the loading options. Failures go to
     * ErrorToastConsumer, which toasts only VKApiException.
     */
    private fun sendRequest(api: ApiRequest<*>) {
        disposables.add(api.toObservable()
                .withLoadingOptions(view.context as Context)
                .subscribe(Consumer<Any> {
                    result -> view.showCard(result as IdentityCard)
                }, ErrorToastConsumer))
    }

    /**
     * These lifecycle overrides only delegate to the contract's default implementations.
     */
    override fun onDetach() = super.onDetach()

    override fun onPause() = super.onPause()

    override fun onStop() = super.onStop()

    override fun onResume() = super.onResume()

    override fun onStart() = super.onStart()

    override fun onDestroy() = super.onDestroy()

    override fun onDestroyView() {
        super.onDestroyView()
        // After dispose, the CompositeDisposable disposes anything added later at once, so this
        // presenter delivers no further results.
        disposables.dispose()
    }

    override fun isActive(): Boolean {
        return super.isActive()
    }

}
