/*
 * Builds a bottom sheet whose content is a centred column of an optional image, title, description
 * and hint row. The companion's create packs the values into the fragment arguments under fixed
 * keys, stores the hint in a field, and sets the listener to an ActionCallback that runs the
 * action when the positive button is pressed. createContentView, called by the base class while it
 * builds the dialog, reads the same keys back. The action's key becomes the positive button text
 * through actionTitle. On resume the window goes into immersive fullscreen, and any configuration
 * change dismisses the sheet.
 */
package com.vk.common.view.bottomsheet

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.vk.core.ui.Font
import com.vk.core.util.Dismissable
import com.vk.extensions.applyTextStyle
import com.vk.extensions.dpToPx
import com.vk.hints.HintsManager
import com.vtosters.lite.R

open class ActionBottomSheetDialog : ConfirmationBottomSheetDialog(), Dismissable {
    /**
     * Set only by create; when it is non-null, createContentView adds a clickable row that shows
     * its key and runs it.
     */
    private var hint: HintsManager.KeyedAction? = null

    /**
     * Falls back to an empty string when there are no arguments, for example on an instance not
     * built through create.
     */
    override val actionTitle: String
        get() = arguments?.getString("arg_action_title") ?: ""

    override fun createContentView(inflater: LayoutInflater, group: ViewGroup): View {
        val context = inflater.context
        // The image is 56 dp square, and the title and description get 4 dp margins above and
        // below.
        val imageSize = context.resources.dpToPx(56f)
        val margin = context.resources.dpToPx(4f)

        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        container.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        container.gravity = Gravity.CENTER_HORIZONTAL

        // A missing key reads as 0, which the check below treats as no image.
        val imageRes = arguments?.getInt("arg_image_res") ?: 0
        val imageTint = arguments?.getInt("arg_image_tint")
        val title = arguments?.getString("arg_title")
        val description = arguments?.getString("arg_description")

        // A zero resource id skips the image entirely, so passing imageRes null to create shows no
        // image.
        if (imageRes != 0) {
            val imageView = ImageView(context)
            imageView.setImageResource(imageRes)
            if (imageTint != null) {
                imageView.setColorFilter(imageTint)
            }
            val imageLP = LinearLayout.LayoutParams(imageSize, imageSize)
            imageLP.bottomMargin = context.resources.dpToPx(8f)
            imageLP.topMargin = context.resources.dpToPx(8f)
            container.addView(imageView, imageLP)
        }

        // A null title and an empty title both leave the view out, so an empty string passed to
        // create behaves like null.
        if (!title.isNullOrEmpty()) {
            val titleView = TextView(context)
            titleView.text = title
            titleView.textSize = 20f
            titleView.gravity = Gravity.CENTER_HORIZONTAL
            titleView.typeface = Font.boldTypeface
            titleView.applyTextStyle(R.attr.vk_action_sheet_title)
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.bottomMargin = margin
            lp.topMargin = margin
            container.addView(titleView, lp)
        }
        if (!description.isNullOrEmpty()) {
            val textView = TextView(context)
            textView.text = description
            textView.textSize = 14f
            textView.gravity = Gravity.CENTER_HORIZONTAL
            // Adds 2 dp of extra space between lines and keeps the multiplier at 1.
            textView.setLineSpacing(context.resources.dpToPx(2f).toFloat(), 1f)
            textView.applyTextStyle(R.attr.vk_action_sheet_text)

            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.bottomMargin = margin
            lp.topMargin = margin
            container.addView(textView, lp)
        }
        // hint is read when the view is built, so it must be set before the dialog is created, as
        // create does in its apply block.
        if (hint != null) {
            val hintView = TextView(context)
            hintView.text = hint!!.key
            hintView.textSize = 14f
            hintView.gravity = Gravity.CENTER
            hintView.typeface = Font.boldTypeface
            hintView.applyTextStyle(R.attr.vk_action_cell_text)
            // The row is at least 30 dp tall and has 16 dp of padding on each side.
            hintView.minimumHeight = context.resources.dpToPx(30f)
            hintView.setPadding(context.resources.dpToPx(16f), 0, context.resources.dpToPx(16f), 0)
            // Clicking runs the hint but does not dismiss the sheet, unlike the base class
            // buttons.
            hintView.setOnClickListener {
                hint!!.run()
            }
            // Wrap-content width, so the container's horizontal centre gravity places the row in
            // the middle.
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            container.addView(hintView, lp)
        }
        return container
    }

    override fun onResume() {
        super.onResume()
        // Exceptions from setting the flags are ignored, so resume always completes.
        try {
            // Hides the status bar and lays the window out behind it; IMMERSIVE keeps it hidden
            // until the user swipes from the edge.
            dialog?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        } catch (ex: Exception) {
            //ignored
        }
    }

    /**
     * The base class only resizes here, but this sheet closes itself after that resize.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
    }

    companion object {

        /**
         * Only non-null optional values are written. For example, imageRes null leaves no key,
         * getInt then returns 0, and no image is shown.
         */
        fun create(action: HintsManager.KeyedAction, imageRes: Int?, @ColorInt imageTint: Int?, title: String?, description: String?, hint: HintsManager.KeyedAction?): ActionBottomSheetDialog {
            val args = Bundle()
            args.putString("arg_action_title", action.key)
            if (imageRes != null) {
                args.putInt("arg_image_res", imageRes)
            }
            if (imageTint != null) {
                args.putInt("arg_image_tint", imageTint)
            }
            if (title != null) {
                args.putString("arg_title", title)
            }
            if (description != null) {
                args.putString("arg_description", description)
            }
            return ActionBottomSheetDialog().apply {
                arguments = args
                listener = ActionCallback(args, action, hint)
                this.hint = hint
            }
        }

        /**
         * Only action is kept; onConfirm and onCancel keep the interface's empty defaults, so
         * cancelling the sheet runs nothing.
         */
        class ActionCallback(args: Bundle, val action: HintsManager.KeyedAction, hint: HintsManager.KeyedAction?) : ConfirmationBottomSheetDialog.ConfirmationListener {
            override fun onAction() {
                action.run()
            }
        }
    }
}
