package com.vk.core.ui.themes

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.vk.core.drawable.RecoloredDrawable
import com.vk.core.util.AppContextHolder
import com.vk.core.util.getTintedDrawable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The current app theme and lookups of theme attributes against it. The theme follows the
 * system night mode.
 */
object VKThemeHelper {
    private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    private const val APP_NS = "http://schemas.android.com/apk/res-auto"

    /** Notified when the app theme changes. */
    interface ThemeChangeListener {
        fun onThemeChanged(theme: VKTheme)
    }

    /** The application context wrapped with one theme; themeId tells which. */
    class ThemedContext(context: Context, @StyleRes val themeId: Int) : ContextThemeWrapper(context, themeId)

    private val listeners = CopyOnWriteArrayList<ThemeChangeListener>()

    @Volatile
    private var theme: VKTheme? = null

    @Volatile
    private var themed: ThemedContext? = null

    /** Raised on every theme change, so holders of resolved colors know to resolve again. */
    @JvmStatic
    var themeVersion: Int = 0
        private set

    /**
     * The theme for the current night mode. When the night mode has changed since the last call,
     * the version is raised and the listeners are told.
     */
    private fun theme(): VKTheme {
        val current = if (isNightMode()) VKTheme.VKAPP_DARK else VKTheme.VKAPP_LIGHT
        val previous = theme
        theme = current
        if (previous != null && previous != current) {
            themed = null
            themeVersion++
            listeners.forEach { it.onThemeChanged(current) }
        }
        return current
    }

    @JvmStatic
    fun isInitialized(): Boolean = themed != null

    @JvmStatic
    fun currentTheme(): VKTheme = theme()

    @JvmStatic
    fun themeResId(): Int = theme().themeResId

    @JvmStatic
    fun themeId(): Int = themeResId()

    @JvmStatic
    fun currentThemeId(): Int = themeResId()

    @JvmStatic
    fun isDarkTheme(): Boolean = !theme().isLight()

    @JvmStatic
    fun isLightTheme(): Boolean = theme().isLight()

    /** The light theme with the Milkshake design shows light headers instead of colored ones. */
    @JvmStatic
    fun isAlternateTheme(): Boolean = MilkshakeHelper.isEnabled() && isLightTheme()

    @JvmStatic
    fun isNightMode(): Boolean {
        val configuration = Resources.getSystem().configuration
        return configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    /** The application context under the current theme; rebuilt after a theme change. */
    @JvmStatic
    fun themedContext(): ThemedContext {
        val current = themed
        if (current != null && current.themeId == themeResId()) return current
        return VKThemeHelperThemedContextProvider().also { themed = it }
    }

    @JvmStatic
    fun createThemedContext(theme: VKTheme): Context = ContextThemeWrapper(AppContextHolder.context, theme.themeResId)

    @JvmStatic
    fun addThemeChangeListener(listener: ThemeChangeListener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeThemeChangeListener(listener: ThemeChangeListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun applyTheme(activity: Activity) {
        activity.setTheme(themeResId())
        applyToWindow(activity.window)
    }

    /** Colors the status and navigation bars after the theme. */
    @JvmStatic
    fun applyToWindow(window: Window?) {
        MilkshakeHelper.applyWindowStyle(window, true, true)
    }

    /** The color of the theme attribute [attr], 0 when the theme does not set it. */
    @JvmStatic
    fun resolveColor(@AttrRes attr: Int): Int = resolveColor(themedContext(), attr)

    @JvmStatic
    fun resolveColor(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        return if (value.resourceId != 0 && value.type !in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
            ContextCompat.getColor(context, value.resourceId)
        } else {
            value.data
        }
    }

    @JvmStatic
    fun getColor(@AttrRes attr: Int): Int = resolveColor(attr)

    @JvmStatic
    fun getAttrColor(@AttrRes attr: Int): Int = resolveColor(attr)

    @JvmStatic
    fun getThemedColor(@AttrRes attr: Int): Int = resolveColor(attr)

    /** The resource id that the theme attribute points at, 0 when unset. */
    @JvmStatic
    fun resolveResId(@AttrRes attr: Int): Int {
        val value = TypedValue()
        return if (themedContext().theme.resolveAttribute(attr, value, true)) value.resourceId else 0
    }

    @JvmStatic
    fun resolveDrawable(@AttrRes attr: Int): Drawable? {
        val resId = resolveResId(attr)
        return if (resId == 0) null else drawable(resId)
    }

    /** The drawable loaded under the current theme, so its theme references resolve. */
    @JvmStatic
    fun drawable(@DrawableRes drawableRes: Int): Drawable? = AppCompatResources.getDrawable(themedContext(), drawableRes)

    @JvmStatic
    fun getThemedDrawable(@DrawableRes drawableRes: Int): Drawable? = drawable(drawableRes)

    @JvmStatic
    fun tintedDrawable(@DrawableRes drawableRes: Int, @AttrRes colorAttr: Int): Drawable? =
        themedContext().getTintedDrawable(drawableRes, colorAttr)

    @JvmStatic
    fun recoloredDrawable(@DrawableRes drawableRes: Int, @AttrRes colorAttr: Int): RecoloredDrawable =
        RecoloredDrawable(drawable(drawableRes), resolveColor(colorAttr))

    @JvmStatic
    fun setIconTint(view: ImageView, @DrawableRes drawableRes: Int, @AttrRes colorAttr: Int) {
        view.setImageDrawable(tintedDrawable(drawableRes, colorAttr))
    }

    /** Colors the view's background with the theme attribute's color. */
    @JvmStatic
    fun setBackgroundAttr(view: View, @AttrRes colorAttr: Int) {
        view.setBackgroundColor(resolveColor(colorAttr))
    }

    /** Gives the view's main part the theme attribute's color: text, icon or else background. */
    @JvmStatic
    fun applyColorAttr(view: View, @AttrRes colorAttr: Int) {
        val color = resolveColor(colorAttr)
        when (view) {
            is TextView -> view.setTextColor(color)
            is ImageView -> view.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            else -> view.setBackgroundColor(color)
        }
    }

    /** The attribute id of a "?attr" value of the android attribute [name], 0 otherwise. */
    @JvmStatic
    fun getAndroidAttrId(attrs: AttributeSet, name: String): Int = attrId(attrs.getAttributeValue(ANDROID_NS, name))

    @JvmStatic
    fun getAppAttrId(attrs: AttributeSet, name: String): Int = attrId(attrs.getAttributeValue(APP_NS, name))

    private fun attrId(value: String?): Int {
        if (value == null || !value.startsWith("?")) return 0
        return value.substring(1).toIntOrNull() ?: 0
    }
}
