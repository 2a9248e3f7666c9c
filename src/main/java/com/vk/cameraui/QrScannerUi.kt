/*
 * Runs the QR part of the camera screen: a scanner tab and a "my QR" tab that shows the user's own
 * code. `attachCamera` builds the `QRParser`, whose callbacks report scan state and found points,
 * and `setupViews` binds the views and starts that parser. Call `attachCamera` first: if
 * `qrParser` is still null, `setupViews` starts nothing. After setup, tab selection drives
 * `showScanner`/`showSharing`, the `ModeListener`, an analytics event and `setEnabled`, so the
 * parser runs only while the scanner tab is active.
 */
package com.vk.cameraui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.zxing.ResultPoint
import com.vk.bridges.AuthBridge
import com.vk.camera.Camera1View
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.ui.v.j.g.UiTrackingPagerAdapter
import com.vk.core.util.Screen
import com.vk.core.util.getColorCompat
import com.vk.core.view.VKTabLayout
import com.vk.extensions.hide
import com.vk.extensions.locationOnScreenY
import com.vk.extensions.toggleVisibility
import com.vk.media.camera.qrcode.CameraQRUtils
import com.vk.qrcode.QRParser
import com.vk.qrcode.QRSharingView
import com.vk.qrcode.QRViewUtils
import com.vk.qrcode.QrBordersDrawer
import com.vk.toggle.FeatureManager
import com.vk.toggle.Features
import com.vtosters.lite.data.Analytics

public class QrScannerUi(
    private val root: View,
    private val controller: CameraUI.CameraUiController,
    private val stateCallbacks: CameraUI.CameraUiCallbacks,
    private val listener: ModeListener
) {
    /**
     * Null until `attachCamera` runs; every use goes through a safe call, so calls made earlier do
     * nothing.
     */
    private var qrParser: QRParser? = null

    /**
     * Kept in step with the parser's own flag by `setEnabled`; read back through `isEnabled`.
     */
    private var enabled = true

    private var bordersDrawer: QrBordersDrawer? = null

    private var frame: FrameLayout? = null
    private var scannerView: View? = null
    private var helpView: View? = null
    private var tabLayout: VKTabLayout? = null
    private var stub: ViewStub? = null
    private var sharingView: View? = null
    private var bottomView: View? = null
    private var topView: View? = null
    private var hintText: TextView? = null

    /**
     * Created on the first `showSharing` call that finds the sharing view, then reused by both
     * modes.
     */
    private var pagerAdapter: SharingPagerAdapter? = null

    /**
     * Set from `setupViews`; when true, the "my QR" tab is shown and selected before the scanner
     * is ever displayed.
     */
    private var startWithSharing = false

    interface ModeListener {
        fun onScannerSelected()
        fun onMyQrSelected()
    }

    fun attachCamera(camera1View: Camera1View) {
        // The first lambda gives the bottom offset of the scan area. In scanner mode it is a fixed
        // 60dp. In other modes it is the top-buttons container's screen Y, minus its `top`, plus
        // 16dp; with no container it falls back to 60dp.
        qrParser = QRParser(root.context, {
            // Bottom offset of the scanning area
            if (controller.getCurrentMode() == CameraUI.States.QR_SCANNER) {
                Screen.dp(60)
            } else {
                val buttonsTopContainer = root.findViewById<View>(R.id.buttonsTopContainer)
                buttonsTopContainer?.let { it.locationOnScreenY() - it.top + Screen.dp(16) } ?: Screen.dp(60)
            }
        }, {
            stateCallbacks.onQrStateChanged(it)
        }, { points, qrData ->
            drawBorders(camera1View, points, qrData)
        })
    }

    /**
     * Web-auth sessions skip the effects and caption slots because those views are hidden for them
     * in `setupViews`.
     */
    fun applyPositions(positionsImpl: CameraUIPositionsImpl) {
        val useCookieAuth = controller.cameraParams().isWebAuth()
        positionsImpl.setTimerButton(scannerView)
        if (!useCookieAuth) positionsImpl.setEffectsButton(tabLayout)
        positionsImpl.setMuteButton(bottomView)
        positionsImpl.setSettingsButton(topView)
        if (!useCookieAuth) positionsImpl.setCaptionButton(helpView)
    }

    /**
     * The parser may still be null here; the local flag is stored anyway.
     */
    fun setEnabled(value: Boolean) {
        qrParser?.setEnabled(value)
        enabled = value
    }

    /**
     * Returns 0 (the scanner tab) before `setupViews` has bound the tab layout.
     */
    fun getSelectedTab(): Int = tabLayout?.selectedTabPosition ?: 0

    /**
     * Expects `attachCamera` to have run so that `qrParser?.start()` takes effect. Returns the tab
     * layout, which must exist in `root`.
     */
    fun setupViews(isSharing: Boolean): View {
        frame = root.findViewById(R.id.square_container)
        bordersDrawer = QrBordersDrawer()

        startWithSharing = isSharing

        scannerView = root.findViewById(R.id.scannerView)
        stub = root.findViewById(R.id.vk_sharing_stub)
        helpView = root.findViewById(R.id.qr_help_button)

        // Tab positions are fixed: 0 is the scanner and 1 is "my QR"; `selectScannerTab`,
        // `selectMyQrTab` and the listener all rely on that order.
        tabLayout = (root.findViewById(R.id.modeTabs) as VKTabLayout).apply {
            val scannerTab = newTab()
            scannerTab.setText(R.string.qr_scanner_tab)
            addTab(scannerTab)
            val sharingTab = newTab()
            sharingTab.setText(R.string.my_qr_tab)
            addTab(sharingTab)
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab compares unequal to 0 and is therefore treated as the "my QR"
                    // tab.
                    val modeScanner = tab?.position == 0
                    if (modeScanner) {
                        showScanner()
                        listener.onScannerSelected()
                    } else {
                        showSharing(false)
                        listener.onMyQrSelected()
                    }
                    Analytics.event("qr_scanner").run {
                        put("action", "switch")
                        put("mode", if (modeScanner) "qr_scanner" else "my_qr")
                        put("ref", controller.cameraParams().ref())
                        send()
                    }
                    // Pauses QR parsing whenever the "my QR" tab is shown.
                    this@QrScannerUi.setEnabled(modeScanner)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
            setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.blue_alpha40))

        }

        sharingView = root.findViewById(R.id.my_qr_view)
        sharingView?.findViewById<View>(R.id.cancel)?.let {
            VKThemeHelper.applyColorAttr(it, R.attr.note_checkbox_checked)
        }

        // `selectMyQrTab` moves the selection off the default first tab, so the listener also
        // fires. That runs `showSharing(false)`, reports the switch and disables the parser.
        if (startWithSharing) {
            showSharing(true)
            selectMyQrTab()
        }

        bottomView = root.findViewById(R.id.mvBottomControls)
        topView = root.findViewById(R.id.mvTopControls)
        hintText = root.findViewById(R.id.qr_scanner_help_text)
        qrParser?.start()
        helpView?.bringToFront()
        helpView?.setOnClickListener {
            QRViewUtils.showHelp(root.context)
        }

        // Web auth hides the tabs and help button but keeps their space (INVISIBLE), and swaps the
        // hint text.
        if (controller.cameraParams().isWebAuth()) {
            tabLayout?.setVisibility(View.INVISIBLE)
            hintText?.setText(R.string.qr_scanner_info_text_web_auth)
            helpView?.setVisibility(View.INVISIBLE)
        }
        return tabLayout!!
    }

    fun getQrParser(): QRParser? = qrParser

    fun isEnabled(): Boolean = enabled

    /**
     * Does nothing unless the dynamic-frame feature is on. Any non-empty set of points counts as a
     * capture: it releases the camera view holder, hides the scanner and help views, and flags the
     * state as captured.
     */
    private fun drawBorders(camera1View: Camera1View, points: Array<ResultPoint>?, eventData: CameraQRUtils.QrResult?) {
        if (FeatureManager.isFeatureEnabled(Features.Type.FEATURE_QR_DYNAMIC_FRAME)) {
            bordersDrawer?.draw(camera1View, frame, points, eventData, qrParser?.isMirrored() == true)
            if (points?.isNotEmpty() == true) {
                camera1View.releaseViewHolder()
                scannerView?.hide()
                helpView?.hide()
                controller.getState().setQrCaptured(true)
            }
        }
    }

    private fun showSharing(firstAnimate: Boolean) {
        // A `ViewStub` has a parent only until it is inflated, so the sharing layout is inflated
        // at most once. Later calls reuse `sharingView`.
        if (stub?.parent != null) {
            sharingView = stub?.inflate()
            sharingView?.findViewById<View>(R.id.cancel)
                ?.also {
                    VKThemeHelper.applyColorAttr(it, R.attr.note_checkbox_checked)
                }
        }

        scannerView?.toggleVisibility(false)
        // The second argument is the negation of `firstAnimate`. The first call from `setupViews`
        // passes true, and the listener's later calls pass false.
        sharingView?.toggleVisibility(true, !firstAnimate)

        // On light themes the tab colors are reapplied 150 ms later from theme attributes; dark
        // themes keep the current colors.
        if (!VKThemeHelper.isDarkTheme()) tabLayout?.let {
            root.postDelayed(TabThemeColorTask(it), 150L)
        }

        helpView?.toggleVisibility(false, !firstAnimate)
        sharingView?.findViewById<QRSharingView>(R.id.qrSharingView)?.let { myQrView ->
            val profileUrl: String = "https://vk.com/id" + AuthBridge.getInstance().account().uid()
            myQrView.setRef(controller.cameraParams().ref())
            myQrView.bind(profileUrl, AuthBridge.getInstance().account().photo(), true)
            // The adapter wraps the first `QRSharingView` found and is not rebuilt on later calls.
            if (pagerAdapter == null) pagerAdapter = SharingPagerAdapter(myQrView)
            pagerAdapter?.setPrimaryItem(tabLayout!!, 0, myQrView)
        }
        controller.getState().setMyQrVisible(true)
    }

    /**
     * Recolors the tabs for the "my QR" mode using the theme's header-tint and accent attributes.
     */
    private class TabThemeColorTask(val tabLayout: VKTabLayout) : Runnable {
        override fun run() {
            tabLayout.setTabTextColors(VKThemeHelper.getAttrColor(R.attr.header_tint), VKThemeHelper.getAttrColor(R.attr.header_tint_secondary))
            tabLayout.setSelectedTabIndicatorColor(VKThemeHelper.getAttrColor(R.attr.accent))
        }

    }

    private fun showScanner() {
        sharingView?.toggleVisibility(false, true)
        scannerView?.toggleVisibility(true)
        if (!VKThemeHelper.isDarkTheme()) {
            tabLayout?.let {
                root.postDelayed(
                    TabIndicatorColorTask(
                        it,
                        this,
                        ContextCompat.getColor(root.context, R.color.blue_alpha40)
                    ), 150L
                )
            }
        }

        // Swaps the primary pager item for an empty placeholder, so the sharing view is no longer
        // primary while scanning.
        pagerAdapter?.setPrimaryItem(tabLayout!!, 0, PlaceholderView(tabLayout!!.context))

        helpView?.toggleVisibility(true, true)
        controller.getState().setMyQrVisible(false)
    }

    class PlaceholderView(context: Context) : View(context)

    /**
     * Recolors the tabs for the scanner mode: fixed secondary text color for unselected tabs and
     * the given color for the selected text and the indicator.
     */
    private class TabIndicatorColorTask(val tabLayout: VKTabLayout, val owner: QrScannerUi, val color: Int) : Runnable {
        override fun run() {
            tabLayout.setTabTextColors(owner.root.context.getColorCompat(R.color.qr_tab_secondary_text), color)
            tabLayout.setSelectedTabIndicatorColor(color)
        }

    }

    /**
     * Reports two pages but returns the same sharing view for every position. `destroyItem`
     * assumes the container is a `ViewPager`.
     */
    private class SharingPagerAdapter(private val sharingView: QRSharingView) : UiTrackingPagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            (container as ViewPager).removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any) = view === `object`

        override fun getCount(): Int = 2

        override fun instantiateItem(container: ViewGroup, position: Int) = sharingView
    }

    public fun selectScannerTab() {
        tabLayout?.getTabAt(0)?.select()
    }

    public fun selectMyQrTab() {
        tabLayout?.getTabAt(1)?.select()
    }
}
