/*
 * Inflates a vertical panel with a subtitle that shows the current search parameters and a close
 * button whose click listener the caller supplies. It also records the theme's action bar height
 * as panelHeight.
 */
package com.vk.catalog2.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import android.util.TypedValue

/**
 * Вью, показывающее текущие параметры поиска с кнопкой закрытия.
 */
class CatalogSearchParametersView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val subtitleView: TextView
    private val closeView: View

    val panelHeight: Int

    init {
        orientation = VERTICAL

        // Resolves android:attr/actionBarSize from the current theme and converts that dimension
        // to pixels for this display. If the theme does not define the attribute, panelHeight is
        // 0.
        panelHeight = TypedValue().let { value ->
            if (context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics) else 0
        }

        LayoutInflater.from(context).inflate(LayoutIds.catalog_video_search_parameters_view, this, true)

        subtitleView = findViewById(ViewIds.subtitle)
        closeView = findViewById(ViewIds.close)
    }

    fun setOnCloseClickListener(listener: View.OnClickListener?) {
        closeView.setOnClickListener(listener)
    }

    fun setParameters(s: String?) {
        subtitleView.text = s
    }

}
