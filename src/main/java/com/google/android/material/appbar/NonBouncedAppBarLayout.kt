package com.google.android.material.appbar

import android.content.Context
import android.util.AttributeSet

/**
 * The discover screen's app bar (search bar, title, tabs' filler); the categories' behaviors follow
 * its children as it scrolls.
 */
open class NonBouncedAppBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppBarLayout(context, attrs)
