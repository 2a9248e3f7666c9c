/*
 * Renders an artist header from a UIBlockMusicArtist: name, photo, follow toggle, genre line and a
 * listen-all button. createView inflates the layout and caches the views, and bind fills them, so
 * createView must come first. Clicks use the bound block either to play its play action or to
 * follow or unfollow the artist through MusicArtistModel. The subscription field holds an
 * in-flight follow request, so taps are ignored until it finishes, and release disposes of it.
 */
package com.vk.catalog2.core.holders.music.artist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import base.helpers.graphics.image.blur.BlurTransform
import com.facebook.imagepipeline.request.BasePostprocessor
import com.vk.catalog2.core.ColorResources
import com.vk.catalog2.core.DimenResources
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockMusicArtist
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.ui.Font
import com.vk.core.util.DrawableUtils
import com.vk.core.util.Screen
import com.vk.core.util.getDimenPx
import com.vk.extensions.findView
import com.vk.extensions.setVisible
import com.vk.imageloader.view.VKImageView
import com.vk.music.common.MusicPlaybackLaunchContext
import com.vk.music.model.MusicArtistModel
import com.vk.music.player.PlayerModel
import io.reactivex.disposables.Disposable
import kotlin.math.min

class ArtistInfoVh(
        postprocessor: BasePostprocessor?,
        private val playerModel: PlayerModel,
        private val artistModel: MusicArtistModel
) : CatalogViewHolder, View.OnClickListener {

    /**
     * A null postprocessor argument falls back to BlurTransform(25); it is applied only to artists
     * marked needsBlur.
     */
    private val postprocessor = postprocessor ?: BlurTransform(25)
    private lateinit var image: VKImageView
    private lateinit var subscribeToggle: ImageView
    private lateinit var artistGenre: TextView
    private lateinit var listenBtn: View
    private var nameView: TextView? = null

    /**
     * Non-null while a follow or unfollow request is pending; each callback resets it to null.
     */
    private var subscription: Disposable? = null
    private var artistBlock: UIBlockMusicArtist? = null
    /**
     * Fallback photo width used while the image view still reports zero width.
     */
    private var imageWidth = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.catalog_artist_info, container, false)

        nameView = view.findViewById(ViewIds.artist_name)
        nameView?.typeface = Font.Medium.typeface

        val headerBackground = view.findView<View>(ViewIds.artist_header_background)
        headerBackground.background = ContextCompat.getDrawable(headerBackground.context, ColorResources.music_artist_bg_color)

        image = view.findView(ViewIds.artist_header_image)

        // The toggle gets this holder as its listener directly, while the listen button gets a
        // wrapped listener.
        subscribeToggle = view.findView<ImageView>(ViewIds.subscription_state).apply {
            setOnClickListener(this@ArtistInfoVh)
        }

        artistGenre = view.findView(ViewIds.artist_genre)

        listenBtn = view.findView<View>(ViewIds.artist_listen_all).apply {
            setOnClickListener(wrapClickListener(this@ArtistInfoVh))
        }

        // Only an ImageView button gets the black-tinted play icon; any other view type keeps its
        // inflated look.
        listenBtn.let { button ->
            if (button is ImageView) {
                button.setImageDrawable(DrawableUtils.tintedDrawable(view.context, playIconRes, ColorResources.black))
            }
        }

        // Width used to pick a photo size before the view is measured; the smaller of the
        // screen width and 800dp.
        imageWidth = min(Screen.screenWidth(view.context), Screen.dp(800))

        view.context.getDimenPx(DimenResources.music_artist_header_bottom_margin_genre_no)
        return view
    }

    /**
     * Disposing stops a pending follow request from running its callbacks after the holder is
     * released.
     */
    override fun release() {
        subscription?.dispose()
        subscription = null
    }

    override fun bind(block: UIBlock) {
        val artistBlock = block as? UIBlockMusicArtist ?: return

        this.artistBlock = artistBlock

        val artist = artistBlock.artist

        nameView?.text = artist.name

        if (artist.needsBlur) image.setPostprocessor(postprocessor)
        // isFollowed is checked first, so a followed artist shows the done icon even if canFollow
        // is also true; with neither flag set, the toggle is hidden.
        when {
            artist.isFollowed -> {
                subscribeToggle.setVisible(true)
                subscribeToggle.setImageResource(doneIconRes)
            }
            artist.canFollow -> {
                subscribeToggle.setVisible(true)
                subscribeToggle.setImageResource(addIconRes)
            }
            else -> subscribeToggle.setVisible(false)
        }
        artist.photo?.let { photo ->
            val w = when {
                // Before layout the measured width is 0, so imageWidth is used instead.
                image.width > 0 -> image.width
                else -> imageWidth
            }
            // No photo is loaded if findNearestWidth finds no size or the size has no url.
            photo.findNearestWidth(w)?.url?.let {
                image.load(it)
            }
        }
        // joinToString separates names with ", " and turns a null name into an empty string, so
        // names "Rock" and null give "Rock, "; a null list hides the genre view.
        val genres = artist.genres?.joinToString { it.name ?: "" } ?: ""
        artistGenre.setVisible(genres.isNotEmpty())
        artistGenre.text = genres

        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no play
        // action.
        listenBtn.visibility = when (artistBlock.playAction) {
            null -> View.INVISIBLE
            else -> View.VISIBLE
        }
    }

    /**
     * Fades the button, genre and toggle together; the name and photo keep their alpha.
     */
    fun setContentAlpha(alpha: Float) {
        listenBtn.alpha = alpha
        artistGenre.alpha = alpha
        subscribeToggle.alpha = alpha
    }

    override fun onClick(v: View?) {
        // Clicks that arrive before any artist block is bound do nothing.
        val block = artistBlock ?: return
        when (v?.id) {
            ViewIds.artist_listen_all -> {
                // Plays the block named by the play action, passing its shuffle flag.
                block.playAction?.blockId?.let {
                    playerModel.playBlock(it, block.playAction.isShuffle, MusicPlaybackLaunchContext.fromSectionSource(block.ref))
                }
            }
            ViewIds.subscription_state -> {
                val artist = block.artist ?: return
                // Taps are ignored while a request is pending.
                if (subscription != null) return
                if (artist.isFollowed) {
                    // On success the toggle shows the add icon and stays visible only if the
                    // artist's canFollow is true; on error only subscription is cleared, so the
                    // icon does not change.
                    subscription = artistModel
                            .unfollow(artist, MusicPlaybackLaunchContext.fromSectionSource(block.ref))
                            .subscribe({ _ ->
                                subscription = null
                                subscribeToggle.setVisible(artist.canFollow)
                                subscribeToggle.setImageResource(addIconRes)
                            }, {
                                subscription = null
                            })
                } else if (artist.canFollow) {
                    // Success switches to the done icon; visibility is untouched because canFollow
                    // already made the toggle visible in bind.
                    subscription = artistModel
                            .follow(artist, MusicPlaybackLaunchContext.fromSectionSource(block.ref))
                            .subscribe({ _ ->
                                subscription = null
                                subscribeToggle.setImageResource(doneIconRes)
                            }, {
                                subscription = null
                            })
                }
            }
        }
    }

    /**
     * Icon resources shared by the toggle states and the listen button.
     */
    companion object {
        @DrawableRes
        private val doneIconRes = DrawableResources.ic_done_16
        @DrawableRes
        private val addIconRes = DrawableResources.ic_add_16
        @DrawableRes
        private val playIconRes = DrawableResources.ic_play_24
    }

}
