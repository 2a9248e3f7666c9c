/*
 * A frame layout that inflates a text label and a progress wheel on top of each other and switches
 * between them through the loading property. XML attributes set the starting text and a color
 * resource, which colors both the label and the wheel. While loading, the label is hidden and
 * clicks are turned off. On state restore, the wheel keeps its current color.
 */
package com.vk.auth.ui

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import com.pnikosis.materialishprogress.ProgressWheel
import com.vk.auth.R.id as AuthIds
import com.vk.auth.R.layout as AuthLayouts
import com.vk.auth.R.styleable as Styleable

class VkLoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val textView: VkAuthTextView
    private val progressWheel: ProgressWheel
    /**
     * -1 means no text color attribute was given, and it is checked before any color is applied.
     */
    private var textColorResId: Int = -1

    var text: CharSequence? = ""
        set(value) {
            field = value
            textView.text = value
        }

    var loading = false
        set(value) {
            field = value
            if (field) {
                progressWheel.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the label's space in the layout, so the button
                // does not shrink while the wheel shows.
                textView.visibility = View.INVISIBLE
                isClickable = false
            } else {
                progressWheel.visibility = View.INVISIBLE
                textView.visibility = View.VISIBLE
                isClickable = true
            }
        }

    init {
        val layout = LayoutInflater.from(context).inflate(AuthLayouts.vk_auth_loader_button_layout, this, true)
        textView = layout.findViewById(AuthIds.vk_loading_btn_textView)!!
        progressWheel = layout.findViewById(AuthIds.vk_loading_btn_progress)!!

        attrs?.let {
            this.context.obtainStyledAttributes(it, Styleable.VkLoadingButton).apply {
                text = getText(Styleable.VkLoadingButton_android_text)
                textColorResId = getResourceId(Styleable.VkLoadingButton_android_textColor, -1)
                recycle()
            }
        }

        textView.text = text
        if (textColorResId != -1) {
            textView.setTextColorStateList(textColorResId)
            val textColor = AppCompatResources.getColorStateList(context, textColorResId)
            // The wheel takes the list's color for the enabled state, or the default color if no
            // entry matches.
            progressWheel.barColor = textColor.getColorForState(intArrayOf(android.R.attr.state_enabled), textColor.defaultColor)
        }

        // Runs the setter so the starting visibility and clickability are applied.
        loading = false
    }

    // Keeps the progress bar color from being overwritten by the restored state.
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        val color = progressWheel.barColor
        super.dispatchRestoreInstanceState(container)
        progressWheel.barColor = color
    }

    /**
     * Updates only the label; the text property keeps its earlier value.
     */
    fun setText(value: String) {
        textView.text = value
    }
}
