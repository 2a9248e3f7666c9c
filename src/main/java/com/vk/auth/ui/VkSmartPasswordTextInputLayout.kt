/*
 * Builds a password field on top of the Material text input layout: init inflates one EditText,
 * turns off the floating hint, enables the built-in password toggle and adds a horizontal
 * container holding an optional action button at the end of the first child. The toggle view is
 * private to the superclass, so setupToggleView reads it by reflection the first time it is needed
 * and moves it into that container ahead of the action button. The toggle is shown only while the
 * EditText has focus, and onMeasure reapplies that state after each superclass measure pass. A
 * click on the toggle goes to the superclass's toggle request and then to every listener added
 * with addClickListener.
 */
package com.vk.auth.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.textfield.TextInputLayout
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.R.color as AuthColors
import com.vk.auth.R.id as AuthIds
import com.vk.auth.R.layout as AuthLayouts
import com.vk.auth.R.style as Style
import com.vk.auth.R.styleable as Styleable
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.setDebouncedClickListener

/**
 * A special kind of view, based on [TextInputLayout] that has only one [EditText] child and a simplified
 * password visibility toggle mechanism. The toggle view of [TextInputLayout] is moved into a container
 * next to an optional action button.
 */
internal class VkSmartPasswordTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextInputLayout(ContextThemeWrapper(context, Style.TextInputLayoutWithoutSelectableItemBG), attrs, defStyleAttr) {

    /**
     * One color state list tints both the password toggle and any action button drawable.
     */
    private val iconTintList = ColorStateList.valueOf(AuthUtils.getColorCompat(context, AuthColors.vk_icon_outline_secondary))

    /**
     * A set, so adding the same listener twice stores it once; each listener is called with the
     * toggle view only when the user clicks the toggle.
     */
    private val clickListeners = mutableSetOf<OnClickListener>()

    /**
     * Holds the relocated toggle at index 0 and the action button after it, and is placed at the
     * end of the first child.
     */
    private val buttonContainer = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
    }

    /**
     * Stays null until reflection finds the superclass's toggle; while it is null, showing or
     * hiding falls back to enabling or disabling the toggle feature.
     */
    private var passwordToggleView: View? = null

    /**
     * Width and height in pixels for both inner buttons, read from vk_inner_buttons_size or
     * DEFAULT_BUTTON_SIZE.
     */
    private val innerButtonsSize: Int
    private val actionButton: ImageButton

    init {
        // The typed array is recycled in finally, so it is released even if reading an attribute
        // throws.
        val ta = context.obtainStyledAttributes(
            attrs,
            Styleable.VkSmartPasswordTextInputLayout,
            defStyleAttr,
            0
        )

        val editTextId: Int
        val editTextHint: CharSequence?
        val editTextBackground: Drawable?
        val editTextLayout: Int
        val actionButtonId: Int
        val actionButtonDrawable: Drawable?
        val actionButtonContentDescription: CharSequence?

        try {
            editTextId = ta.getResourceId(
                Styleable.VkSmartPasswordTextInputLayout_vk_edit_text_id,
                AuthIds.password
            )
            editTextHint = ta.getString(Styleable.VkSmartPasswordTextInputLayout_vk_edit_text_hint)
            editTextBackground =
                ta.getDrawable(Styleable.VkSmartPasswordTextInputLayout_vk_edit_text_background)
            editTextLayout = ta.getResourceId(
                Styleable.VkSmartPasswordTextInputLayout_vk_edit_text_layout,
                AuthLayouts.vk_auth_password_edittext
            )
            actionButtonId = ta.getResourceId(
                Styleable.VkSmartPasswordTextInputLayout_vk_action_button_id,
                AuthIds.action_button
            )
            actionButtonDrawable =
                ta.getDrawable(Styleable.VkSmartPasswordTextInputLayout_vk_action_button_src)
            actionButtonContentDescription =
                ta.getString(
                    Styleable.VkSmartPasswordTextInputLayout_vk_action_button_content_description
                )
            innerButtonsSize =
                ta.getDimensionPixelSize(
                    Styleable.VkSmartPasswordTextInputLayout_vk_inner_buttons_size,
                    DEFAULT_BUTTON_SIZE
                )
        } finally {
            ta.recycle()
        }

        // setting an editText
        (LayoutInflater.from(context).inflate(editTextLayout, this, false) as EditText).let { editText ->
            editText.id = editTextId
            editText.hint = editTextHint
            // A background is applied only when the attribute is set; otherwise the inflated
            // layout's own background stays.
            editTextBackground?.let { editText.background = it }
            setPasswordVisibilityToggleTintList(iconTintList)
            addView(editText)
        }

        isHintEnabled = false
        isPasswordVisibilityToggleEnabled = true
        // The toggle starts hidden and appears only once the EditText gains focus, through the
        // listener below.
        setToggleVisible(false)

        // Assigning this replaces any focus listener the inflated EditText had; losing focus hides
        // the toggle again.
        editText?.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            setToggleVisible(hasFocus)
        }

        // setting an actionButton

        actionButton = LayoutInflater
            .from(context)
            .inflate(
                AuthLayouts.vk_auth_password_text_input_action_button,
                buttonContainer,
                false
            )
            .findViewById<ImageButton>(AuthIds.action_button)!!
            .apply {
                // The button is looked up by the action_button id before this line swaps in
                // vk_action_button_id, and the !! throws if the inflated layout lacks that id.
                id = actionButtonId
            }

        // A null drawable leaves the button GONE, so the container then shows only the toggle.
        setActionButtonDrawable(actionButtonDrawable)
        setActionButtonContentDescription(actionButtonContentDescription)

        // Adding the buttons container over the first child of the layout
        buttonContainer.addView(actionButton, innerButtonsSize, innerButtonsSize)

        // The superclass's first child is cast to ViewGroup; the container is attached there with
        // FrameLayout params centered vertically at the end.
        val wrapper = getChildAt(0) as ViewGroup
        wrapper.addView(
            buttonContainer,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL or Gravity.END
            }
        )
    }

    @Suppress("ControlFlowWithEmptyBody")
    private fun findToggleViewField(fieldName: String) {
        // Reads the named field of the direct superclass by reflection; any failure, such as a
        // missing field or a non-View value, is swallowed and leaves passwordToggleView null.
        try {
            // Once the view is found, later calls return at once, so the second field name is
            // tried only if the first failed.
            if (passwordToggleView != null) {
                return
            }
            val field = javaClass.superclass!!.getDeclaredField(fieldName)
            field.isAccessible = true

            passwordToggleView = field.get(this) as View

        } catch (e: Exception) {
            // does nothing
        }
    }

    /**
     * The flag goes straight to the superclass's toggle request; listeners are notified only for
     * user clicks on the toggle, not for setPasswordToggleVisibility.
     */
    private fun updatePasswordVisibility(isVisible: Boolean, callAllListeners: Boolean) {
        passwordVisibilityToggleRequested(isVisible)
        if (callAllListeners) {
            for (clickListener in clickListeners) {
                clickListener.onClick(passwordToggleView)
            }
        }
    }

    private fun setupToggleView() {
        // This runs on every measure and focus change, so the guard limits the lookup and
        // relocation to a single success.
        if (passwordToggleView != null) return

        findToggleViewField("mPasswordToggleView")
        findToggleViewField("passwordToggleView")

        passwordToggleView?.run {
            // Replaces the superclass's own click handling, so each toggle click goes through
            // updatePasswordVisibility and then the listeners.
            setOnClickListener {
                updatePasswordVisibility(false, true)
            }

            (parent as ViewGroup).removeView(this)
            // The minimum sizes match the action button, so both inner buttons form squares of the
            // same size.
            minimumWidth = innerButtonsSize
            minimumHeight = innerButtonsSize

            buttonContainer.addView(
                this,
                0,
                ViewGroup
                    .LayoutParams(innerButtonsSize, innerButtonsSize)
            )
        }
    }

    private fun setToggleVisible(isVisible: Boolean) {
        setupToggleView()
        passwordToggleView?.let {
            // INVISIBLE rather than GONE keeps the toggle's space, so the row does not shift when
            // focus changes.
            it.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        } ?: run {
            // Without the reflected view, hiding means disabling the toggle feature itself.
            isPasswordVisibilityToggleEnabled = isVisible
        }
        passwordToggleView?.requestLayout()
    }

    fun addClickListener(listener: OnClickListener) {
        clickListeners.add(listener)
    }

    /**
     * With debounce, clicks pass through the process-wide lock shared by every debounced view;
     * either way the new listener replaces any earlier one on the button.
     */
    fun setActionButtonClickListener(listener: OnClickListener, withDebounce: Boolean) {
        if (withDebounce) {
            actionButton.setDebouncedClickListener { view -> listener.onClick(view) }
        } else {
            actionButton.setOnClickListener(listener)
        }
    }

    fun removeClickListener(listener: OnClickListener) {
        clickListeners.remove(listener)
    }

    fun setPasswordToggleVisibility(isVisible: Boolean) {
        setupToggleView()
        // A null EditText, or any transformation other than PasswordTransformationMethod, counts
        // as shown. Example: with masked text and isVisible true, isShown is false, so the request
        // goes through; asking for the current state does nothing.
        val isShown = editText?.transformationMethod !is PasswordTransformationMethod
        if (isShown != isVisible) updatePasswordVisibility(isVisible, false)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setupToggleView()
        // Captured before super.onMeasure and reapplied after it, so a change the superclass makes
        // to the toggle while measuring does not override the focus-driven state.
        val toggleViewVisibility =
            passwordToggleView?.let { it.visibility == View.VISIBLE } ?: isPasswordVisibilityToggleEnabled

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        setToggleVisible(toggleViewVisibility)
    }

    fun setActionButtonContentDescription(contentDescription: CharSequence?) {
        actionButton.contentDescription = contentDescription
    }

    fun setActionButtonDrawable(drawable: Drawable?) {
        // mutate keeps the tint from spreading to other users of the same drawable resource.
        val tint = drawable?.mutate()?.apply {
            DrawableCompat.setTintList(this, iconTintList)
        }
        actionButton.setImageDrawable(tint)
        actionButton.visibility = if (tint == null) View.GONE else View.VISIBLE
    }

    companion object {

        /**
         * Fallback used only when vk_inner_buttons_size is not set.
         */
        private val DEFAULT_BUTTON_SIZE = VKUtils.dp(44)
    }

}
