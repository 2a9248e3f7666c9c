/*
 * Stateless click listener whose onClick has no effect at all.
 */
package com.vk.articles

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // ignore
    }
}
