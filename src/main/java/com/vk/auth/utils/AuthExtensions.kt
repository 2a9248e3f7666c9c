package com.vk.auth.utils

import android.widget.TextView

/** One change of a field's text: count characters from start replaced before old ones, giving text. */
class AuthExtensions(val view: TextView, val text: CharSequence?, val start: Int, val before: Int, val count: Int)
