package com.vk.core.view.search

import android.content.Context
import android.util.AttributeSet

/**
 * The search field of sheets with a search toolbar.
 */
class ModernSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    MilkshakeSearchView(context, attrs, defStyleAttr)
