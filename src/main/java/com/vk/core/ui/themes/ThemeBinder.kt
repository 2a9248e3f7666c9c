/*
 * Records, per view, which theme attributes drive its colors and backgrounds, and re-applies them
 * when the theme changes. Keys come from inflation attributes, through registered rule visitors
 * and built-in rules, or from the set...Attr methods. They are kept as a SparseIntArray in the
 * view tag under themeTagKey, mapping a ThemeKeyAttributes value to an attribute or resource id.
 * applyTheme later walks that array, resolves each id against the given context and pushes the
 * result onto the matching view property. Swipe refresh layouts, progress bars, recycler views and
 * web views are also themed by type without any stored keys, and toolbars get a dedicated header
 * background path.
 */
package com.vk.core.ui.themes

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import ui.theme.res.R
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.vk.core.drawable.RecoloredDrawable
import com.vk.core.extensions.tintCompat
import com.vk.core.util.colorFromAttr
import com.vk.core.util.Screen
import com.vk.extensions.doOnLayout
import com.vk.extensions.toolbar.setBackgroundToolbar
import com.vk.extensions.toolbar.setBackgroundToolbarAlternate
import com.vk.metrics.eventtracking.VkTracker
import com.vk.webapp.helpers.WebClients

@Suppress(
    "JavaReflectionMemberAccess",
    "UNCHECKED_CAST",
    "DEPRECATION"
)
class ThemeBinder {

    /**
     * Visited in insertion order by collectThemeKeys for each bound view; a visitor added later
     * affects only views bound afterwards.
     */
    private val ruleVisitors = arrayListOf<ThemeTagRuleVisitor>()

    fun bindAttributes(view: View, attrs: AttributeSet) {
        // A view that already carries keys is left untouched, without themeView, so keys stored
        // earlier through a set...Attr call are neither replaced nor applied here.
        if (hasThemeKeys(view)) return
        val themeKeys = collectThemeKeys(attrs)
        // An empty array is not stored, so hasThemeKeys stays false and applyTheme skips its
        // per-key loop for this view.
        if (themeKeys.size() > 0) {
            view.setTag(themeTagKey, themeKeys)
        }
        // Runs even when no keys were found, because type-based theming needs none.
        themeView(view)
    }


    fun themeWebView(webView: WebView) {
        applyWebForceDark(webView)
        tintScrollBar(webView)
    }

    /**
     * @return hasToolbarThemeColor
     * */
    fun themeToolbarBackground(toolbar: Toolbar): Boolean {
        if (hasThemeKeys(toolbar)) {
            // Only the BACKGROUND entry matters; a missing entry reads as 0, which matches neither
            // header attribute, so the result is false.
            val just: Int = getThemeKeys(toolbar)
                .get(ThemeKeyAttributes.BACKGROUND.value, 0)
            return applyToolbarColor(toolbar, just)
        }
        return false
    }


    fun setTextColorAttr(view: View, @AttrRes attrId: Int) {
        // Each setter only records the key in the tag array; nothing is drawn until applyTheme
        // runs for the view.
        storeThemeKey(view, attrId, ThemeKeyAttributes.TEXT_COLOR)
    }

    fun setTitleColorAttr(view: View, @AttrRes attrId: Int) {
        storeThemeKey(view, attrId, ThemeKeyAttributes.TITLE_COLOR)
    }

    fun setBackgroundAttr(view: View, @AttrRes colorId: Int) {
        storeThemeKey(view, colorId, ThemeKeyAttributes.BACKGROUND)
    }

    fun setBackgroundResAttr(view: View, @DrawableRes drawableId: Int) {
        storeThemeKey(view, drawableId, ThemeKeyAttributes.BACKGROUND_RES)
    }

    fun setBackgroundDrawableAttr(view: View, @AttrRes drawableId: Int) {
        storeThemeKey(view, drawableId, ThemeKeyAttributes.BACKGROUND_DRAWABLE)
    }

    fun setImageDrawableAttr(view: ImageView, @AttrRes attrId: Int) {
        storeThemeKey(view, attrId, ThemeKeyAttributes.IMAGE_DRAWABLE)
    }

    fun setImageColorFilterAttr(view: ImageView, @AttrRes attrId: Int, mode: PorterDuff.Mode) {
        // The attribute and its blend mode go under two keys; the mode is stored as its index in
        // modes, e.g. SRC_IN as 5, and the IMAGE_COLOR_FILTER branch of applyTheme maps it back
        // with modeAt.
        storeThemeKey(view, attrId, ThemeKeyAttributes.IMAGE_COLOR_FILTER)
        storeThemeKey(view, indexOfMode(mode), ThemeKeyAttributes.IMAGE_COLOR_FILTER_MODE)
    }

    fun clearThemeTag(view: View) {
        // After clearing, bindAttributes will collect keys again, and applyTheme does only
        // type-based theming for this view.
        view.setTag(themeTagKey, null)
    }


    private fun themeRecyclerView(view: View) {
        if (view !is RecyclerView)
            return
        // Rebinding the adapter first makes the visible rows inflate and bind again under the
        // current theme.
        refreshAdapter(view)
        var invalidate = false
        for (i in 0 until view.itemDecorationCount) {
            val itemDec = view.getItemDecorationAt(i)
            if (itemDec is Themable) {
                itemDec.applyTheme()
                invalidate = true
            }
        }
        // Decorations are invalidated once, and only if at least one of them re-themed itself.
        if (invalidate) {
            view.invalidateItemDecorations()
        }
        tintScrollBar(view)
    }

    /**
     * Reaches framework internals by reflection: View's mScrollCache object, its scrollBar
     * drawable and that drawable's mVerticalThumb; the thumb is then tinted and set back through
     * setVerticalThumbDrawable.
     */
    private fun tintScrollBar(view: View) {
        try {
            var viewClass: Class<*>? = view.javaClass
            // Walks up from the runtime class because mScrollCache is declared on View itself, and
            // getDeclaredField does not search superclasses.
            while (viewClass != View::class.java) {
                viewClass = viewClass?.superclass
            }
            val mScrollCache = viewClass!!.getDeclaredField("mScrollCache")
            mScrollCache.isAccessible = true

            val adjustThumbDrawable = mScrollCache
                .get(view)

            val scrollBar = mScrollCache
                .type
                .getDeclaredField("scrollBar")
                .apply { isAccessible = true }

            val setVerticalThumbDrawable =
                scrollBar.type.getDeclaredMethod(
                    "setVerticalThumbDrawable",
                    Drawable::class.java
                )
            val mVerticalThumb =
                scrollBar.type.getDeclaredField("mVerticalThumb").apply { isAccessible = true }

            // A view that never created a scroll cache or scroll bar has nothing to tint and is
            // skipped.
            if (adjustThumbDrawable != null && scrollBar[adjustThumbDrawable] != null) {
                val drawable = mVerticalThumb[scrollBar[adjustThumbDrawable]] as Drawable
                val tintedColor = VKThemeHelper.resolveColor(R.attr.text_primary)
                // Alpha is 255 * 32 / 100 in integer arithmetic, i.e. 81, about 32 percent opacity
                // of the primary text color.
                val tintedColorWithAlpha = ColorUtils.setAlphaComponent(tintedColor, 255 * 32 / 100)
                drawable.tintCompat(tintedColorWithAlpha)
                setVerticalThumbDrawable.invoke(
                    scrollBar[adjustThumbDrawable],
                    drawable
                )
            }
        } catch (ex: Exception) {
            // Any reflection or cast failure is reported as non-fatal, and the thumb keeps its
            // previous look.
            VkTracker.nonFatal(ex)
        }
    }

    fun themeSwipeRefresh(swipeRefresh: SwipeRefreshLayout) {
        swipeRefresh.setColorSchemeColors(VKThemeHelper.resolveColor(R.attr.accent))
        swipeRefresh.setProgressBackgroundColorSchemeColor(VKThemeHelper.resolveColor(R.attr.modal_card_background))
        // The first argument of setProgressViewOffset is the scale flag; the spinner travels from
        // 36 dp above the top to 36 dp below it, as converted by Screen.dp.
        val scale = MilkshakeHelper.isEnabled()
        val end = Screen.dp(36)
        swipeRefresh.setProgressViewOffset(scale, -end, end)
    }

    fun themeProgressBar(progressBar: ProgressBar) {
        try {
            // A single-entry state list carries the resolved tint; it is set only when there is an
            // indeterminate drawable, and a NullPointerException during this step is swallowed.
            val attrs = arrayOf(intArrayOf(0))
            val colors = intArrayOf(VKThemeHelper.resolveColor(R.attr.activity_indicator_tint))
            val stateList = ColorStateList(attrs, colors)
            if (progressBar.indeterminateDrawable != null) {
                progressBar.indeterminateTintList = stateList
            }
        } catch (ignored: NullPointerException) {
        }
    }

    fun applyTheme(view: View, context: Context) {
        // Views marked DynamicThemeIgnored get nothing, not even type-based theming; Themable
        // views theme themselves and then continue with the steps below.
        if (view is DynamicThemeIgnored) return
        if (view is Themable) view.applyTheme()

        // RecyclerView needs to be specially themed by type, to include
        // recycle view decorations' theming.
        themeRecyclerView(view)
        themeByType(view)

        if (!hasThemeKeys(view)) {
            return
        }
        val themeKeys: SparseIntArray = getThemeKeys(view)
        val size = themeKeys.size()
        for (i in 0 until size) {
            val type = themeKeys.keyAt(i)
            val attrId = themeKeys.valueAt(i)
            // The color is resolved for every entry up front; the BACKGROUND_RES and
            // TEXT_COLOR_STATE branches ignore it and use attrId as a resource id, and
            // IMAGE_COLOR_FILTER_MODE entries fall to the else branch.
            val color = context.colorFromAttr(attrId)

            when (ThemeKeyAttributes.of(type)) {
                // Typed branches use safe casts, so a key stored on a view of another kind is
                // skipped without effect.
                ThemeKeyAttributes.TEXT_COLOR -> (view as? TextView)?.let {
                    it.setTextColor(color)
                }

                ThemeKeyAttributes.TEXT_COLOR_STATE -> (view as? TextView)?.let {
                    it.setTextColor(
                        AppCompatResources.getColorStateList(
                            context,
                            attrId
                        )
                    )
                }

                ThemeKeyAttributes.TITLE_COLOR -> (view as? Toolbar)?.let {
                    it.setTitleTextColor(color)
                }

                ThemeKeyAttributes.BACKGROUND -> {
                    view.setBackgroundColor(color)
                    // A toolbar also gets the header background helpers when the attribute is one
                    // of the two header attributes; otherwise the plain color set above stays.
                    if (view is Toolbar) {
                        applyToolbarColor(view, attrId)
                    }
                }

                ThemeKeyAttributes.BACKGROUND_TINT -> {
                    view.backgroundTintList = ColorStateList.valueOf(color)
                }

                ThemeKeyAttributes.BACKGROUND_RES -> try {
                    view.background = ContextCompat.getDrawable(context, attrId)
                } catch (ignored: Resources.NotFoundException) {
                    // missing drawable, ignore it.
                }

                ThemeKeyAttributes.IMAGE_DRAWABLE -> (view as? ImageView)?.let {
                    // recolor keeps one RecoloredDrawable wrapper across theme passes, updating
                    // its color rather than wrapping again.
                    val recolored = it.drawable recolor color
                    it.setImageDrawable(recolored)
                }

                ThemeKeyAttributes.BACKGROUND_DRAWABLE -> {
                    val recolored = view.background recolor color
                    view.background = recolored
                }

                ThemeKeyAttributes.IMAGE_COLOR_FILTER -> {
                    // Unlike the other branches this cast is unchecked; setImageColorFilterAttr,
                    // which stores this key, accepts only ImageView.
                    val img = view as ImageView
                    // The mode index comes from the same tag array; if none is stored, get returns
                    // 0, and modeAt also maps an out-of-range index to modes[0], CLEAR.
                    val modeIndex = getStoredColor(view, ThemeKeyAttributes.IMAGE_COLOR_FILTER_MODE)
                    val mode = modeAt(modeIndex)
                    img.clearColorFilter()
                    img.setColorFilter(color, mode)
                }

                // IMAGE_TINT always uses SRC_IN, whereas IMAGE_COLOR_FILTER uses the stored mode.
                ThemeKeyAttributes.IMAGE_TINT -> (view as? ImageView)?.let {
                    it.clearColorFilter()
                    it.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                }

                ThemeKeyAttributes.CONTENT_SCRIM -> (view as? CollapsingToolbarLayout)?.let {
                    it.setContentScrimColor(color)
                }

                else -> {
                    //ignore it
                }
            }
        }
    }

    fun addRuleVisitor(visitor: ThemeTagRuleVisitor) {
        // Visitors run before the built-in attribute rules in collectThemeKeys.
        ruleVisitors.add(visitor)
    }

    private fun parseAttributeResId(attrs: AttributeSet, key: String): Int {
        // Reads the raw value in the android namespace; a compiled reference such as "@123" yields
        // 123 after every '@' is removed, while an absent value or one without a leading '@' gives
        // 0.
        attrs.getAttributeValue("http://schemas.android.com/apk/res/android", key)?.let {
            if (it.startsWith("@")) {
                return it.replace("@", "").toInt()
            }
        }
        return 0
    }

    private fun getStoredColor(view: View, key: ThemeKeyAttributes): Int {
        // SparseIntArray.get returns 0 for a missing key; the cast expects the tag to hold an
        // array written by this class.
        return (view.getTag(themeTagKey) as SparseIntArray).get(key.value)
    }

    private infix fun Drawable.recolor(color: Int): Drawable {
        return if (this is RecoloredDrawable) this.apply { setColor(color) }
        else RecoloredDrawable(this, color)
    }

    private fun collectThemeKeys(attrs: AttributeSet): SparseIntArray {
        val themeKeys = SparseIntArray(3)
        // Visitors fill the array first; the built-in rules then append, and append on an existing
        // key replaces its value, so the built-in match wins for a key both set.
        ruleVisitors.forEach {visitor ->
            visitor.visit(themeKeys, attrs)
        }
        var just: Int = VKThemeHelper.getAndroidAttrId(attrs, "textColor")
        if (ThemeAttributes.isThemeAttribute(just)) {
            themeKeys.append(ThemeKeyAttributes.TEXT_COLOR.value, just)
        }
        // A background theme attribute is stored as BACKGROUND and resolved as a color; failing
        // that, a direct resource reference is stored as BACKGROUND_RES and loaded as a drawable.
        just = VKThemeHelper.getAndroidAttrId(attrs, "background")
        if (ThemeAttributes.isThemeAttribute(just)) {
            themeKeys.append(ThemeKeyAttributes.BACKGROUND.value, just)
        } else {
            just = parseAttributeResId(attrs, "background")
            if (just > 0) {
                themeKeys.append(ThemeKeyAttributes.BACKGROUND_RES.value, just)
            }
        }
        just = VKThemeHelper.getAndroidAttrId(attrs, "backgroundTint")
        if (ThemeAttributes.isThemeAttribute(just)) {
            themeKeys.append(ThemeKeyAttributes.BACKGROUND_TINT.value, just)
        }
        // The android-namespace tint is preferred; the app-namespace tint is tried only when the
        // first is not a theme attribute.
        just = VKThemeHelper.getAndroidAttrId(attrs, "tint")
        if (ThemeAttributes.isThemeAttribute(just)) {
            themeKeys.append(ThemeKeyAttributes.IMAGE_TINT.value, just)
        } else {
            just = VKThemeHelper.getAppAttrId(attrs, "tint")
            if (ThemeAttributes.isThemeAttribute(just)) {
                themeKeys.append(ThemeKeyAttributes.IMAGE_TINT.value, just)
            }
        }
        just = VKThemeHelper.getAppAttrId(attrs, "contentScrim")
        if (ThemeAttributes.isThemeAttribute(just)) {
            themeKeys.append(ThemeKeyAttributes.CONTENT_SCRIM.value, just)
        }
        return themeKeys
    }

    @AttrRes
    private fun storeThemeKey(view: View, @AttrRes attrId: Int, theme: ThemeKeyAttributes) {
        // The view's existing array is returned and extended in place, so a second call with the
        // same key replaces its value; setTag matters when a fresh array was created.
        val themes = getOrCreateThemeKeys(view).apply {
            append(theme.value, attrId)
        }
        view.setTag(themeTagKey, themes)
    }

    private fun refreshAdapter(view: RecyclerView) {
        val adapter = view.adapter
        val lm = view.layoutManager
        // Scroll state is saved only for LinearLayoutManager, e.g. position 12 whose first child
        // top sits at -40 px is restored as scrollToPositionWithOffset(12, -40).
        var fvp = 0
        var offset = 0
        if (lm is LinearLayoutManager) {
            fvp = lm.findFirstVisibleItemPosition()
            offset = lm.getChildAt(0)?.top ?: 0
        }
        // Detaching and clearing the pool discard every holder bound with old colors, so
        // swapAdapter with removeAndRecycleExistingViews set to true creates and binds all rows
        // anew.
        view.adapter = null
        view.recycledViewPool.clear()
        view.swapAdapter(adapter, true)
        if (lm is LinearLayoutManager) {
            lm.scrollToPositionWithOffset(fvp, offset)
        }
    }

    private fun applyToolbarColor(toolbar: Toolbar, @AttrRes color: Int): Boolean {
        // Returns true only for the two header attributes, which get the toolbar background
        // helpers; any other id, including 0, returns false and changes nothing.
        return when (color) {
            R.attr.header_alternate_background -> {
                toolbar.setBackgroundToolbarAlternate()
                true
            }

            R.attr.header_background -> {
                toolbar.setBackgroundToolbar()
                true
            }

            else -> {
                false
            }

        }
    }

    /**
     * Bind-time theming is type-based only; stored keys are applied later by applyTheme.
     */
    private fun themeView(view: View) {
        // toolbars re-apply their background after layout
        if (view is Toolbar) view.doOnLayout { themeToolbarBackground(view) }
        themeByType(view)
    }

    @SuppressLint("RestrictedApi")
    private fun applyWebForceDark(view: WebView) {
        // Nothing changes when the WebView client cannot be queried; a WebClients client chooses
        // the force-dark value, any other client gets FORCE_DARK_OFF, and the value is set only
        // where FORCE_DARK is supported.
        if (WebViewFeature.isFeatureSupported("GET_WEB_VIEW_CLIENT")) {
            val wvClient = WebViewCompat.getWebViewClient(view)
            val color = if (wvClient is WebClients) {
                wvClient.forceDarkMode()
            } else {
                WebSettingsCompat.FORCE_DARK_OFF
            }
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(view.settings, color)
            }
        }
    }

    private fun getOrCreateThemeKeys(view: View): SparseIntArray {
        return if (hasThemeKeys(view)) getThemeKeys(view) else SparseIntArray()
    }

    private fun getThemeKeys(view: View): SparseIntArray {
        return view.getTag(themeTagKey) as SparseIntArray
    }

    private fun hasThemeKeys(view: View?): Boolean {
        // A null view reports false.
        return view?.getTag(themeTagKey) != null
    }

    private fun themeByType(view: View) {
        // Needs no stored keys; it runs at bind time through themeView and again on every
        // applyTheme.
        when (view) {
            is SwipeRefreshLayout -> {
                themeSwipeRefresh(view)
            }

            is ProgressBar -> {
                themeProgressBar(view)
            }

            is RecyclerView -> {
                themeRecyclerView(view)
            }

            is WebView -> {
                themeWebView(view)
            }
        }
    }

    companion object {
        /**
         * Tag id under which each view keeps its key array.
         */
        private val themeTagKey = R.id.theme_tag_key

        // stored filter modes are indices into this array
        private val modes = arrayOf(
            PorterDuff.Mode.CLEAR, PorterDuff.Mode.SRC,
            PorterDuff.Mode.DST, PorterDuff.Mode.SRC_OVER,
            PorterDuff.Mode.DST_OVER, PorterDuff.Mode.SRC_IN, PorterDuff.Mode.DST_IN, PorterDuff.Mode.SRC_OUT,
            PorterDuff.Mode.DST_OUT, PorterDuff.Mode.SRC_ATOP, PorterDuff.Mode.DST_ATOP, PorterDuff.Mode.XOR,
            PorterDuff.Mode.DARKEN, PorterDuff.Mode.LIGHTEN, PorterDuff.Mode.MULTIPLY, PorterDuff.Mode.SCREEN,
            PorterDuff.Mode.ADD, PorterDuff.Mode.OVERLAY
        )

        /**
         * get first index if not in range
         * */
        private fun indexOfMode(mode: PorterDuff.Mode): Int {
            // A mode missing from modes gives indexOf -1, which is stored as 0, so applyTheme
            // would then use CLEAR.
            return modes.indexOf(mode).let { index ->
                if (index < 0 || modes.size <= index) 0 else index
            }
        }

        /**
         * get first if not in range
         * */
        private fun modeAt(index: Int): PorterDuff.Mode {
            // Indices outside 0 to 17, such as -1 or 18, fall back to CLEAR.
            return if (index < 0 || modes.size <= index) modes[0] else modes[index]
        }
    }
}
