/*
 * Recolors an EditText's cursor by reading TextView's private cursor resource and editor fields
 * through reflection, tinting the drawable loaded from that resource and writing it back into the
 * editor.
 */
package com.vk.core.extensions

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import com.vk.core.util.getDrawableCompat
import ru.vtosters.hooks.other.ThemesUtils

object EditTextExt {
    // Tints the cursor drawable through TextView's private fields; the accent color is used instead of the given one.
    @SuppressLint("SoonBlockedPrivateApi")
    fun EditText.setCursorColor(@ColorInt color: Int) {
        // Text and selection are saved here and restored after the reflection block.
        val text = getText().toString()
        val selectionStart = selectionStart
        val selectionEnd = selectionEnd

        try {
            var f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            val resId = f.getInt(this)
            f = TextView::class.java.getDeclaredField("mEditor")
            f.isAccessible = true
            val editor = f[this]
            val d = getContext().getDrawableCompat(resId)
            if (d != null) {
                d.setColorFilter(ThemesUtils.getAccentColor(), PorterDuff.Mode.SRC_IN)
                f = editor.javaClass.getDeclaredField("mCursorDrawable")
                f.isAccessible = true
                // Both cursor drawable slots receive the same tinted drawable.
                f[editor] = arrayOf(d, d)
            }
        } catch (e: Exception) {
        }
        // Any reflection failure is swallowed, so the text is reset and the selection restored
        // even when no tint was applied.
        setText(text)
        setSelection(selectionStart, selectionEnd)
    }
}
