/*
 * Builds the view of a modal bottom sheet and handles its button clicks. Params.applyTo copies
 * settings into the controller's private fields, and createView reads those fields, so the copy
 * must come first. createView inflates the layout, then either mounts a custom view or runs
 * setupContent, setupButtons and setupCustomBottom, which fill each slot or hide and detach it.
 * The view fields are lateinit and are set only inside createView. One shared click listener reads
 * each button's tag to move it between a main and an alternate state, or to dismiss the owning
 * fragment.
 */
package com.vk.core.dialogs.bottomsheet

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.vk.core.drawable.VkUiDrawableHelper
import com.vk.core.extensions.isGone
import com.vk.core.extensions.setBottomMargin
import com.vk.core.extensions.setStartDrawable
import com.vk.core.extensions.setTopMargin
import com.vk.core.ui.R
import com.vk.core.util.KeyboardUtils
import com.vk.core.util.Screen
import com.vk.extensions.hide
import com.vk.extensions.setOnClick
import com.vk.extensions.setPaddingOptional
import com.vk.extensions.show
import com.vk.imageloader.view.VKImageView
import com.vk.metrics.eventtracking.Event
import com.vk.metrics.eventtracking.VkTracker
import com.vk.stat.scheme.SchemeStat

/**
 * The fragment is captured only by buttonClickListener, which calls its dismiss when a click ends
 * the dialog.
 */
class ModalController(
    fragment: AppCompatDialogFragment
) {

    /**
     * Mutable settings holder for one sheet. Only the fields named in applyTo reach the
     * controller. Others, such as themeResId, isFullscreen, the height limits, gravity and the
     * cancel and dismiss listeners, are not copied there.
     */
    class Params {

        var hasNoTitleBackground: Boolean = false
        var horizontalPadding: Boolean = false
        var verticalPadding: Boolean = false
        var roundedBackground: Boolean = true
        var customView: View? = null
        var headerView: View? = null
        var themeResId: Int? = null
        var isFullscreen: Boolean = false
        /**
         * -1 here and in the other Int fields below is the default when nothing is set.
         */
        var maxHeight: Int = -1
        var minHeight: Int = -1
        var peekHeight: Int = -1
        var additionalView: View? = null
        var customBottomView: View? = null
        var iconDrawable: Drawable? = null
        var photoUrl: String? = null
        var photoResId: Int? = null
        var isPhotoRounded: Boolean = false
        var photoIndicatorDrawable: Drawable? = null
        var isPhotoIndicatorHidden: Boolean = false
        var isPhotoLarge: Boolean = false
        var isPhotoSmall: Boolean = false
        var titleText: CharSequence? = null
        var titleBold: Boolean = false
        var headerTitle: CharSequence? = null
        var headerActionText: CharSequence? = null
        var headerAction: ((View) -> Unit)? = null
        var messageText: CharSequence? = null
        var messageMaxLines: Int = -1
        var isFullHeight: Boolean = false
        var isCancelable: Boolean = true
        var isCanceledOnTouchOutside: Boolean = true
        var hasShadow: Boolean = false
        var gravity: Int = -1
        @ColorInt
        var backgroundColor: Int = -1
        var padding: Int = 0
        var photoAction: (() -> Unit)? = null
        /**
         * Private val that stays false and is passed on by applyTo as the controller's
         * dismissOnKeyboard.
         */
        private val dismissOnKeyboard: Boolean = false
        var listAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
        var listItemDecoration: RecyclerView.ItemDecoration? = null
        var buttonsVertical: Boolean = false
        var moreText: CharSequence? = null
        var cancelListener: ModalDialogInterface.ButtonClickListener? = null
        var positiveText: CharSequence? = null
        var positiveIconDrawable: Drawable? = null
        var positiveListener: ModalDialogInterface.ButtonClickListener? = null
        var neutralText: CharSequence? = null
        var positiveAltListener: ModalDialogInterface.ButtonClickListener? = null
        var isNeutralDismiss: Boolean = false
        var negativeText: CharSequence? = null
        var negativeListener: ModalDialogInterface.ButtonClickListener? = null
        var negativeTextAlt: CharSequence? = null
        var negativeListenerAlt: ModalDialogInterface.ButtonClickListener? = null
        var isNegativeDismiss: Boolean = false
        var onCancelListener: ModalDialogInterface.CancelListener? = null
        var onKeyListener: DialogInterface.OnKeyListener? = null
        var showListener: ModalDialogInterface.BottomSheetListener? = null
        var endIconAction: ((View) -> Unit)? = null
        var onDismissListener: DialogInterface.OnDismissListener? = null
        var contentSnapStrategy: BaseContentSnapStrategy? = null
        var behaviorCallback: ModalBottomSheetBehavior.BottomSheetCallback? = null
        var eventScreen: SchemeStat.EventScreen = SchemeStat.EventScreen.NOWHERE_DIALOG
        var endIconDrawable: Drawable? = null
        var onViewCreated: (View) -> Unit = {}
        var isDraggable: Boolean = true
        var withDragHandle: Boolean = true
        var softInputMode: Int = -1
        var isFullWidth: Boolean = false

        /**
         * Copies settings into the controller. When hasNoTitleBackground is true, only the fields
         * before the if are copied, so title, message, photo, icons and all button settings keep
         * the controller's defaults.
         */
        fun applyTo(controller: ModalController) {
            controller.hasNoTitleBackground = hasNoTitleBackground
            controller.roundedBackground = roundedBackground
            controller.listAdapter = listAdapter
            controller.listItemDecoration = listItemDecoration
            controller.customView = customView
            controller.headerView = headerView
            controller.additionalView = additionalView
            controller.customBottomView = customBottomView
            controller.setOnViewCreated(onViewCreated)
            controller.showListener = showListener
            controller.contentSnapStrategy = contentSnapStrategy
            controller.dismissOnKeyboard = dismissOnKeyboard
            controller.withDragHandle = withDragHandle
            if (!hasNoTitleBackground) {
                controller.horizontalPadding = horizontalPadding
                controller.verticalPadding = verticalPadding
                controller.titleText = titleText
                controller.titleBold = titleBold
                controller.endIconAction = endIconAction
                // Each button's text and listener are copied only as a pair: the text must be
                // non-blank and the listener non-null. A text with no listener leaves the button
                // unset, and setupButtons then hides it.
                if (!positiveText.isNullOrBlank() && positiveListener != null) {
                    controller.positiveText = positiveText
                    controller.positiveListener = positiveListener
                }
                controller.positiveIconDrawable = positiveIconDrawable
                // The alternate positive state needs neutralText and positiveAltListener together.
                // isNeutralDismiss travels with them and is ignored otherwise.
                if (!neutralText.isNullOrBlank() && positiveAltListener != null) {
                    controller.neutralText = neutralText
                    controller.positiveAltListener = positiveAltListener
                    controller.isNeutralDismiss = isNeutralDismiss
                }
                controller.iconDrawable = iconDrawable
                controller.endIconDrawable = endIconDrawable
                controller.photoResId = photoResId
                controller.photoUrl = photoUrl
                controller.isPhotoRounded = isPhotoRounded
                controller.photoIndicatorDrawable = photoIndicatorDrawable
                controller.isPhotoIndicatorHidden = isPhotoIndicatorHidden
                controller.isPhotoLarge = isPhotoLarge
                controller.isPhotoSmall = isPhotoSmall
                controller.messageText = messageText
                controller.messageMaxLines = messageMaxLines
                controller.photoAction = photoAction
                controller.buttonsVertical = buttonsVertical
                if (!moreText.isNullOrBlank() && cancelListener != null) {
                    controller.moreText = moreText
                    controller.cancelListener = cancelListener
                }
                if (!negativeText.isNullOrBlank() && negativeListener != null) {
                    controller.negativeText = negativeText
                    controller.negativeListener = negativeListener
                }
                // Same pairing for the alternate negative state, with isNegativeDismiss carried
                // along only when the pair is present.
                if (!negativeTextAlt.isNullOrBlank() && negativeListenerAlt != null) {
                    controller.negativeTextAlt = negativeTextAlt
                    controller.negativeListenerAlt = negativeListenerAlt
                    controller.isNegativeDismiss = isNegativeDismiss
                }
            }
        }
    }

    /**
     * root is the inflated sheet layout. Every find lookup below searches inside it, so it must be
     * set before any setup method runs.
     */
    private lateinit var root: ViewGroup
    private lateinit var contentContainer: LinearLayout
    private lateinit var tvTitle: TextView
    private lateinit var ivIcon: ImageView
    private lateinit var ivPhoto: VKImageView
    private lateinit var flPhotoContainer: FrameLayout
    private lateinit var ivPhotoIndicator: ImageView
    /**
     * Copied from Params. When true, setupContent clears the indicator's background after the
     * indicator drawable is set.
     */
    private var isPhotoIndicatorHidden = false
    private lateinit var ivEndIcon: ImageView
    private var customView: View? = null
    private lateinit var btnPositive: TextView
    private lateinit var btnMore: TextView
    private lateinit var btnNegative: TextView
    private lateinit var tvMessage: TextView
    private lateinit var rvList: RecyclerView
    private var titleText: CharSequence? = null
    private var titleBold: Boolean = false
    private var negativeText: CharSequence? = null
    private var messageText: CharSequence? = null
    private var moreText: CharSequence? = null
    private lateinit var buttonsContainer: LinearLayout
    private var listAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
    private var iconDrawable: Drawable? = null
    private lateinit var customBottomContainer: FrameLayout
    private var showListener: ModalDialogInterface.BottomSheetListener? = null
    private var cancelListener: ModalDialogInterface.ButtonClickListener? = null
    private var endIconDrawable: Drawable? = null
    private var isPhotoRounded: Boolean = false
    private var photoUrl: String? = null
    private lateinit var additionalContainer: FrameLayout
    /**
     * A button's tag holds its current state: DialogInterface.BUTTON_POSITIVE (-1) or -4 for the
     * positive button, BUTTON_NEGATIVE (-2) or -5 for the negative one. For example, with
     * positiveAltListener set, a first tap on the positive button calls positiveListener, then
     * shows neutralText and sets the tag to -4. A second tap calls positiveAltListener. Then, if
     * isNeutralDismiss is true, the button returns to positiveText; otherwise the fragment is
     * dismissed.
     */
    private val buttonClickListener = View.OnClickListener { view ->
        if (view == btnPositive) {
            // == on the Any? tag compares the boxed Int by value, so the Int set by setupButtons
            // or updateButtonText matches here.
            if (btnPositive.tag == DialogInterface.BUTTON_POSITIVE) {
                positiveListener?.onClick2(DialogInterface.BUTTON_POSITIVE)
                if (positiveAltListener == null) {
                    fragment.dismiss()
                } else {
                    // -4 marks the alternate state of the positive button
                    updateButtonText(-4)
                }
            } else if (btnPositive.tag == -4) {
                positiveAltListener?.onClick2(-4)
                if (isNeutralDismiss) {
                    updateButtonText(DialogInterface.BUTTON_POSITIVE)
                } else {
                    fragment.dismiss()
                }
            }
        } else if (view == btnNegative) {
            // Negative button mirrors the positive flow: -2 calls negativeListener and dismisses,
            // unless negativeListenerAlt is set, in which case it switches to -5.
            if (btnNegative.tag == DialogInterface.BUTTON_NEGATIVE) {
                negativeListener?.onClick2(DialogInterface.BUTTON_NEGATIVE)
                if (negativeListenerAlt == null) {
                    fragment.dismiss()
                } else {
                    // -5 marks the alternate state of the negative button
                    updateButtonText(-5)
                }
            } else if (btnNegative.tag == -5) {
                negativeListenerAlt?.onClick2(-5)
                if (isNegativeDismiss) {
                    updateButtonText(DialogInterface.BUTTON_NEGATIVE)
                } else {
                    fragment.dismiss()
                }
            }
        } else if (view == btnMore) {
            // The "more" button has no alternate state: it reports BUTTON_NEUTRAL (-3) to
            // cancelListener and always dismisses.
            cancelListener?.onClick2(DialogInterface.BUTTON_NEUTRAL)
            fragment.dismiss()
        }
    }
    private var negativeListener: ModalDialogInterface.ButtonClickListener? = null
    private var neutralText: CharSequence? = null
    private var hasNoTitleBackground: Boolean = false
    private var dismissOnKeyboard: Boolean = false
    private var listItemDecoration: RecyclerView.ItemDecoration? = null
    private var negativeListenerAlt: ModalDialogInterface.ButtonClickListener? = null
    private var negativeTextAlt: CharSequence? = null
    private var positiveListener: ModalDialogInterface.ButtonClickListener? = null
    private var positiveAltListener: ModalDialogInterface.ButtonClickListener? = null
    /**
     * True keeps the sheet open after the alternate positive click and returns the button to its
     * main text. False dismisses.
     */
    private var isNeutralDismiss: Boolean = false
    private var isNegativeDismiss: Boolean = false
    private var roundedBackground: Boolean = false
    private var withDragHandle: Boolean = false
    private var messageMaxLines: Int = -1
    private var positiveText: CharSequence? = null
    private var positiveIconDrawable: Drawable? = null
    private var horizontalPadding: Boolean = false
    private var verticalPadding: Boolean = false
    private var headerView: View? = null
    private var buttonsVertical: Boolean = false
    /**
     * Called with root as the last step of createView. It defaults to a no-op, so createView can
     * always invoke it.
     */
    private var onViewCreated: (View) -> Unit = {}

    private var photoAction: (() -> Unit)? = null
    private var additionalView: View? = null
    private var customBottomView: View? = null
    private var isPhotoLarge: Boolean = false
    private var isPhotoSmall: Boolean = false
    private var endIconAction: ((View) -> Unit)? = null
    private var photoIndicatorDrawable: Drawable? = null
    private var contentSnapStrategy: BaseContentSnapStrategy? = null
    private var photoResId: Int? = null

    /**
     * Sets a button's tag and text to one of four states. Any other value returns without changes.
     * It uses btnPositive and btnNegative, so setupButtons must have run first. For example, which
     * = -5 puts negativeTextAlt on btnNegative and tags it -5.
     */
    fun updateButtonText(which: Int) {
        val newButton: TextView
        val newText: CharSequence?
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> { newButton = btnPositive; newText = positiveText }
            -4 -> { newButton = btnPositive; newText = neutralText }
            DialogInterface.BUTTON_NEGATIVE -> { newButton = btnNegative; newText = negativeText }
            -5 -> { newButton = btnNegative; newText = negativeTextAlt }
            else -> return
        }
        newButton.tag = which
        newButton.text = newText
    }

    /**
     * Forwards the shown sheet to the showListener copied from Params, if there is one.
     */
    fun notifyShow(sheet: ModalBottomSheet) {
        showListener?.onSheet(sheet)
    }

    fun setOnViewCreated(listener: (View) -> Unit) {
        onViewCreated = listener
    }

    /**
     * These getters read lateinit fields and throw UninitializedPropertyAccessException if
     * createView has not assigned them. tvTitle and tvMessage are assigned only on the path that
     * runs setupContent, and btnPositive only where setupButtons runs.
     */
    fun getButtonsContainer(): ViewGroup = buttonsContainer

    fun getMessageView(): TextView = tvMessage

    fun getTitleView(): TextView = tvTitle

    fun getPositiveButton(): TextView = btnPositive

    fun getRootView(): View = root

    /**
     * The isInitialized checks make this a no-op before createView. The custom view is removed
     * from both containers because createView may have put it in either one.
     */
    fun detachCustomView() {
        if (::root.isInitialized && ::contentContainer.isInitialized) {
            root.removeView(customView)
            contentContainer.removeView(customView)
        }
    }

    /**
     * Generic lookup in root. The caller's declared type picks T, and a missing id gives a null
     * that only fails when it is used.
     */
    private fun <T : View> find(@IdRes id: Int): T = root.findViewById(id)

    fun createView(context: Context): View {
        // Inflating with a null parent leaves root with no layout params. This is why the branch
        // below can assign fresh ones.
        root = LayoutInflater.from(context).inflate(R.layout.modal_bottom_sheet, null, false) as ViewGroup
        contentContainer = root.findViewById(R.id.content)
        buttonsContainer = root.findViewById(R.id.buttons_container)
        // With no title background, root loses its background and padding and is laid out as
        // full-width wrap-content. Otherwise it gets the rounded drawable or only loses padding.
        // Padding set here can be changed later by setupContent.
        if (hasNoTitleBackground) {
            root.background = null
            root.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            root.setPaddingOptional(0, 0, 0, 0)
            contentContainer.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else if (roundedBackground) {
            root.background = VkUiDrawableHelper.roundedBackground
        } else {
            root.setPaddingOptional(0, 0, 0, 0)
        }
        if (customView != null) {
            // A custom view replaces everything in root when there is no title background or no
            // positive listener. In that case setupButtons and setupCustomBottom are skipped.
            // Otherwise the custom view replaces only the content area, and the buttons and bottom
            // slot are still built.
            if (hasNoTitleBackground || positiveListener == null) {
                root.removeAllViews()
                root.addView(customView)
            } else {
                contentContainer.removeAllViews()
                contentContainer.addView(customView)
                setupButtons()
                setupCustomBottom()
            }
        } else {
            // paddingDefault (8 dp) is applied only on the sides that were enabled. setupContent
            // may later overwrite top and bottom.
            if (horizontalPadding) root.setPaddingOptional(left = paddingDefault, right = paddingDefault)
            if (verticalPadding) root.setPaddingOptional(top = paddingDefault, bottom = paddingDefault)
            setupContent()
            setupButtons()
            setupCustomBottom()
        }
        onViewCreated.invoke(root)
        return root
    }

    /**
     * && binds tighter than ||, so this is true when either button has both its text and its
     * listener set.
     */
    private fun hasButtonText() =
            positiveText != null && positiveListener != null ||
                    negativeText != null && negativeListener != null

    /**
     * The divider is hidden and also detached from buttonsContainer, so it takes no space when
     * only one button shows.
     */
    private fun removeDivider() {
        val divider = find<View>(R.id.buttons_divider)
        divider.setVisibility(View.GONE)
        buttonsContainer.removeView(divider)
    }

    /**
     * Sets the initial tags that buttonClickListener and updateButtonText rely on, then shows or
     * hides each button by whether its text is blank.
     */
    private fun setupButtons() {
        btnPositive = find<TextView>(R.id.positive_button)
        btnPositive.tag = DialogInterface.BUTTON_POSITIVE
        btnNegative = find<TextView>(R.id.negative_button)
        btnNegative.tag = DialogInterface.BUTTON_NEGATIVE

        // bit 1: positive button shown, bit 2: negative button shown
        var buttons: Int = 0
        if (buttonsVertical) {
            // The divider is looked up before removeAllViews, because once it is detached a search
            // of root would no longer find it.
            val divider = find<View>(R.id.buttons_divider)

            buttonsContainer.removeAllViews()
            buttonsContainer.orientation = LinearLayout.VERTICAL
            // Both buttons are re-added with this same params object, widened to match parent. The
            // divider's height takes its former width and its width becomes 0, so it lies between
            // the stacked buttons.
            val btnLayoutParams = btnPositive.layoutParams
            btnLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            val dividerLayoutParams = divider.layoutParams
            dividerLayoutParams.height = divider.layoutParams.width
            dividerLayoutParams.width = 0
            buttonsContainer.addView(btnPositive, btnLayoutParams)
            buttonsContainer.addView(divider, dividerLayoutParams)
            buttonsContainer.addView(btnNegative, btnLayoutParams)
        }

        if (positiveText.isNullOrBlank()) {
            btnPositive.setVisibility(View.GONE)
        } else {
            btnPositive.text = positiveText
            btnPositive.setStartDrawable(positiveIconDrawable)
            btnPositive.setOnClickListener(buttonClickListener)
            buttons = buttons or 1
        }
        if (negativeText.isNullOrBlank()) {
            btnNegative.setVisibility(View.GONE)
        } else {
            btnNegative.text = negativeText
            btnNegative.setOnClickListener(buttonClickListener)
            buttons = buttons or 2
        }
        // Example: only positive text set gives buttons = 1, and the divider is removed. Both set
        // gives 3, which matches no branch, so the divider stays. Neither set gives 0, and the
        // whole container is hidden and removed from root.
        when (buttons) {
            1 -> removeDivider()
            2 -> removeDivider()
            0 -> {
                buttonsContainer.setVisibility(View.GONE)
                root.removeView(buttonsContainer)
            }
        }
    }

    /**
     * Records an event marked important on each run. It then fills or removes each content view in
     * a fixed order, because later steps read the visibility set by earlier ones.
     */
    private fun setupContent() {
        VkTracker.track(Event.builder().apply {
            setName("VIDEO.SETUP_CONTENT_CALLED")
            markImportant()
        }.build())
        ivIcon = find(R.id.icon)
        ivEndIcon = find(R.id.close_icon)
        flPhotoContainer = find(R.id.fl_photo_container)
        ivPhoto = find(R.id.photo)
        ivPhotoIndicator = find(R.id.indicator)
        tvTitle = find(R.id.title)
        tvMessage = find(R.id.message)
        btnMore = find(R.id.more)
        additionalContainer = find(R.id.fl_additional_custom_content_container)
        rvList = find(R.id.recycler)

        // When dismissOnKeyboard is true, the keyboard is hidden as soon as the user starts
        // dragging the list.
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (dismissOnKeyboard && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboard(rvList)
                }
            }
        })

        if (iconDrawable != null) {
            ivIcon.setImageDrawable(iconDrawable)
        } else {
            ivIcon.setVisibility(View.GONE)
            // Views are set to GONE before they are detached. The isGone checks further down still
            // read that visibility after the view leaves the layout.
            contentContainer.removeView(ivIcon)
        }

        if (endIconDrawable != null) {
            ivEndIcon.setImageDrawable(endIconDrawable)
            // A null endIconAction gives a null listener, so the icon shows but does not react to
            // clicks.
            ivEndIcon.setOnClickListener(endIconAction?.let { View.OnClickListener(it) })
        } else {
            ivEndIcon.setVisibility(View.GONE)
            ivEndIcon.setOnClickListener(null)
            contentContainer.removeView(ivEndIcon)
        }

        if (photoUrl.isNullOrBlank() && photoResId == null) {
            flPhotoContainer.setVisibility(View.GONE)
            contentContainer.removeView(flPhotoContainer)
        } else {
            // photoResId takes priority over photoUrl when both are set.
            if (photoResId != null) ivPhoto.load(photoResId!!) else ivPhoto.load(photoUrl)
            // Rounding casts the hierarchy to GenericDraweeHierarchy, sets circle rounding and
            // crops to fill.
            if (isPhotoRounded) {
                val hierarchy = ivPhoto.hierarchy as GenericDraweeHierarchy
                hierarchy.setRoundingParams(RoundingParams.asCircle())
                hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
            }
            if (isPhotoLarge || isPhotoSmall) {
                ivPhoto.layoutParams.let {
                    // If both flags are set, the large size (80 dp) wins over the small one (72
                    // dp).
                    val size = if (isPhotoLarge) iconSizeLarge else iconSizeSmall
                    it.width = size
                    it.height = size
                    ivPhoto.setLayoutParams(it)
                }
            }
            photoAction?.let { action ->
                ivPhoto.setOnClick { action() }
            }
            if (photoIndicatorDrawable != null) {
                ivPhotoIndicator.setImageDrawable(photoIndicatorDrawable)
            } else {
                ivPhotoIndicator.hide()
            }
            if (isPhotoIndicatorHidden) ivPhotoIndicator.background = null
            // When a photo is shown, the title gets a 16 dp top margin to sit below it.
            tvTitle.setTopMargin(paddingMedium)
        }

        // With neither the icon nor the photo present, root gets a 12 dp top padding instead.
        if (ivIcon.isGone && flPhotoContainer.isGone) {
            root.setPaddingOptional(top = paddingSmall)
        }

        if (titleText.isNullOrBlank()) {
            tvTitle.setVisibility(View.GONE)
            contentContainer.removeView(tvTitle)
        } else {
            tvTitle.text = titleText
            // When a list follows, the title gets 16 dp above and below. Root also gets 16 dp top
            // padding if any of icon, photo URL, title or message is null.
            if (listAdapter != null) {
                if (iconDrawable == null || photoUrl == null || titleText == null || messageText == null)
                    root.setPaddingOptional(top = paddingMedium)
                tvTitle.setTopMargin(paddingMedium)
                tvTitle.setBottomMargin(paddingMedium)
            }
        }

        if (messageText.isNullOrBlank()) {
            tvMessage.setVisibility(View.GONE)
            contentContainer.removeView(tvMessage)
        } else {
            tvMessage.text = messageText
            // A limit applies only when it is positive. The default -1 leaves the line count
            // unlimited.
            if (messageMaxLines > 0) {
                tvMessage.setMaxLines(messageMaxLines)
                tvMessage.setEllipsize(TextUtils.TruncateAt.END)
            }
        }

        if (moreText.isNullOrBlank()) {
            btnMore.setVisibility(View.GONE)
            contentContainer.removeView(btnMore)
        } else {
            btnMore.text = moreText
            btnMore.setOnClickListener(buttonClickListener)
            // Showing the "more" button pushes the buttons 24 dp down. This runs before the
            // additional-view step, which can lower the margin to 16 dp.
            buttonsContainer.setTopMargin(paddingLarge)
        }

        // The additional view gets a 24 dp top margin, and the buttons then sit 16 dp below it.
        if (additionalView != null) {
            additionalContainer.addView(additionalView)
            additionalContainer.setTopMargin(paddingLarge)
            buttonsContainer.setTopMargin(paddingMedium)
        } else {
            additionalContainer.hide()
            contentContainer.removeView(additionalContainer)
        }

        // The list uses a vertical layout manager with no item or layout animation and no
        // overscroll effect. The decoration, if any, is added before the adapter is set.
        if (listAdapter != null) {
            rvList.setHasFixedSize(true)
            rvList.layoutManager = LinearLayoutManager(rvList.context)
            rvList.itemAnimator = null
            rvList.layoutAnimation = null
            listItemDecoration?.let {
                rvList.addItemDecoration(it)
            }
            rvList.adapter = listAdapter
            rvList.overScrollMode = View.OVER_SCROLL_NEVER
            // Top padding becomes 16 dp only when every content view above the list is gone;
            // otherwise the current top padding is kept. Bottom padding is always 16 dp. With no
            // title background, all padding is cleared instead.
            if (!hasNoTitleBackground) {
                root.setPaddingOptional(
                        top = if (ivIcon.isGone && flPhotoContainer.isGone &&
                                tvTitle.isGone && tvMessage.isGone &&
                                btnMore.isGone && additionalContainer.isGone)
                            paddingMedium else root.paddingTop,
                        bottom = paddingMedium)
            } else {
                root.setPaddingOptional(0, 0, 0, 0)
            }
        } else {
            rvList.visibility = View.GONE
            contentContainer.removeView(rvList)
        }

        // With no list and no button pairs, the last visible text gets a 12 dp bottom margin. That
        // is the title when there is no message; otherwise it is the message.
        if (listAdapter == null && !hasButtonText()) {
            if (!titleText.isNullOrBlank() && messageText.isNullOrBlank()) {
                tvTitle.setBottomMargin(paddingSmall)
            } else if (!messageText.isNullOrBlank()) {
                tvMessage.setBottomMargin(paddingSmall)
            }
        }
    }

    /**
     * The custom bottom view is added and shown if present. Otherwise the container is hidden and
     * detached from root.
     */
    private fun setupCustomBottom() {
        customBottomContainer = find(R.id.custom_bottom_container)
        if (customBottomView != null) {
            customBottomContainer.addView(customBottomView)
            customBottomContainer.show()
        } else {
            customBottomContainer.hide()
            root.removeView(customBottomContainer)
        }
    }

    /**
     * Pixel sizes computed once, when the companion is first used, from the dp values shown.
     */
    private companion object {

        private val paddingDefault: Int = Screen.dp(8)
        private val paddingSmall: Int = Screen.dp(12)
        private val paddingMedium: Int = Screen.dp(16)
        private val paddingLarge: Int = Screen.dp(24)
        private val iconSizeLarge: Int = Screen.dp(80)
        private val iconSizeSmall: Int = Screen.dp(72)
    }
}
