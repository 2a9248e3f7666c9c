/*
 * Text view that reads its text color as a resource id from the layout attributes and loads it as
 * a color state list through AppCompatResources against the themed context. It keeps that id so
 * the Themable callback applyTheme can load it again after a theme change, and it also lets
 * callers set a color list by attribute or resource id.
 */
package com.vk.core.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import com.vk.core.ui.themes.Themable
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.resolveAttrResId
import com.vk.log.L

/**
 * TextView, который применяет ColorStateList цвета текста через AppCompatResources
 * и заново применяет его при смене темы.
 */
open class TextViewColorStateListAndAlphaSupportPreV23 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyle), Themable {
    /**
     * Zero means no resource id is known, and applyColorStateList then does nothing.
     */
    private var colorStateListResId = 0

    init {
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textColor))
        try {
            if (attrs != null) {
                // A literal color or a missing textColor gives 0 here, which keeps the color the
                // superclass already applied.
                colorStateListResId = array.getResourceId(0, 0)
            }
            applyColorStateList()
        } catch (t: Throwable) {
            L.error(t)
        } finally {
            array.recycle()
        }
    }

    private fun applyColorStateList() {
        if (colorStateListResId != 0) {
            setTextColor(
                AppCompatResources.getColorStateList(
                    VKThemeHelper.themedContext(),
                    colorStateListResId
                )
            )
        }
    }

    fun setTextColorStateListByAttr(@AttrRes attr: Int) {
        val attrRes =
            VKThemeHelper.themedContext().resolveAttrResId(attr)
        setTextColorStateListByRes(attrRes)
    }

    /**
     * Neither setter stores the id, so a later applyTheme reapplies the id read from the layout
     * rather than this one.
     */
    fun setTextColorStateListByRes(@ColorRes res: Int) {
        val colorList = AppCompatResources.getColorStateList(
            VKThemeHelper.themedContext(),
            res
        )
        setTextColor(colorList)
    }

    override fun applyTheme() {
        applyColorStateList()
    }
}
