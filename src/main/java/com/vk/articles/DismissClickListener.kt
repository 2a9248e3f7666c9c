/*
 * Click listener that does nothing when its view is clicked.
 */
package com.vk.articles

import android.view.View

internal object DismissClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // ignore
    }
}
