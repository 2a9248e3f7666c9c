/*
 * Turns the camera screen's state into show, hide and move animations for a set of optional views.
 * Views are handed in through setters, and setCadreMetrics fills the shared ViewState targets from
 * view sizes and the cadre offsets. updateSizes adjusts heights and bottom margins of the shutter,
 * record, header, preview and counter views. prepareUi picks one target per attached view with a
 * select helper that reads the single CameraUIState and the mode at the current slot of states,
 * then hands it to one Positioner; releaseUi instead passes the targets for the current and next
 * slot with the state's position offset. Many targets are shared by several views, so a value
 * written for one view's target reaches every view that uses it.
 */
package com.vk.cameraui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.vk.camera.cadre.CadreSize
import com.vk.cameraui.CameraUI.CameraUIState
import com.vk.cameraui.CameraUI.States
import com.vk.cameraui.builder.CameraParams
import com.vk.cameraui.utils.Positioner
import com.vk.cameraui.utils.Positioner.ViewState
import com.vk.cameraui.widgets.TabsRecycler
import com.vk.cameraui.widgets.shutter.ShutterButton
import com.vk.core.util.ResUtils
import com.vk.core.util.Screen
import com.vk.extensions.dimensionPixelSize
import com.vk.extensions.hide
import com.vk.extensions.setMargins
import com.vk.extensions.show
import com.vk.extensions.width
import com.vk.libvideo.live.views.broadcast.BroadcastView
import com.vk.stories.editor.base.BaseCameraEditorView
import java.util.LinkedList
import me.grishka.appkit.utils.V

/**
 * The select helpers below each return one of this class's ViewState fields, and most of them
 * return null for slot -1, so all animation values live in those fields rather than in the
 * helpers.
 */
class CameraUIPositionsImpl : CameraUIPositions {

    companion object {
        init {
            Screen.dp(48f)
        }

        /**
         * Pixel sizes are computed once, when the companion is first initialised, from Screen
         * conversions and dimension resources; as vals they keep those values afterwards.
         */
        private val defaultMargin = Screen.dp(16f).toFloat()
        private val smallMargin = Screen.dp(8f).toFloat()
        private val cornerRadius = ResUtils.getDimensionPixelSize(2131165854)
        private val fullHeight = ResUtils.getDimensionPixelSize(2131165923)
        /**
         * Each Delta value is the matching height minus cornerRadius and is used by updateSizes
         * only when states holds a single mode; e.g. at density 2 smallHeight is 136 px, so
         * smallHeightDelta is 136 minus cornerRadius.
         */
        private val fullHeightDelta = fullHeight - cornerRadius
        private val shutterSize = Screen.dp(84f)
        private val smallHeight = Screen.dp(68f)
        private val smallHeightDelta = smallHeight - cornerRadius
        private val shutterMargin = Screen.dp(42f)
        private val tallHeight = Screen.dp(124f)
        private val tallHeightDelta = tallHeight - cornerRadius
        private val bottomPadding = Screen.dpInt(10)
        /**
         * bottomPadding is 10 dp, so this delta is negative whenever cornerRadius is larger than
         * 10 dp in pixels, and updateSizes then passes a negative bottom margin.
         */
        private val bottomPaddingDelta = bottomPadding - cornerRadius
        /**
         * Used as a bottom margin for previewView in the extended layout, and four times over (-40
         * dp) when broadcasting in a single-mode layout.
         */
        private val negativeOffset = Screen.dp(-10f)
    }

    /**
     * One state object drives all selection logic; helpers with a state parameter are always
     * called with this same object, while selectBottomPositioner, selectSlotPositioner and the two
     * offset getters read the field directly.
     */
    private var state: CameraUIState = CameraUIState()
    override fun getState() = state

    /**
     * Ordered modes; a slot from state.currentPosition() or nextPosition() indexes this list, so
     * any slot other than -1 must lie in 0 until states.size or the LinkedList lookup throws.
     * getStates returns this list itself, and its size chooses between the single-mode and
     * multi-mode branches in updateSizes and several helpers.
     */
    private val states = LinkedList<States>()
    override fun getStates() = states

    /**
     * One animator serves every view: prepareUi calls animateState, releaseUi interpolateState and
     * setViewVisibility setState on it.
     */
    private val positioner = Positioner()

    /**
     * Optional view references; every pass skips a view that is null, so any subset may be
     * attached. Several setters store into a field of a different name, noted at each setter.
     */
    private var stripView: View? = null
    private var modeSwitcher: View? = null
    private var flashButton: View? = null
    private var switchButton: View? = null
    private var galleryButton: View? = null
    private var zoomButton: View? = null
    private var filterButton: View? = null
    private var timerButton: View? = null
    private var effectsButton: View? = null
    private var muteButton: View? = null
    private var settingsButton: View? = null
    private var captionButton: View? = null
    private var bottomPanel: View? = null
    private var sideBar: View? = null
    private var tabsPanel: View? = null
    private var toolbarView: View? = null
    private var topBar: View? = null
    private var cameraView: View? = null
    private var overlayView: View? = null
    private var filterView: View? = null
    private var zoomBar: View? = null
    private var modeView: View? = null
    private var recordView: View? = null
    private var headerView: View? = null
    private var counterView: View? = null
    private var previewView: View? = null
    private var leftView: View? = null
    private var flipView: View? = null
    private var hintView: View? = null
    private var shutterButton: ShutterButton? = null
    private var tabsRecycler: TabsRecycler? = null
    private var titleText: AppCompatTextView? = null

    /**
     * prepareUi clears this when the editor's chosen target carries removeOnHide, so after the
     * editor hides a view must be set again before it is animated.
     */
    private var cameraEditorView: BaseCameraEditorView? = null
    override fun getCameraEditorView() = cameraEditorView
    override fun setCameraEditorView(v: BaseCameraEditorView?) { cameraEditorView = v }
    /**
     * Cleared by prepareUi under the same rule, when broadcastHidden is chosen.
     */
    private var broadcastView: BroadcastView? = null
    override fun getBroadcastView() = broadcastView
    override fun setBroadcastView(v: BroadcastView?) { broadcastView = v }

    /**
     * Targets are filled in by setCadreMetrics, each block only when its view is attached; a
     * target whose view was missing at that call keeps its constructed values.
     */
    private val tabsHidden = ViewState()
    private val tabsShown = ViewState()
    private val toolbarHidden = ViewState()
    private val toolbarShown = ViewState()
    private val topBarHidden = ViewState()
    private val topBarShown = ViewState()
    private val tabsPanelHidden = ViewState()
    private val tabsPanelShown = ViewState()
    private val filterViewHidden = ViewState()
    private val filterViewShown = ViewState()
    private val filterViewExtended = ViewState()
    private val zoomBarHidden = ViewState()
    private val zoomBarShown = ViewState()
    private val cameraHidden = ViewState()
    private val cameraShown = ViewState()
    private val zoomButtonShown = ViewState()
    /**
     * Extended button targets get fixed upward translations here and are never touched by
     * setCadreMetrics; selectButtonPositioner returns them in the LIVE mode while the state is
     * extended.
     */
    private val zoomButtonExtended = ViewState().apply {
        translationY = -Screen.dpFloat(89f)
    }
    private val filterButtonShown = ViewState()
    private val filterButtonExtended = ViewState().apply {
        translationY = -Screen.dpFloat(78f)
    }
    private val flashButtonShown = ViewState()
    private val flashButtonExtended = ViewState().apply {
        translationY = -Screen.dpFloat(52f)
    }
    private val switchButtonShown = ViewState()
    private val switchButtonExtended = ViewState().apply {
        translationY = -Screen.dpFloat(52f)
    }
    private val galleryButtonShown = ViewState()
    private val galleryButtonExtended = ViewState().apply {
        translationY = -Screen.dpFloat(74f)
    }
    private val modeViewHidden = ViewState()
    private val modeViewLiveHidden = ViewState()
    private val modeViewShown = ViewState()
    private val modeViewLiveShown = ViewState()
    private val modeViewExtended = ViewState()
    private val overlayShown = ViewState()
    private val overlayHidden = ViewState()
    private val stripShown = ViewState()
    private val stripHidden = ViewState()
    private val recordHidden = ViewState()
    private val recordShown = ViewState()
    private val headerHidden = ViewState()
    private val headerShown = ViewState()
    private val counterHidden = ViewState()
    private val counterShown = ViewState()
    private val panelHidden = ViewState()
    private val panelShown = ViewState()
    private val shutterHidden = ViewState()
    private val shutterShown = ViewState()
    private val shutterRaised = ViewState()
    private val previewHidden = ViewState()
    private val previewLiveShown = ViewState()
    private val previewBroadcastShown = ViewState()
    private val previewBroadcastSingle = ViewState()
    private val previewShown = ViewState()
    private val previewBroadcastHidden = ViewState()
    private val flipHidden = ViewState()
    private val flipShown = ViewState()
    private val hintHidden = ViewState()
    private val hintShown = ViewState()
    private val modeSwitcherHidden = ViewState()
    private val modeSwitcherShown = ViewState()
    private val timerHidden = ViewState()
    private val timerShown = ViewState()
    private val effectsHidden = ViewState()
    private val effectsShown = ViewState()
    private val muteHidden = ViewState()
    private val muteShown = ViewState()

    init {
        ViewState().apply {
            alpha = -1f
            visibility = View.GONE
        }
        ViewState().apply {
            alpha = 0.5f
            visibility = View.VISIBLE
        }
    }

    /**
     * removeOnHide is what prepareUi checks to drop broadcastView after animating it to this
     * target.
     */
    private val broadcastHidden = ViewState().apply {
        alpha = 0f
        visibility = View.GONE
        removeOnHide = true
    }
    private val broadcastShown = ViewState().apply {
        alpha = 1f
        visibility = View.VISIBLE
    }
    /**
     * Carries the same removal flag as broadcastHidden plus a zero duration, where the record and
     * header targets use 150L and 350L.
     */
    private val editorHidden = ViewState().apply {
        alpha = 0f
        removeOnHide = true
        duration = 0L
        visibility = View.GONE
    }
    /**
     * Despite the name this target is opaque and VISIBLE; selectEditorPositioner returns it for
     * the editor view while the editor is open.
     */
    private val cameraHiddenAlt = ViewState().apply {
        alpha = 1f
        visibility = View.VISIBLE
    }

    init {
        ViewState().apply {
            alpha = 1f
            visibility = View.VISIBLE
        }
        ViewState().apply {
            alpha = 0f
            visibility = View.GONE
        }
    }

    /**
     * Targets for titleText, chosen by selectCounterPositioner.
     */
    private val titleHidden = ViewState().apply {
        alpha = 0f
        visibility = View.GONE
    }
    private val titleShown = ViewState().apply {
        alpha = 1f
        visibility = View.VISIBLE
    }

    /**
     * Handles only sideBar, bottomPanel and topBar; for a null view or any other view it returns
     * before reaching the positioner, so the runnable is neither passed on nor invoked.
     */
    override fun setViewVisibility(view: View?, isVisible: Boolean, runnable: () -> Unit) {
        if (view == null) return

        val toState = when {
            // sideBar and bottomPanel share the panel targets, so both move by the offsets
            // computed from bottomPanel's height.
            view == sideBar || view == bottomPanel -> if (isVisible) panelShown else panelHidden
            view == topBar -> if (isVisible) topBarShown else topBarHidden
            else -> return
        }

        // The third argument is passed as true for all three views.
        positioner.setState(view, toState, true, runnable)
    }

    /**
     * Reads the views' current heights, so calling this before layout leaves the height-based
     * offsets at 0; a null result makes every cadre top offset 0. Setters do not fill targets, so
     * it must run again after a view is attached.
     */
    override fun setCadreMetrics(result: CadreSize?) {
        tabsRecycler?.let {
            // Hidden tabs slide down by their own height; e.g. a 120 px recycler gets translationY
            // 120.
            tabsHidden.translationY = it.height.toFloat()
            tabsHidden.visibility = View.GONE

            tabsShown.translationY = 0f
            tabsShown.visibility = View.VISIBLE
        }

        hintView?.let {
            hintHidden.alpha = -1.0f
            hintHidden.visibility = View.GONE

            hintShown.alpha = 1.0f
            hintShown.visibility = View.VISIBLE
        }

        topBar?.let {
            topBarHidden.alpha = -1.0f
            // The hidden top bar sits 24 dp above its shown position, which uses no offset.
            topBarHidden.translationY = -Screen.dpInt(24).toFloat()
            topBarHidden.visibility = View.GONE

            topBarShown.translationY = 0f
            topBarShown.alpha = 1.0f
            topBarShown.visibility = View.VISIBLE
        }

        toolbarView?.let {
            toolbarHidden.translationX = -defaultMargin
            toolbarHidden.alpha = -1f
            // The hidden toolbar is also scaled to 0.6 and shifted defaultMargin to the left.
            toolbarHidden.scale = .6f
            toolbarHidden.visibility = View.GONE

            toolbarShown.translationX = 0f
            toolbarShown.alpha = 1f
            toolbarShown.scale = 1f
            toolbarShown.visibility = View.VISIBLE
        }

        tabsPanel?.let {
            tabsPanelHidden.translationX = -defaultMargin
            tabsPanelHidden.translationY = 0f
            tabsPanelHidden.alpha = -1f
            tabsPanelHidden.scale = .9f
            tabsPanelHidden.visibility = View.GONE

            tabsPanelShown.translationX = 0f
            tabsPanelShown.translationY = 0f
            tabsPanelShown.alpha = 1f
            tabsPanelShown.scale = 1f
            tabsPanelShown.visibility = View.VISIBLE
        }

        cameraView?.let {
            // cameraHidden is also the target for the five buttons in selectButtonPositioner, so
            // its values come from this block only when cameraView is attached; otherwise the
            // buttons hide to a constructed ViewState.
            cameraHidden.translationY = -Screen.dpInt(24).toFloat()
            cameraHidden.scale = .8f
            cameraHidden.alpha = -1f
            cameraHidden.visibility = View.GONE

            // The shown camera target sits at the cadre's top offset, the same offset given to
            // panelShown, the final stripShown and effectsShown.
            cameraShown.translationY = result?.topOffset ?: 0f
            cameraShown.scale = 1f
            cameraShown.alpha = 1f
            cameraShown.visibility = View.VISIBLE
        }

        filterView?.let {
            filterViewHidden.translationX = defaultMargin
            filterViewHidden.alpha = -1f
            filterViewHidden.scale = 0.6f
            filterViewHidden.visibility = View.GONE

            // filterViewShown is written twice; the second group wins, so the shown filter view
            // ends at translationX = smallMargin while the extended target uses 0.
            filterViewShown.translationX = 0f
            filterViewShown.alpha = 1f
            filterViewShown.scale = 1f
            filterViewShown.visibility = View.VISIBLE

            filterViewShown.translationX = smallMargin
            filterViewShown.alpha = 1f
            filterViewShown.scale = 1f
            filterViewShown.visibility = View.VISIBLE

            filterViewExtended.alpha = 1f
            filterViewExtended.scale = 1f
            filterViewExtended.visibility = View.VISIBLE
            filterViewExtended.translationX = 0f
        }

        zoomBar?.let {
            zoomBarHidden.translationX = defaultMargin
            zoomBarHidden.alpha = -1f
            zoomBarHidden.scale = 0.9f
            zoomBarHidden.visibility = View.GONE

            zoomBarShown.translationX = 0f
            zoomBarShown.alpha = 1f
            zoomBarShown.scale = 1f
            zoomBarShown.visibility = View.VISIBLE
        }

        modeView?.let {
            modeViewHidden.translationX = -defaultMargin
            modeViewHidden.alpha = -1f
            modeViewHidden.scale = .9f
            modeViewHidden.visibility = View.GONE

            // The live-hidden variant keeps translationX 0, unlike modeViewHidden, and
            // modeViewLiveShown sits smallMargin to the left.
            modeViewLiveHidden.translationX = 0f
            modeViewLiveHidden.alpha = -1f
            modeViewLiveHidden.scale = .9f
            modeViewLiveHidden.visibility = View.GONE

            modeViewShown.translationX = 0f
            modeViewShown.alpha = 1f
            modeViewShown.scale = 1f
            modeViewShown.visibility = View.VISIBLE

            modeViewExtended.alpha = 1f
            modeViewExtended.scale = 1f
            modeViewExtended.visibility = View.VISIBLE
            modeViewExtended.translationX = 0f

            modeViewLiveShown.translationX = -smallMargin
            modeViewLiveShown.alpha = 1f
            modeViewLiveShown.scale = 1f
            modeViewLiveShown.visibility = View.VISIBLE
        }

        // Record and header fade out with duration 150L and in with 350L; recordShown's
        // translationY is overwritten on every prepareUi by getTopOffsetPositioner.
        recordView?.let {
            recordHidden.alpha = 0f
            recordHidden.visibility = View.GONE
            recordHidden.duration = 150L

            recordShown.alpha = 1f
            recordShown.visibility = View.VISIBLE
            recordShown.duration = 350L
        }

        headerView?.let {
            headerHidden.alpha = 0f
            headerHidden.visibility = View.GONE
            headerHidden.duration = 150L

            headerShown.alpha = 1f
            headerShown.visibility = View.VISIBLE
            headerShown.duration = 350L
        }

        counterView?.let {
            counterHidden.alpha = -1f
            counterHidden.visibility = View.GONE
            // The hidden counter drops by a quarter of its height; e.g. a 40 px view gets
            // translationY 10.
            counterHidden.translationY = it.height / 4f

            counterShown.alpha = 1f
            counterShown.visibility = View.VISIBLE
            counterShown.translationY = 0f
        }

        bottomPanel?.let {
            panelHidden.alpha = -1f
            // panelHidden moves up by bottomPanel's height; since sideBar and leftView use the
            // same target, they move by that height too.
            panelHidden.translationY = -it.height.toFloat()
            panelHidden.visibility = View.GONE

            panelShown.alpha = 1f
            panelShown.translationY = result?.topOffset ?: 0f
            panelShown.visibility = View.VISIBLE
        }

        // stripView is configured again further down, and those later assignments replace every
        // value set here, including this height-based hidden offset.
        stripView?.let {
            stripHidden.alpha = -1f
            stripHidden.translationY = -it.height.toFloat()
            stripHidden.visibility = View.GONE

            stripShown.alpha = 1f
            stripShown.translationY = 0f
            stripShown.visibility = View.VISIBLE
        }

        shutterButton?.let {
            shutterHidden.alpha = 0f
            shutterHidden.visibility = View.GONE
            // Shutter targets change only alpha and visibility; neither hidden nor shown moves the
            // button.
            shutterHidden.translationY = 0f

            shutterShown.alpha = 1f
            shutterShown.visibility = View.VISIBLE
            shutterShown.translationY = 0f

            shutterRaised.alpha = 1f
            // The raised shutter sits cornerRadius pixels higher; selectLabelPositioner uses it
            // while the editor is open with a single mode.
            shutterRaised.translationY = -cornerRadius.toFloat()
            shutterRaised.visibility = View.VISIBLE
        }

        previewView?.let {
            // Preview targets differ in downward offset: 35 dp shown, 50 dp live, 70 dp single
            // broadcast, 100 dp broadcast, with hidden variants at 55 dp and 120 dp; all go
            // through Screen.dpScaled.
            previewHidden.translationY = Screen.dpScaled(55f)
            previewHidden.alpha = 0f
            previewHidden.visibility = View.GONE
            previewBroadcastHidden.translationY = Screen.dpScaled(120f)
            previewBroadcastHidden.alpha = 0f
            previewBroadcastHidden.visibility = View.GONE
            previewLiveShown.translationY = Screen.dpScaled(50f)
            previewLiveShown.alpha = 1f
            previewLiveShown.visibility = View.VISIBLE
            previewBroadcastShown.translationY = Screen.dpScaled(100f)
            previewBroadcastShown.alpha = 1f
            previewBroadcastShown.visibility = View.VISIBLE
            previewShown.translationY = Screen.dpScaled(35f)
            previewShown.alpha = 1f
            previewShown.visibility = View.VISIBLE
            previewBroadcastSingle.translationY = Screen.dpScaled(70f)
            previewBroadcastSingle.alpha = 1f
            previewBroadcastSingle.visibility = View.VISIBLE
        }

        flipView?.let {
            // The flip view only fades, with no translation.
            flipHidden.visibility = View.GONE
            flipHidden.alpha = 0f
            flipShown.visibility = View.VISIBLE
            flipShown.alpha = 1f
        }

        overlayView?.let {
            overlayShown.alpha = 1f
            overlayShown.translationY = 0f
            overlayShown.visibility = View.VISIBLE
            overlayHidden.alpha = 0f
            // The hidden overlay moves 48 dp up, converted with V.dp rather than Screen.
            overlayHidden.translationY = -V.dp(48f).toFloat()
            overlayHidden.visibility = View.GONE
        }

        // These are the values stripView keeps: hidden 76 dp up at alpha 0, shown at the cadre top
        // offset.
        stripView?.let {
            stripShown.alpha = 1f
            stripShown.translationY = result?.topOffset ?: 0f
            stripShown.visibility = View.VISIBLE
            stripHidden.alpha = 0f
            stripHidden.translationY = -V.dp(76f).toFloat()
            stripHidden.visibility = View.GONE
        }

        modeSwitcher?.let {
            modeSwitcherShown.alpha = 1f
            modeSwitcherShown.translationY = 0f
            modeSwitcherShown.visibility = View.VISIBLE
            modeSwitcherHidden.alpha = 0f
            // Like the overlay, the hidden mode switcher moves 48 dp up.
            modeSwitcherHidden.translationY = -V.dp(48f).toFloat()
            modeSwitcherHidden.visibility = View.GONE
        }

        timerButton?.let {
            // Timer targets are also used for captionButton through selectExtraPositioner.
            timerHidden.translationY = -Screen.dpInt(24).toFloat()
            timerHidden.scale = 0.8f
            timerHidden.alpha = -1f
            timerHidden.visibility = View.GONE

            timerShown.translationY = 0f
            timerShown.scale = 1f
            timerShown.alpha = 1f
            timerShown.visibility = View.VISIBLE
        }

        effectsButton?.let {
            effectsHidden.alpha = -1f
            effectsHidden.visibility = View.GONE
            // The hidden effects button drops by half its height; e.g. a 60 px view gets
            // translationY 30.
            effectsHidden.translationY = it.height / 2f

            effectsShown.alpha = 1f
            effectsShown.visibility = View.VISIBLE
            effectsShown.translationY = result?.topOffset ?: 0f
        }

        muteButton?.let {
            // Mute targets carry no translation and are shared with settingsButton.
            muteHidden.alpha = -1f
            muteHidden.visibility = View.GONE

            muteShown.alpha = 1f
            muteShown.visibility = View.VISIBLE
        }
    }

    /**
     * Animates every attached view to the state chosen for the current slot. With a current
     * position of -1 the views that depend on the slot keep their state. Broadcast and editor run
     * first because their references may be cleared here.
     */
    override fun prepareUi() {
        // Tab scrolling is allowed only in the simple state, where none of the blocking flags are
        // set.
        tabsRecycler?.setScrollable(isSimpleState())

        broadcastView?.let {
            // selectBroadcastPositioner has no null branch, so the assertion holds; the reference
            // is dropped when the hidden target was chosen.
            val positioner = selectBroadcastPositioner(state)!!
            this.positioner.animateState(it, positioner)
            if (positioner.removeOnHide) {
                broadcastView = null
            }
        }

        cameraEditorView?.let {
            val positioner = selectEditorPositioner(state)!!
            this.positioner.animateState(it, positioner)
            if (positioner.removeOnHide) {
                cameraEditorView = null
            }
        }

        leftView?.let {
            val positioner = selectCameraPositioner(state)!!
            this.positioner.animateState(it, positioner)
        }
        // cameraView (stored by setCounterView) follows the shutter selector and gets cameraShown
        // only in the LIVE mode.
        cameraView?.let { positioner.animateState(it, selectShutterPositioner(state, state.currentPosition())) }
        timerButton?.let { positioner.animateState(it, selectActionPositioner(state, state.currentPosition())) }
        // captionButton is driven by selectExtraPositioner, which returns the timer targets also
        // used by timerButton.
        captionButton?.let { positioner.animateState(it, selectExtraPositioner(state, state.currentPosition())) }
        effectsButton?.let { positioner.animateState(it, selectRightPositioner(state, state.currentPosition())) }
        muteButton?.let { positioner.animateState(it, selectLeftPositioner(state, state.currentPosition())) }
        // settingsButton reuses the mute selector and targets, so it shows and hides together with
        // muteButton.
        settingsButton?.let { positioner.animateState(it, selectLeftPositioner(state, state.currentPosition())) }
        tabsRecycler?.let {
            // The tray selector takes no slot and never returns null, so the tabs recycler is
            // animated even at slot -1.
            val positioner = selectTrayPositioner(state)!!
            this.positioner.animateState(it, positioner)
        }
        titleText?.let {
            val positioner = selectCounterPositioner(state)!!
            this.positioner.animateState(it, positioner)
        }
        shutterButton?.let {
            // The shutter target depends only on flags and the mode count, not on the slot.
            val positioner = selectLabelPositioner(state)!!
            this.positioner.animateState(it, positioner)
        }
        recordView?.let {
            // The getter rewrites recordShown's translation from the extended flag before
            // returning it, so the extended offset is applied here rather than in setCadreMetrics.
            val positioner = getTopOffsetPositioner()!!
            this.positioner.animateState(it, positioner)
        }
        headerView?.let {
            val positioner = getBottomOffsetPositioner()!!
            this.positioner.animateState(it, positioner)
        }
        sideBar?.let {
            // selectSidePositioner never returns null, so the assertion holds even at slot -1.
            val positioner = selectSidePositioner(state, state.currentPosition())!!
            this.positioner.animateState(it, positioner)
        }
        bottomPanel?.let {
            // bottomPanel uses selectSideBarPositioner, whose rules differ from the sideBar
            // selector although both return the panel targets.
            val positioner = selectSideBarPositioner(state, state.currentPosition())!!
            this.positioner.animateState(it, positioner)
        }
        previewView?.let {
            // For slot -1 this passes null to animateState, as do the other slot-based calls that
            // carry no assertion.
            val positioner = selectStatePositioner(states, state, state.currentPosition())
            this.positioner.animateState(it, positioner)
        }
        flipView?.let {
            val positioner = selectTitlePositioner(state)!!
            this.positioner.animateState(it, positioner)
        }
        counterView?.let {
            val positioner = selectHeaderPositioner(state, state.currentPosition())
            this.positioner.animateState(it, positioner)
        }
        overlayView?.let {
            val positioner = selectBarPositioner(state, state.currentPosition())
            this.positioner.animateState(it, positioner)
        }
        stripView?.let { positioner.animateState(it, selectTopPositioner(state, state.currentPosition())) }
        modeSwitcher?.let {
            val positioner = selectCaptionPositioner(state, state.currentPosition())
            this.positioner.animateState(it, positioner)
        }
        tabsPanel?.let { positioner.animateState(it, selectTabPositioner(state, state.currentPosition())) }
        zoomBar?.let { positioner.animateState(it, selectStripPositioner(state, state.currentPosition())) }
        // The hint and toolbar selectors take only the slot and read the state field directly.
        hintView?.let { positioner.animateState(it, selectSlotPositioner(state.currentPosition())) }
        toolbarView?.let { positioner.animateState(it, selectBottomPositioner(state.currentPosition())) }
        modeView?.let { positioner.animateState(it, selectFooterPositioner(state, state.currentPosition())) }
        filterView?.let { positioner.animateState(it, selectCenterPositioner(state, state.currentPosition())) }
        topBar?.let { positioner.animateState(it, selectScannerPositioner(state, state.currentPosition())) }
        // Each button passes itself so selectButtonPositioner can pick that button's own shown or
        // extended pair.
        flashButton?.let { positioner.animateState(it, selectButtonPositioner(it, state, state.currentPosition())) }
        switchButton?.let { positioner.animateState(it, selectButtonPositioner(it, state, state.currentPosition())) }
        galleryButton?.let { positioner.animateState(it, selectButtonPositioner(it, state, state.currentPosition())) }
        zoomButton?.let { positioner.animateState(it, selectButtonPositioner(it, state, state.currentPosition())) }
        filterButton?.let { positioner.animateState(it, selectButtonPositioner(it, state, state.currentPosition())) }
    }

    /**
     * Extended-layout side margins are set first; the rest depends on whether states holds more
     * than one mode. With several modes full heights are used and the tabs recycler is hidden
     * unless tabs are locked; with one mode heights lose cornerRadius and the recycler is shown.
     */
    override fun updateSizes(result: CadreSize?) {
        updateButtonMargins()

        if (states.size > 1) {
            shutterButton?.layoutParams?.let {
                // Worked case: extended, bottomOffset 30.7 at density 2 gives 168 + 30 = 198 px,
                // because the offset is truncated by toInt.
                val height = if (state.isExtended()) shutterSize else fullHeight
                it.height = height + (result?.bottomOffset?.toInt() ?: 0)
            }
            // Record and header bottom margins are 42 dp when extended and 68 dp otherwise.
            recordView?.setMargins(bottom = if (state.isExtended()) shutterMargin else smallHeight)
            headerView?.setMargins(bottom = if (state.isExtended()) shutterMargin else smallHeight)
            previewView?.setMargins(bottom = if (state.isExtended()) negativeOffset else bottomPadding)
            // The counter margin does not depend on the extended flag.
            counterView?.setMargins(bottom = tallHeight)
            if (!state.isTabsLocked()) tabsRecycler?.hide()
        } else {
            shutterButton?.layoutParams?.let {
                val height = if (state.isExtended()) shutterSize else fullHeightDelta
                it.height = height + (result?.bottomOffset?.toInt() ?: 0)
            }
            val recordMargin = if (state.isExtended()) shutterMargin else smallHeightDelta
            recordView?.setMargins(bottom = recordMargin)
            headerView?.setMargins(bottom = recordMargin)
            previewView?.setMargins(
                    bottom = when {
                        // Broadcasting while extended pushes the preview furthest: 4 × -10 dp =
                        // -40 dp.
                        state.isExtended() && state.isBroadcasting() -> negativeOffset * 4
                        state.isExtended() -> negativeOffset
                        else -> bottomPaddingDelta
                    }
            )
            counterView?.setMargins(bottom = tallHeightDelta)
            tabsRecycler?.show()
        }
    }

    /**
     * Drives views mid-swipe: for each view it passes the targets for the current slot and the
     * next slot together with state.positionOffset(). The flash, switch, gallery, zoom and filter
     * buttons, the tabs recycler, shutter, record, header, title, flip, broadcast and editor views
     * are not touched here.
     */
    override fun releaseUi() {
        cameraView?.let {
            positioner.interpolateState(it, selectShutterPositioner(state, state.currentPosition()),
                    selectShutterPositioner(state, state.nextPosition()), state.positionOffset())
        }
        hintView?.let {
            positioner.interpolateState(it, selectSlotPositioner(state.currentPosition()),
                    selectSlotPositioner(state.nextPosition()), state.positionOffset())
        }
        toolbarView?.let {
            positioner.interpolateState(it, selectBottomPositioner(state.currentPosition()),
                    selectBottomPositioner(state.nextPosition()), state.positionOffset())
        }
        tabsPanel?.let {
            positioner.interpolateState(it, selectTabPositioner(state, state.currentPosition()),
                    selectTabPositioner(state, state.nextPosition()), state.positionOffset())
        }
        filterView?.let {
            positioner.interpolateState(it, selectCenterPositioner(state, state.currentPosition()),
                    selectCenterPositioner(state, state.nextPosition()), state.positionOffset())
        }
        zoomBar?.let {
            positioner.interpolateState(it, selectStripPositioner(state, state.currentPosition()),
                    selectStripPositioner(state, state.nextPosition()), state.positionOffset())
        }
        modeView?.let {
            positioner.interpolateState(it, selectFooterPositioner(state, state.currentPosition()),
                    selectFooterPositioner(state, state.nextPosition()), state.positionOffset())
        }
        counterView?.let {
            positioner.interpolateState(it, selectHeaderPositioner(state, state.currentPosition()),
                    selectHeaderPositioner(state, state.nextPosition()), state.positionOffset())
        }
        sideBar?.let {
            positioner.interpolateState(it, selectSidePositioner(state, state.currentPosition()),
                    selectSidePositioner(state, state.nextPosition()), state.positionOffset())
        }
        stripView?.let {
            positioner.interpolateState(it, selectTopPositioner(state, state.currentPosition()),
                    selectTopPositioner(state, state.nextPosition()), state.positionOffset())
        }
        bottomPanel?.let {
            positioner.interpolateState(it, selectSideBarPositioner(state, state.currentPosition()),
                    selectSideBarPositioner(state, state.nextPosition()), state.positionOffset())
        }
        previewView?.let {
            positioner.interpolateState(it, selectStatePositioner(states, state, state.currentPosition()),
                    selectStatePositioner(states, state, state.nextPosition()), state.positionOffset())
        }
        overlayView?.let {
            positioner.interpolateState(it, selectBarPositioner(state, state.currentPosition()),
                    selectBarPositioner(state, state.nextPosition()), state.positionOffset())
        }
        modeSwitcher?.let {
            positioner.interpolateState(it, selectCaptionPositioner(state, state.currentPosition()),
                    selectCaptionPositioner(state, state.nextPosition()), state.positionOffset())
        }
        timerButton?.let {
            positioner.interpolateState(it, selectActionPositioner(state, state.currentPosition()),
                    selectActionPositioner(state, state.nextPosition()), state.positionOffset())
        }
        captionButton?.let {
            positioner.interpolateState(it, selectExtraPositioner(state, state.currentPosition()),
                    selectExtraPositioner(state, state.nextPosition()), state.positionOffset())
        }
        effectsButton?.let {
            positioner.interpolateState(it, selectRightPositioner(state, state.currentPosition()),
                    selectRightPositioner(state, state.nextPosition()), state.positionOffset())
        }
        muteButton?.let {
            positioner.interpolateState(it, selectLeftPositioner(state, state.currentPosition()),
                    selectLeftPositioner(state, state.nextPosition()), state.positionOffset())
        }
        settingsButton?.let {
            positioner.interpolateState(it, selectLeftPositioner(state, state.currentPosition()),
                    selectLeftPositioner(state, state.nextPosition()), state.positionOffset())
        }
        // Only the top bar clamps the offset at 0, so a negative offset such as -0.3 reaches the
        // positioner as 0.
        topBar?.let {
            positioner.interpolateState(it, selectScannerPositioner(state, state.currentPosition()),
                    selectScannerPositioner(state, state.nextPosition()), Math.max(0f, state.positionOffset()))
        }
    }

    /**
     * Setters only store the reference; targets for a newly set view are filled by the next
     * setCadreMetrics call.
     */
    fun setTabsPanel(view: View?) {
        tabsPanel = view
    }

    fun setZoomButton(view: View?) {
        zoomButton = view
    }

    fun setFilterButton(view: View?) {
        this.filterButton = view
    }

    fun setRecordView(view: View?) {
        recordView = view
    }

    /**
     * Stores into flashButton; setSwitchButtonAlt is the one that fills switchButton.
     */
    fun setSwitchButton(view: View?) {
        flashButton = view
    }

    fun setSwitchButtonAlt(view: View?) {
        switchButton = view
    }

    /**
     * Stores into cameraView, which prepareUi and releaseUi drive through the shutter selector.
     */
    fun setCounterView(view: View?) {
        this.cameraView = view
    }

    fun setGalleryButton(view: View?) {
        galleryButton = view
    }

    fun setFlipView(view: View?) {
        flipView = view
    }

    fun setHintView(view: View?) {
        this.hintView = view
    }

    fun setModeView(view: View?) {
        modeView = view
    }

    fun setPreviewView(view: View?) {
        previewView = view
    }

    fun setToolbarView(view: View?) {
        toolbarView = view
    }

    fun setTopBar(view: View?) {
        topBar = view
    }

    fun setSettingsButton(view: View?) {
        settingsButton = view
    }

    fun setTimerButton(view: View?) {
        timerButton = view
    }

    fun setMuteButton(view: View?) {
        muteButton = view
    }

    fun setEffectsButton(view: View?) {
        effectsButton = view
    }

    fun setCaptionButton(view: View?) {
        captionButton = view
    }

    fun setHeaderView(view: View?) {
        headerView = view
    }

    fun setOverlayView(view: View?) {
        overlayView = view
    }

    fun setZoomBar(view: View?) {
        zoomBar = view
    }

    fun setFilterView(view: View?) {
        filterView = view
    }

    fun setSideBar(view: View?) {
        sideBar = view
    }

    /**
     * Stores into bottomPanel, which uses the panel targets and selectSideBarPositioner;
     * setStripViewAlt fills stripView.
     */
    fun setStripView(view: View?) {
        bottomPanel = view
    }

    fun setModeSwitcher(view: View?) {
        modeSwitcher = view
    }

    fun setStripViewAlt(view: View?) {
        this.stripView = view
    }

    fun setShutterButton(button: ShutterButton?) {
        shutterButton = button
    }

    fun setTabsRecycler(recycler: TabsRecycler?) {
        tabsRecycler = recycler
    }

    override fun setCameraParams(params: CameraParams) {

    }

    /**
     * True only when none of the six flags is set; e.g. recording alone makes it false and
     * prepareUi then turns off tab scrolling.
     */
    override fun isSimpleState(): Boolean {
        return !state.isRecording() && !state.isFlipMode() && !state.isProcessing() && !state.isEditorOpened() &&
                !state.isBroadcasting() && !state.isExtended()
    }

    fun detachView(view: View?) {

    }

    fun setTitleText(textView: AppCompatTextView?) {
        this.titleText = textView
    }

    // slot is an index into states, -1 when nothing is selected
    private fun selectButtonPositioner(child: View?, state: CameraUIState, slot: Int): ViewState? {
        // Slot -1 yields null; otherwise broadcast or an open editor hide every button with
        // cameraHidden, and only the LIVE mode picks a per-button target.
        if (slot == -1) return null

        if (state.isBroadcasting() || state.isEditorOpened()) {
            return cameraHidden
        }

        val isExtended = state.isExtended()
        // index is simply the extended flag; e.g. galleryButton in LIVE while extended gets
        // galleryButtonExtended, moved 74 dp up.
        val index = isExtended

        // Any mode other than LIVE, and any view that is not one of the five buttons, falls back
        // to cameraHidden.
        return when (states[slot]) {
            States.LIVE -> {
                when (child) {
                    galleryButton -> when (index) {
                        true -> galleryButtonExtended
                        else -> galleryButtonShown
                    }
                    flashButton -> when (index) {
                        true -> flashButtonExtended
                        else -> flashButtonShown
                    }
                    switchButton -> when (index) {
                        true -> switchButtonExtended
                        else -> switchButtonShown
                    }
                    zoomButton -> when (index) {
                        true -> zoomButtonExtended
                        else -> zoomButtonShown
                    }
                    filterButton -> when (index) {
                        true -> filterButtonExtended
                        else -> filterButtonShown
                    }
                    else -> cameraHidden
                }
            }
            else -> cameraHidden
        }
    }

    /**
     * LIVE without broadcasting is the only case that shows the strip.
     */
    private fun selectTopPositioner(state: CameraUIState, slot: Int): ViewState? {
        if (slot == -1) return null

        if (!state.isBroadcasting()) {
            return when (states[slot]) {
                States.LIVE -> stripShown
                else -> stripHidden
            }
        }

        return stripHidden
    }

    /**
     * Checks run in order: blocking flags hide, then broadcasting picks by expansion and mode
     * count, then the mode at the slot decides.
     */
    private fun selectStatePositioner(states: List<States>, state: CameraUIState, slot: Int): ViewState? {
        if (slot == -1) return null

        // && binds tighter than ||, so the LIVE term means LIVE whose live session has not
        // started; e.g. LIVE with isLiveStarted false hides the preview even when expanded.
        if (!state.isPreviewEnabled() || state.isRecording() || state.isProcessing() || state.isFlipMode() ||
                states[slot] == States.LIVE && !state.isLiveStarted() || state.isEditorOpened()) {
            return previewHidden
        }

        if (state.isBroadcasting()) {
            if (state.isPreviewExpanded()) {
                return when {
                    // A single mode uses the 70 dp broadcast offset instead of 100 dp.
                    states.size == 1 -> previewBroadcastSingle
                    else -> previewBroadcastShown
                }
            }
            return previewBroadcastHidden
        }

        when (states[slot]) {
            // LIVE is tested before the previewStates set; when LIVE is not expanded the when ends
            // without returning and previewHidden follows, without consulting that set.
            States.LIVE -> if (state.isPreviewExpanded()) {
                return previewLiveShown
            }
            in CameraUIPositions.stateSets.previewStates() -> if (state.isPreviewExpanded()) {
                return previewShown
            }
            else -> {}
        }

        return previewHidden
    }

    /**
     * Reads the state field rather than a parameter; blocking flags hide the toolbar before the
     * mode is looked at.
     */
    private fun selectBottomPositioner(slot: Int): ViewState? {
        when {
            slot == -1 -> return null
            state.isProcessing() || state.isFlipMode() || state.isRecording() -> return toolbarHidden
            state.isBroadcasting() -> return toolbarHidden
            state.isEditorOpened() -> return toolbarHidden
            else -> {
                return when (states[slot]) {
                    in CameraUIPositions.stateSets.toolbarHiddenStates() -> toolbarHidden
                    else -> toolbarShown
                }
            }
        }
    }

    private fun selectSlotPositioner(slot: Int): ViewState? {
        when {
            slot == -1 -> return null
            // Grouping is (LIVE and not broadcasting) or recording or processing or flip mode, so
            // a LIVE broadcast with none of the other flags shows the hint.
            states[slot] == States.LIVE && !state.isBroadcasting() || state.isRecording() || state.isProcessing() ||
                    state.isFlipMode() -> return hintHidden
        }

        return hintShown
    }

    private fun selectTabPositioner(state: CameraUIState, slot: Int): ViewState? {
        when {
            slot == -1 -> return null
            // Both conditions must hold: a disallowed panel still shows unless it is also flagged
            // hidden.
            !state.isTabsPanelAllowed() && state.isTabsPanelHidden() -> return tabsPanelHidden
            state.isBroadcasting() -> return tabsPanelHidden
            state.isProcessing() || state.isFlipMode() || state.isBroadcasting() || state.isEditorOpened() -> return tabsPanelHidden
            // While recording the panel stays only in modes listed in tabsPanelRecordingStates.
            state.isRecording() && states[slot] !in CameraUIPositions.stateSets.tabsPanelRecordingStates() -> return tabsPanelHidden
        }

        // Once the earlier checks pass, REQUEST and PARTNER_REQUEST always hide the panel.
        return when (states[slot]) {
            States.REQUEST -> tabsPanelHidden
            States.PARTNER_REQUEST -> tabsPanelHidden
            else -> tabsPanelShown
        }
    }

    private fun selectExtraPositioner(state: CameraUIState, slot: Int): ViewState? {
        when {
            slot == -1 -> return null
            // Drives captionButton with the timer targets; unlike selectActionPositioner it also
            // hides on locked tabs but ignores the timer-disabled and fullscreen flags.
            state.isBroadcasting() || state.isEditorOpened() || state.isTabsLocked() -> return timerHidden
        }

        return when (states[slot]) {
            States.PARTNER_REQUEST -> timerShown
            else -> timerHidden
        }
    }

    /**
     * Takes no slot, so it never returns null; a single mode or any listed flag hides the tabs.
     */
    private fun selectTrayPositioner(state: CameraUIState): ViewState? {
        when {
            states.size == 1 -> return tabsHidden
            state.isRecording() -> return tabsHidden
            state.isProcessing() -> return tabsHidden
            state.isFlipMode() -> return tabsHidden
            state.isEditorOpened() -> return tabsHidden
            state.isBroadcasting() -> return tabsHidden
            state.isExtended() -> return tabsHidden
            state.isTabsLocked() -> return tabsHidden
            state.isFullscreen() -> return tabsHidden
            else -> return tabsShown
        }
    }

    private fun selectLeftPositioner(state: CameraUIState, slot: Int): ViewState? {
        when {
            slot == -1 -> return null
            else -> when {
                // Broadcast or an open editor hide first; after that only LIVE shows the mute
                // targets.
                state.isBroadcasting() || state.isEditorOpened() -> return muteHidden
                else -> {
                    return when (states[slot]) {
                        States.LIVE -> muteShown
                        else -> muteHidden
                    }
                }
            }
        }
    }

    private fun selectRightPositioner(state: CameraUIState, slot: Int): ViewState? {
        when {
            slot == -1 -> return null
            else -> when {
                // Same rule as the mute selector, applied to the effects targets.
                state.isBroadcasting() || state.isEditorOpened() -> return effectsHidden
                else -> {
                    return when (states[slot]) {
                        States.LIVE -> effectsShown
                        else -> effectsHidden
                    }
                }
            }
        }
    }

    /**
     * Never null; any state without broadcasting returns the target that makes prepareUi drop
     * broadcastView.
     */
    private fun selectBroadcastPositioner(state: CameraUIState): ViewState? {
        when {
            state.isBroadcasting() -> return broadcastShown
            else -> return broadcastHidden
        }
    }

    private fun selectEditorPositioner(state: CameraUIState): ViewState? {
        when {
            // An open editor gets the visible cameraHiddenAlt; otherwise editorHidden, whose
            // removeOnHide makes prepareUi drop the editor reference.
            state.isEditorOpened() -> return cameraHiddenAlt
            else -> return editorHidden
        }
    }

    private fun selectShutterPositioner(state: CameraUIState, slot: Int): ViewState? {
        when {
            slot == -1 -> return null
            // Broadcast and editor override the mode; only LIVE returns cameraShown.
            state.isBroadcasting() || state.isEditorOpened() -> return cameraHidden
            else -> return when (states[slot]) {
                States.LIVE -> cameraShown
                else -> cameraHidden
            }
        }
    }

    private fun getTopOffsetPositioner(): ViewState? {
        when {
            // Mutates the shared recordShown target on every call; e.g. extended gives 42 dp down,
            // otherwise 0.
            state.isExtended() -> recordShown.translationY = Screen.dpFloat(42f)
            else -> recordShown.translationY = 0f
        }
        return recordShown
    }

    private fun getBottomOffsetPositioner(): ViewState? {
        when {
            // Same rewrite for headerShown, with 62 dp when extended.
            state.isExtended() -> headerShown.translationY = Screen.dpFloat(62f)
            else -> headerShown.translationY = 0f
        }
        return headerShown
    }

    private fun selectStripPositioner(state: CameraUIState, slot: Int): ViewState? {
        when {
            slot == -1 -> return null
            // A disallowed side control still shows unless it is also flagged hidden.
            !state.isSideControlsAllowed() && state.isSideControlsHidden() -> return zoomBarHidden
            state.isProcessing() || state.isFlipMode() || state.isBroadcasting() || state.isEditorOpened() -> return zoomBarHidden
        }

        when {
            // Recording keeps the zoom bar only for modes listed in zoomBarRecordingStates.
            state.isRecording() && states[slot] !in CameraUIPositions.stateSets.zoomBarRecordingStates() -> return zoomBarHidden
        }

        return when (states[slot]) {
            States.REQUEST -> zoomBarHidden
            States.PARTNER_REQUEST -> zoomBarHidden
            else -> zoomBarShown
        }
    }

    private fun selectCaptionPositioner(state: CameraUIState, slot: Int): ViewState? {
        when {
            slot == -1 -> return null
            // The slot matters only for -1; otherwise the switcher follows isModeSwitcherShown
            // alone.
            state.isModeSwitcherShown() -> return modeSwitcherShown
            else -> return modeSwitcherHidden
        }
    }

    private fun selectActionPositioner(state: CameraUIState, slot: Int): ViewState? {
        when {
            slot == -1 -> return null
            else -> {
                // The timer hides in broadcast, editor, timer-disabled or fullscreen state, and
                // shows only in PARTNER_REQUEST.
                if (state.isBroadcasting() || state.isEditorOpened() || state.isTimerDisabled() || state.isFullscreen()) {
                    return timerHidden
                }
            }
        }

        return when (states[slot]) {
            States.PARTNER_REQUEST -> timerShown
            else -> timerHidden
        }
    }

    private fun selectCenterPositioner(state: CameraUIState, slot: Int): ViewState? {
        when {
            slot == -1 -> return null
            // A disallowed side control hides the filter view only when it is also flagged hidden;
            // recording also hides it here, unlike the zoom bar, which has a recording allow-list.
            !state.isSideControlsAllowed() && state.isSideControlsHidden() -> return filterViewHidden
            state.isProcessing() || state.isFlipMode() || state.isRecording() || state.isBroadcasting() ||
                    state.isEditorOpened() -> return filterViewHidden
        }

        return when (states[slot]) {
            // In LIVE the extended target keeps translationX 0 and the shown one sits smallMargin
            // to the right.
            States.LIVE -> when {
                state.isExtended() -> filterViewExtended
                else -> filterViewShown
            }
            else -> filterViewHidden
        }
    }

    // Centers the record and header views around the shutter in the extended layout
    private fun updateButtonMargins() {
        recordView?.let {
            val isExtended = state.isExtended()

            // In the extended layout the offset is half the view width minus half the shutter
            // size, the dimension resource and defaultMargin, with integer division; e.g. width
            // 400 and buttonSize 160 give 200 − 80 = 120 before the last two subtractions.
            // Otherwise the margin is reset to 0.
            val offset = when {
                isExtended -> (it.width() / 2) - ShutterButton.Companion.buttonSize().toInt() / 2 -
                        it.dimensionPixelSize(2131165293) - defaultMargin.toInt()
                else -> 0
            }

            it.setMargins(left = offset)
        }

        headerView?.let {
            val isExtended = state.isExtended()

            val offset = when {
                isExtended -> (it.width() / 2) - ShutterButton.Companion.buttonSize().toInt() / 2 -
                        it.dimensionPixelSize(2131165293) - defaultMargin.toInt()
                else -> 0
            }

            // The header view gets the same value as a right margin, mirroring the record view's
            // left margin.
            it.setMargins(right = offset)
        }
    }

    private fun selectHeaderPositioner(state: CameraUIState, slot: Int): ViewState? {
        when {
            slot == -1 -> return null
            else -> {
                // Broadcast or an open editor hide the counter view; after that only LIVE shows
                // it.
                if (state.isBroadcasting() || state.isEditorOpened()) {
                    return counterHidden
                }
            }
        }

        return when (states[slot]) {
            States.LIVE -> counterShown
            else -> counterHidden
        }
    }

    private fun selectBarPositioner(state: CameraUIState, slot: Int): ViewState? {
        when {
            slot == -1 -> return null
            // Blocking flags hide the overlay before the mode check.
            state.isProcessing() || state.isBroadcasting() || state.isRecording() || state.isFlipMode() ||
                    state.isEditorOpened() -> return overlayHidden
            else -> {
            }
        }

        return when (states[slot]) {
            States.REQUEST -> overlayHidden
            States.PARTNER_REQUEST -> overlayHidden
            else -> when {
                // For modes other than the two request modes, the overlay follows isOverlayShown.
                state.isOverlayShown() -> overlayShown
                else -> overlayHidden
            }
        }
    }

    /**
     * No slot: the panel hides on any blocking flag and shows otherwise, so it never returns null.
     */
    private fun selectCameraPositioner(state: CameraUIState): ViewState? {
        when {
            state.isRecording() -> return panelHidden
            state.isProcessing() -> return panelHidden
            state.isFlipMode() -> return panelHidden
            state.isBroadcasting() -> return panelHidden
            state.isEditorOpened() -> return panelHidden
        }

        return panelShown
    }

    /**
     * flipView is shown only in flip mode.
     */
    private fun selectTitlePositioner(state: CameraUIState): ViewState? {
        when {
            state.isFlipMode() -> return flipShown
            else -> return flipHidden
        }
    }

    private fun isQrScannerAt(slot: Int): Boolean {
        // The slot >= 0 check lets callers pass -1 and get false without indexing; an index at or
        // above states.size still throws.
        return slot >= 0 && states[slot] == States.QR_SCANNER
    }

    /**
     * No early return for slot -1: isQrScannerAt gives false, so the top bar still receives
     * topBarHidden. It shows only on the QR scanner mode with no blocking flags and unlocked tabs.
     */
    private fun selectScannerPositioner(state: CameraUIState, slot: Int): ViewState? {
        when {
            !state.isProcessing() && !state.isProcessing() && !state.isFlipMode() && !state.isRecording() &&
                    !state.isBroadcasting() && !state.isEditorOpened() &&
                    states.size > 0 && isQrScannerAt(slot) && !state.isTabsLocked() -> return topBarShown
        }

        return topBarHidden
    }

    /**
     * Mirror of the top bar: with several modes and unlocked tabs, the QR scanner mode hides
     * sideBar while selectScannerPositioner shows topBar. Slot -1 counts as not QR scanner, so it
     * can return panelShown.
     */
    private fun selectSidePositioner(state: CameraUIState, slot: Int): ViewState? {
        when {
            !state.isProcessing() && !state.isFlipMode() && !state.isRecording() && !state.isBroadcasting() &&
                    !state.isEditorOpened() &&
                    (states.size <= 1 || !isQrScannerAt(slot) || state.isTabsLocked()) -> return panelShown
        }

        return panelHidden
    }

    private fun selectCounterPositioner(state: CameraUIState): ViewState? {
        when {
            // titleText shows only when extended, not broadcasting and not fullscreen.
            !state.isExtended() || state.isBroadcasting() -> return titleHidden
            state.isFullscreen() -> return titleHidden
            else -> return titleShown
        }
    }

    private fun selectFooterPositioner(state: CameraUIState, slot: Int): ViewState? {
        when {
            slot == -1 -> return null
            // Both must hold: previews disabled and locked.
            !state.isPreviewEnabled() && state.isPreviewLocked() -> return modeViewHidden
            else -> {
            }
        }

        when {
            state.isProcessing() || state.isFlipMode() || state.isRecording() || state.isBroadcasting() ||
                    state.isEditorOpened() -> return modeViewHidden
            else -> {
            }
        }

        // previewStates is matched before LIVE, so a mode in both would take the preview targets.
        return when (states[slot]) {
            in CameraUIPositions.stateSets.previewStates() -> when {
                state.isExtended() -> modeViewExtended
                else -> modeViewShown
            }
            States.LIVE -> when {
                // LIVE shows the mode view only after the live session starts.
                state.isLiveStarted() -> modeViewLiveShown
                else -> modeViewLiveHidden
            }
            else -> modeViewHidden
        }
    }

    private fun selectLabelPositioner(state: CameraUIState): ViewState? {
        when {
            // A hidden shutter or broadcasting hides it; an open editor with exactly one mode
            // raises it by cornerRadius.
            state.isShutterHidden() || state.isBroadcasting() -> return shutterHidden
            state.isEditorOpened() && states.size == 1 -> return shutterRaised
            else -> return shutterShown
        }
    }

    private fun selectSideBarPositioner(state: CameraUIState, slot: Int): ViewState? {
        // Slot -1 is not rejected here; it reaches isQrScannerAt, which returns false. Extended
        // hides the panel only together with compact.
        if (state.isProcessing() || state.isFlipMode() || state.isRecording() || state.isBroadcasting() ||
                state.isExtended() && state.isCompact()) {
            return panelHidden
        }

        when {
            state.isEditorOpened() -> return panelHidden
            // The empty branches end the when and fall through to panelShown, so with several
            // modes, or one mode that is not the QR scanner, the panel shows. Only a single QR
            // scanner mode reaches the last two branches, and then the panel shows only with
            // locked tabs and an allowed side bar.
            states.size != 1 -> {
            }
            !isQrScannerAt(slot) -> {
            }
            state.isTabsLocked() && state.isSideBarAllowed() -> return panelShown
            else -> return panelHidden
        }

        return panelShown
    }
}
