/*
 * Holds the settings for opening the story camera and editor. Builder subclasses collect these
 * values through chained setters, and build() copies them into a new CameraParams; toIntent() puts
 * that result into an Intent for CreateStoryActivity. The object moves between screens by being
 * written to and read from a Serializer stream. serializeTo() and CREATOR.createFromSerializer()
 * must handle the fields in the same order and with matching types, because the stream carries no
 * field names. A few properties stay mutable after building, and serializeTo() writes whatever
 * they hold at that moment.
 */
package com.vk.cameraui.builder

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vk.cameraui.CameraUI
import com.vk.cameraui.StoryGalleryData
import com.vk.core.serialize.Serializer
import com.vk.dto.photo.Photo
import com.vk.dto.polls.Poll
import com.vk.dto.stories.StoryPostInfo
import com.vk.dto.stories.entities.StorySharingInfo
import com.vk.dto.stories.model.StoryAnswer
import com.vk.dto.stories.model.StoryEntryExtended
import com.vk.dto.stories.model.web.StoryBox
import com.vk.navigation.ActivityLauncher
import com.vk.stories.CreateStoryActivity
import com.vk.stories.StoriesController
import com.vk.stories.clickable.models.StoryMusicInfo

/**
 * The constructor is private, so instances come only from Builder.build() or from CREATOR reading
 * a stream. Properties declared with var (ref, entryPoint, musicTitle, captureEnabled,
 * galleryEnabled, subtitle, box) can be reassigned after construction; the rest are fixed.
 */
class CameraParams private constructor(
    var ref: String,
    var entryPoint: String,
    val state: CameraUI.States,
    val states: List<CameraUI.States>,
    val sharingInfo: StorySharingInfo?,
    val sourceId: Int,
    val sourceTitle: String?,
    val trackingId: String?,
    var musicTitle: String?,
    private val extraData: String?,
    var captureEnabled: Boolean,
    var galleryEnabled: Boolean,
    val entry: StoryEntryExtended?,
    val position: Int,
    var subtitle: String?,
    val maxDuration: Int,
    val title: String?,
    val caption: String?,
    val answer: StoryAnswer?,
    var box: StoryBox?,
    val postInfo: StoryPostInfo?,
    val poll: Poll?,
    val badgeCount: Int?,
    val allowReply: Boolean,
    val allowShare: Boolean,
    val galleryItems: List<StoryGalleryData>?,
    val autoPublish: Boolean,
    val muted: Boolean,
    val photo: Photo?,
    val clickableLabel: String?,
    val musicInfo: StoryMusicInfo?,
    val musicPreview: String?
) : Serializer.StreamParcelableAdapter() {

    // 1 when an entry or photo is attached, or a post or poll whose feature is enabled; otherwise 0
    val contentFlag: Int = if (entry != null || StoriesController.isPostStoriesEnabled() && postInfo != null || StoriesController.isPollStoriesEnabled() && poll != null || photo != null) 1 else 0

    /**
     * Reads the mutable ref property at call time, so a reassignment after construction is
     * reflected here.
     */
    fun ref(): String = ref

    /** The QR reader was opened to sign in on the web with a code (entry point "web_auth"). */
    fun isWebAuth(): Boolean = entryPoint == "web_auth"

    /**
     * True only when entry, sharingInfo, answer, postInfo and poll are all null. Photo, box,
     * galleryItems and the other fields are not checked, so params holding only a photo still
     * count as empty.
     */
    val isEmpty: Boolean
        get() = entry == null && sharingInfo == null && answer == null && postInfo == null && poll == null

    /**
     * Writes every field in constructor order, and createFromSerializer reads them back in the
     * same sequence. Adding, removing or reordering a write here needs the matching change there,
     * or every later read gets a misaligned value.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(ref)
        s.writeString(entryPoint)
        // state and states are written as Serializable values and cast back to CameraUI.States
        // when read.
        s.writeSerializable(state)
        s.writeSerializableList(states)
        s.writeStreamParcelable(sharingInfo)
        s.writeInt(sourceId)
        s.writeString(sourceTitle)
        s.writeString(trackingId)
        s.writeString(musicTitle)
        // extraData has no getter, but it is still written so the stream stays aligned with the
        // reader, which reads a string at this position.
        s.writeString(extraData)
        s.writeBoolean(captureEnabled)
        s.writeBoolean(galleryEnabled)
        s.writeStreamParcelable(entry)
        s.writeInt(position)
        s.writeString(subtitle)
        s.writeInt(maxDuration)
        s.writeString(title)
        s.writeString(caption)

        s.writeStreamParcelable(answer)
        s.writeStreamParcelable(box)
        s.writeStreamParcelable(postInfo)
        s.writeStreamParcelable(poll)
        // Uses the nullable variant so that a missing badge count comes back as null rather than
        // as a number.
        s.writeNullableInt(badgeCount)

        s.writeBoolean(allowReply)
        s.writeBoolean(allowShare)
        // A null list written here comes back as an empty list, because the reader substitutes
        // emptyList() when the stream yields null.
        s.writeStreamParcelableList(galleryItems)

        s.writeBoolean(autoPublish)

        s.writeBoolean(muted)

        s.writeStreamParcelable(photo)
        s.writeString(clickableLabel)

        s.writeStreamParcelable(musicInfo)
        s.writeString(musicPreview)
    }

    /**
     * Subclasses supply launch() and openEditor(); all other state lives here. Each setter returns
     * this, so calls can be chained in any order before build(). Defaults are state STORY with the
     * default state preset, sourceId 0, position -1, duration 0 and every flag false.
     */
    abstract class Builder constructor(
        private val ref: String,
        private val entryPoint: String
    ) {
        private var state: CameraUI.States = CameraUI.States.STORY
        private var states: List<CameraUI.States> = CameraUI.StatePresets.defaultStates()
        /**
         * build() passes vertical on as captureEnabled and horizontal as galleryEnabled. Both
         * start false, so neither is enabled unless asVertical(), asHorizontal() or applyQrMode()
         * is called.
         */
        private var vertical: Boolean = false
        private var horizontal: Boolean = false
        private var sharingInfo: StorySharingInfo? = null

        private var sourceId: Int = 0

        private var sourceTitle: String? = null
        private var extra: String? = null
        private var trackingId: String? = null

        private var subtitle: String? = null

        private var clickableLabel: String? = null
        private var duration: Int = 0
        private var entry: StoryEntryExtended? = null
        /**
         * Stays -1 unless setPosition() is called; build() passes it through unchanged.
         */
        private var position: Int = -1
        private var extraText: String? = null
        private var caption: String? = null
        private var title: String? = null
        private var answer: StoryAnswer? = null
        private var box: StoryBox? = null
        private var postInfo: StoryPostInfo? = null
        private var poll: Poll? = null
        private var badgeCount: Int? = null
        private var allowReply: Boolean = false
        /**
         * Only applyQrMode() sets this; there is no separate setter for it.
         */
        private var allowShare: Boolean = false
        private var galleryItems: List<StoryGalleryData>? = null
        private var autoPublish: Boolean = false
        private var muted: Boolean = false
        private var photo: Photo? = null
        private var musicInfo: StoryMusicInfo? = null
        private var musicPreview: String? = null

        fun setMusicPreview(musicPreview: String?): Builder {
            this.musicPreview = musicPreview
            return this
        }

        fun setSharingInfo(sharingInfo: StorySharingInfo?): Builder {
            this.sharingInfo = sharingInfo
            return this
        }

        fun setPosition(position: Int): Builder {
            this.position = position
            return this
        }

        fun setSource(id: Int, title: String?, trackingId: String?): Builder {
            this.sourceId = id
            this.sourceTitle = title
            this.trackingId = trackingId
            return this
        }

        /**
         * One call sets both the duration, passed on as maxDuration, and the autoPublish flag.
         * Changing one therefore means passing the other again.
         */
        fun setDuration(duration: Int, publish: Boolean): Builder {
            this.duration = duration
            this.autoPublish = publish
            return this
        }

        fun setState(state: CameraUI.States): Builder {
            this.state = state
            return this
        }

        fun setPhoto(photo: Photo?): Builder {
            this.photo = photo
            return this
        }

        fun setPoll(poll: Poll?): Builder {
            this.poll = poll
            return this
        }

        fun setPostInfo(postInfo: StoryPostInfo?): Builder {
            this.postInfo = postInfo
            return this
        }

        fun setAnswer(answer: StoryAnswer?): Builder {
            this.answer = answer
            return this
        }

        fun setBox(box: StoryBox?): Builder {
            this.box = box
            return this
        }

        fun setEntry(entry: StoryEntryExtended?): Builder {
            this.entry = entry
            return this
        }

        fun setCaption(caption: String?): Builder {
            this.caption = caption
            return this
        }

        fun setMusicInfo(musicInfo: StoryMusicInfo?): Builder {
            this.musicInfo = musicInfo
            return this
        }

        fun setBadgeCount(badgeCount: Int?): Builder {
            this.badgeCount = badgeCount
            return this
        }

        fun setSubtitle(subtitle: String?): Builder {
            this.subtitle = subtitle
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setClickableLabel(clickableLabel: String?): Builder {
            this.clickableLabel = clickableLabel
            return this
        }

        fun setAllowReply(allowReply: Boolean): Builder {
            this.allowReply = allowReply
            return this
        }

        fun setGalleryItems(data: List<StoryGalleryData>?): Builder {
            this.galleryItems = data
            return this
        }

        /**
         * Nothing in the builder clears muted once it has been set.
         */
        fun mute(): Builder {
            muted = true
            return this
        }

        fun setStates(states: List<CameraUI.States>): Builder {
            this.states = states
            return this
        }

        /**
         * Sets horizontal and clears vertical, so after build() galleryEnabled is true and
         * captureEnabled is false; asHorizontal() does the opposite. Whichever of the two is
         * called last wins.
         */
        fun asVertical(): Builder {
            horizontal = true
            vertical = false
            return this
        }

        fun asHorizontal(): Builder {
            vertical = true
            horizontal = false
            return this
        }

        /**
         * Installs the QR scanner state preset, selects QR_SCANNER as the current state, applies
         * asVertical() and turns on allowShare. Setters called afterwards still override these;
         * for example, a later setState(STORY) replaces QR_SCANNER.
         */
        fun applyQrMode(): Builder {
            setStates(CameraUI.StatePresets.qrScannerStates())
            setState(CameraUI.States.QR_SCANNER)
            asVertical()
            allowShare = true
            return this
        }

        /**
         * Creates a new CameraParams from the current builder values each time it is called, so
         * one builder can produce several instances. Some parameters take builder fields with
         * other names: musicTitle gets the value from setSubtitle(), captureEnabled gets vertical,
         * and galleryEnabled gets horizontal.
         */
        fun build(): CameraParams {
            return CameraParams(
                ref = ref,
                entryPoint = entryPoint,
                state = state,
                states = states,
                sharingInfo = sharingInfo,
                sourceId = sourceId,
                sourceTitle = sourceTitle,
                trackingId = trackingId,
                musicTitle = subtitle,
                extraData = extra,
                captureEnabled = vertical,
                galleryEnabled = horizontal,
                entry = entry,
                position = position,
                subtitle = extraText,
                maxDuration = duration,
                title = title,
                caption = caption,
                answer = answer,
                box = box,
                postInfo = postInfo,
                poll = poll,
                badgeCount = badgeCount,
                allowReply = allowReply,
                allowShare = allowShare,
                galleryItems = galleryItems,
                autoPublish = autoPublish,
                muted = muted,
                photo = photo,
                clickableLabel = clickableLabel,
                musicInfo = musicInfo,
                musicPreview = musicPreview,
            )
        }

        /**
         * Calls build() at this moment and stores the result under the key camera_params. Builder
         * changes made afterwards do not reach this Intent.
         */
        fun toIntent(context: Context): Intent {
            return Intent(context, CreateStoryActivity::class.java).apply {
                putExtra("camera_params", build())
            }
        }

        fun toDeepLinkIntent(context: Context): Intent {
            return Intent(
                Intent.ACTION_VIEW, Uri.parse("vkontakte://new_story"), context,
                CreateStoryActivity::class.java
            ).apply {
                putExtra("ref", ref)
                putExtra("entry_point", entryPoint)
            }
        }

        /**
         * Each subclass decides how the camera screen is started through the given launcher and
         * with which request code.
         */
        abstract fun launch(launcher: ActivityLauncher, requestCode: Int)

        abstract fun openEditor(context: Context)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<CameraParams> = object : Serializer.Creator<CameraParams> {
            override fun createFromSerializer(s: Serializer): CameraParams {
                // Reads the fields in the exact order that serializeTo() wrote them. ref and
                // entryPoint use !!, so a null string at either position throws
                // NullPointerException; serializeTo() always writes non-null values there because
                // both properties are non-null. Each nested object is read with its own class's
                // class loader.
                return CameraParams(
                    ref = s.readString()!!,
                    entryPoint = s.readString()!!,
                    state = s.readSerializable<CameraUI.States>() as CameraUI.States,
                    states = s.readSerializableList<CameraUI.States>() as List<CameraUI.States>,
                    sharingInfo = s.readStreamParcelable<StorySharingInfo>(StorySharingInfo::class.java.classLoader),
                    sourceId = s.readInt(),
                    sourceTitle = s.readString(),
                    trackingId = s.readString(),
                    musicTitle = s.readString(),
                    extraData = s.readString(),
                    captureEnabled = s.readBoolean(),
                    galleryEnabled = s.readBoolean(),
                    entry = s.readStreamParcelable<StoryEntryExtended>(StoryEntryExtended::class.java.classLoader),
                    position = s.readInt(),
                    subtitle = s.readString(),
                    maxDuration = s.readInt(),
                    title = s.readString(),
                    caption = s.readString(),
                    answer = s.readStreamParcelable<StoryAnswer>(StoryAnswer::class.java.classLoader),
                    box = s.readStreamParcelable<StoryBox>(StoryBox::class.java.classLoader),
                    postInfo = s.readStreamParcelable<StoryPostInfo>(StoryPostInfo::class.java.classLoader),
                    poll = s.readStreamParcelable<Poll>(Poll::class.java.classLoader),
                    badgeCount = s.readNullableInt(),
                    allowReply = s.readBoolean(),
                    allowShare = s.readBoolean(),
                    galleryItems = s.readStreamParcelableList(StoryGalleryData::class.java.classLoader!!) ?: emptyList(),
                    autoPublish = s.readBoolean(),
                    muted = s.readBoolean(),
                    photo = s.readStreamParcelable<Photo>(Photo::class.java.classLoader),
                    clickableLabel = s.readString(),
                    musicInfo = s.readStreamParcelable<StoryMusicInfo>(StoryMusicInfo::class.java.classLoader),
                    musicPreview = s.readString()
                )
            }

            // Allocates an array of size i filled with null, for the caller to fill.
            override fun newArray(i: Int): Array<CameraParams?> {
                return arrayOfNulls(i)
            }
        }
    }
}
