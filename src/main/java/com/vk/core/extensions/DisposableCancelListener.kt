package com.vk.core.extensions

import android.content.DialogInterface
import io.reactivex.disposables.Disposable

internal class DisposableCancelListener(private val disposable: Disposable) :
    DialogInterface.OnCancelListener {

    /**
     * Cancelling the dialog disposes the disposable it was built with.
     */
    override fun onCancel(dialog: DialogInterface) {
        disposable.dispose()
    }
}
