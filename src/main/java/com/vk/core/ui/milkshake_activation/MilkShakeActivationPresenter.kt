/*
 * Drives the activation sequence: once the view's 320 ms screen-off animation has run, it loads
 * the activation steps on the io scheduler and applies each emitted step to the attached view on
 * the main thread. attachView must come before startActivation, because with no view nothing is
 * started. detachView disposes the pending step work and drops the view.
 */
package com.vk.core.ui.milkshake_activation

import com.vk.core.extensions.addToComposite
import com.vk.core.util.AppContextHolder
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MilkShakeActivationPresenter(
    private val link: String
) : MilkshakeActivationPresenterContract {
    private var view: MilkshakeActivationContract? = null
    private var disposables = CompositeDisposable()

    override fun startActivation() {
        view?.startScreenOffAnimation(320) {
            StepsHelper.createActivationSteps(AppContextHolder.context, "milkshake_activation", link)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A step that arrives when no view is attached is dropped.
                    view?.let { attachedView -> it.apply(attachedView) }
                }
                .addToComposite(disposables)
        }
    }

    override fun attachView(view: MilkshakeActivationContract) {
        this.view = view
        // A fresh composite is needed because a disposed CompositeDisposable disposes anything
        // added later, so subscriptions made after a reattach would end at once.
        disposables = CompositeDisposable()
    }

    override fun detachView() {
        disposables.dispose()
        this.view = null
    }
}
