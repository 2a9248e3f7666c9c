package com.vk.core.ui.milkshake_activation

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** Prints the cursor in [color]; [BlinkOffStep] takes it away again. */
class BlinkOnStep(private val color: Int) : ActivationStep() {
    override fun apply(view: MilkshakeActivationContract) {
        val cursor = SpannableString("_").apply { setSpan(ForegroundColorSpan(color), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        view.appendText(cursor, false)
    }
}
