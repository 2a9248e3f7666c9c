package com.vk.stories.editor.base

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.attachpicker.stickers.BitmapSticker
import com.vk.attachpicker.stickers.StickersDrawingViewGroup
import com.vk.attachpicker.stickers.selection.SelectionStickerCallbacks
import com.vk.attachpicker.stickers.selection.SelectionStickerView
import com.vk.attachpicker.stickers.selection.h.Sticker
import com.vk.attachpicker.stickers.text.TextSticker
import com.vk.attachpicker.stickers.text.TextStickerDialog
import com.vk.attachpicker.util.PickerStickers
import com.vk.bridges.AuthBridge
import com.vk.core.util.Screen
import com.vk.core.util.ToastUtils
import com.vk.dto.stories.model.GifItem
import com.vk.dto.stories.model.StickerType
import com.vk.imageloader.VKImageLoader
import com.vk.stickers.Stickers
import com.vk.stories.clickable.models.time.TimeStickerInfo
import com.vtosters.lite.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The story editor shown over the camera once a story's photo is taken: the photo with its
 * stickers, the sticker panel as a story opens it (stickers, emoji and GIFs), the text dialog whose
 * mentions and hashtags are clickable, and Done, which draws the stickers into the photo and hands
 * it on. The story's other clickable stickers (time, question, music, place, poll, link, countdown)
 * are not in this slice, so the panel offers none of them.
 */
open class BaseCameraEditorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), SelectionStickerCallbacks {

    private val photoView = ImageView(context)
    val stickersView = StickersDrawingViewGroup(context)
    private var photo: Bitmap? = null
    private var onDone: ((Bitmap) -> Unit)? = null
    private var panel: SelectionStickerView? = null

    init {
        // Preloading only for a signed-in user.
        if (AuthBridge.getInstance().isAuthorized()) {
            // Warmup stickers, as the photo editor does: the panel's search reads their words
            PickerStickers.preload()
            Stickers.preload()
        }
        setBackgroundColor(Color.BLACK)
        // Takes the taps that land on the editor, so they are not passed to the views beneath it.
        isClickable = true
        photoView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(photoView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        stickersView.setup(true, false)
        addView(stickersView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val buttons = LinearLayout(context)
        buttons.gravity = Gravity.CENTER
        button(buttons, R.string.selection_tab_stickers) { showStickerPanel() }
        button(buttons, R.string.attach_tooltip_text) { showTextDialog() }
        button(buttons, R.string.attach_text_done) { done() }
        // Added last, so the buttons are drawn and take touches above the photo and the stickers.
        addView(buttons, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    private fun button(row: LinearLayout, title: Int, action: () -> Unit) {
        val button = TextView(context)
        button.setText(title)
        button.setTextColor(Color.WHITE)
        button.setPadding(Screen.dp(16), Screen.dp(16), Screen.dp(16), Screen.dp(16))
        button.setOnClickListener { action() }
        row.addView(button)
    }

    /** Shows the photo to edit; Done hands the edited photo to `onDone`. */
    fun open(photo: Bitmap, onDone: (Bitmap) -> Unit) {
        this.photo = photo
        this.onDone = onDone
        photoView.setImageBitmap(photo)
    }

    fun showStickerPanel() {
        // The panel is created on first use and kept. Later openings reset the same view instead
        // of adding another.
        val shown = panel ?: SelectionStickerView(context, SelectionStickerView.OpenFrom.STORY, true, this).also {
            panel = it
            addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        shown.reset()
        shown.visibility = View.VISIBLE
        shown.onShown()
    }

    /** The text dialog of a story: its mentions and hashtags become the sticker's clickable areas. */
    fun showTextDialog() {
        // The cast throws unless the view sits in an Activity.
        val dialog = TextStickerDialog(context as Activity, true, TextStickerDialog.OnTextEnteredListener { text, info ->
            if (text.isNotEmpty()) {
                // Leaves 32 dp on each side but never goes below 64 dp, so a narrow or
                // not-yet-measured view still gets a usable sticker.
                stickersView.addSticker(TextSticker(Math.max(stickersView.measuredWidth - Screen.dp(64), Screen.dp(64)), text, info))
            }
        }, stickersView.clickableCounter, true)
        dialog.show()
    }

    /** The photo, at its own size, with the stickers drawn over it where they stand on the screen. */
    fun render(): Bitmap {
        // Throws if open() was never called.
        val source = photo!!
        // A mutable ARGB copy: the stickers are drawn into it, while the bitmap shown on screen
        // stays untouched.
        val out = source.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(out)
        val w = stickersView.width
        val h = stickersView.height
        // Before layout the view has no size, and the stickers are drawn at their screen
        // coordinates unmapped.
        if (w > 0 && h > 0) {
            // The photo is shown centre-cropped: the inverse of that places the screen's stickers on it.
            val scale = Math.max(w.toFloat() / source.width, h.toFloat() / source.height)
            val shown = Matrix()
            shown.setScale(scale, scale)
            shown.postTranslate((w - source.width * scale) / 2, (h - source.height * scale) / 2)
            val inverse = Matrix()
            shown.invert(inverse)
            canvas.concat(inverse)
        }
        stickersView.stickersStateCopy.draw(canvas, true)
        return out
    }

    private fun done() {
        onDone?.invoke(render())
    }

    private fun addPicture(url: String, type: StickerType, tag: String) {
        VKImageLoader.loadBitmap(Uri.parse(url))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bitmap ->
                close()
                // Sized against the view's shorter side; emoji get half of it.
                val size = Math.min(stickersView.measuredWidth, stickersView.measuredHeight)
                stickersView.addSticker(BitmapSticker(bitmap, if (type == StickerType.EMOJI) size / 2 else size, type, tag))
            }, { ToastUtils.showToast(R.string.attach_error) })
    }

    override fun onStickerSelected(sticker: Sticker) {
        // A sticker without a url adds nothing.
        sticker.url?.let { addPicture(it, StickerType.STICKER, sticker.tag) }
    }

    /**
     * The emoji's index becomes its tag.
     */
    override fun onEmojiIndexSelected(url: String, index: Int) = addPicture(url, StickerType.EMOJI, index.toString())

    override fun onEmojiSelected(url: String, description: String) = addPicture(url, StickerType.EMOJI, description)

    override fun onGifSelected(gifItem: GifItem) = addPicture(gifItem.url, StickerType.GIF, gifItem.id)

    override fun onSearchModeChanged(searchMode: Boolean) {}

    /**
     * The sticker kinds below add nothing in this editor.
     */
    override fun onTimeStickerSelected(timeStickerInfo: TimeStickerInfo?) {}

    /**
     * Hashtags and mentions are typed in the text dialog rather than added as stickers of their
     * own.
     */
    override fun onHashtagSelected() = showTextDialog()

    override fun onMentionSelected() = showTextDialog()

    override fun onQuestionSelected() {}

    override fun onMusicSelected() {}

    override fun onPlaceSelected() {}

    override fun onPollSelected() {}

    override fun onLinkSelected() {}

    override fun onCountdownSelected() {}

    override fun close() {
        panel?.visibility = View.GONE
    }

    /** Back closes the open sticker panel first; false when none is open, so back closes the editor. */
    fun onBackPressed(): Boolean {
        if (panel?.visibility != View.VISIBLE) return false
        close()
        return true
    }
}
