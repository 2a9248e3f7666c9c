/*
 * Shows a row of friend avatars and a caption for a live broadcast, in one of two modes chosen by
 * a styled boolean attribute read once at construction. showFriends is the entry point: it clears
 * the row, adds up to three masked avatars and, in watch mode, a "+N" badge for the rest, then
 * sets the caption from either a name list with a plural suffix or a fixed watch string. The
 * avatar and badge helpers share the companion sizes, and a negative left margin makes
 * neighbouring items overlap. A zero count hides both the row and the caption.
 */
package com.vk.cameraui.widgets.friends

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.vk.core.extensions.TextViewExt
import com.vk.core.extensions.setMarginEnd
import com.vk.core.util.getDrawableCompat
import com.vk.core.util.Screen
import com.vk.core.util.StringUtils
import com.vk.core.view.MaskableFrameLayout
import com.vk.dto.user.UserProfile
import com.vk.imageloader.view.VKImageView
import com.vk.libvideo.live.base.DelimiterDigits
import com.vtosters.lite.R
import com.vtosters.lite.StyleableAttrs

class BroadcastFriendsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), BroadcastFriendsViewContract {
    override var presenter : BroadcastFriends? = null

    private val textView: TextView
    private val usersHolder: LinearLayout
    /**
     * Read from attribute index 0 of the BroadcastFriendsView styleable, and false when no
     * attributes are given; it drives the badge, caption choice and end margin in showFriends.
     */
    private val watchMode: Boolean

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.vk_cam_broadcast_friends, this, true)

        textView = findViewById(R.id.live_broadcast_friends_text)
        usersHolder = findViewById(R.id.live_broadcast_friends_users_holder)
        // Both children start hidden, so nothing shows until showFriends gets a nonzero count.
        usersHolder.visibility = View.GONE
        textView.visibility = View.GONE
        orientation = HORIZONTAL
        val a = if (attrs != null) context.obtainStyledAttributes(attrs, StyleableAttrs.BroadcastFriendsView) else null
        watchMode = a?.getBoolean(0, false) ?: false
        a?.recycle()
    }

    /**
     * Joins the given names, then appends a suffix. For example, names A, B, C with left 0 give
     * "A, B" + and_another_two + "C" + watch_stories_2, while left 5 gives "A, B, C" followed by
     * the join_and_others plural for 5.
     */
    private fun buildCountText(left: Int, users: List<UserProfile>, coHosts: Boolean): String {
        val builder = StringBuilder()
        users.forEachIndexed { index, profile ->
            builder.append(profile.name)
            if (users.size > 1) {
                if (index == users.size - 2) {
                    // When nobody is left over, the last two names are joined by and_another_two;
                    // otherwise every separator is a comma, because the plural suffix follows.
                    if (left == 0) {
                        builder.append(getContext().getString(R.string.and_another_two))
                    } else {
                        builder.append(", ")
                    }
                }
            }
            if (users.size > 1) {
                if (index < users.size - 2) {
                    builder.append(", ")
                }
            }
        }

        // Only the displayed number gets digit formatting; the plural form is chosen from the raw
        // left value.
        val count = DelimiterDigits.format(left)
        if (left == 0) {
            if (users.size == 1) {
                builder.append(getContext().getString(R.string.watch_stories_1))
            } else {
                builder.append(getContext().getString(R.string.watch_stories_2))
            }
        } else if (users.isEmpty()) {
            if (coHosts) {
                builder.append(
                    getContext().resources.getQuantityString(
                        R.plurals.join_only_2,
                        left,
                        count
                    )
                )
            } else {
                builder.append(
                    getContext().resources.getQuantityString(
                        R.plurals.join_only_1,
                        left,
                        count
                    )
                )
            }
        } else {
            if (coHosts) {
                builder.append(
                    getContext().resources.getQuantityString(
                        R.plurals.join_and_others_2,
                        left, count
                    )
                )
            } else {
                builder.append(
                    getContext().resources.getQuantityString(
                        R.plurals.join_and_others_1,
                        left, count
                    )
                )
            }
        }

        return builder.toString()
    }

    /**
     * Picks one of four fixed strings: the second flag chooses the videos pair or the streams
     * pair, and the first flag picks within it. showFriends passes "exactly one avatar shown" as
     * the first flag and coHosts as the second.
     */
    private fun getWatchText(more: Boolean, multipleStreams: Boolean): String {
        val resource = if (multipleStreams) {
            if (more) R.string.watch_videos_with else R.string.watch_video_with
        } else {
            if (more) R.string.watch_streams_count_1 else R.string.watch_streams_count_0
        }

        return getContext().getString(resource)
    }

    private fun addMoreBadge(left: Int) {
        val view = TextView(getContext())
        TextViewExt.setTextSizePx(
            view,
            Screen.dp(14)
        )
        view.setPaddingRelative(Screen.dp(8), 0, Screen.dp(8), 0)
        view.gravity = Gravity.CENTER
        view.setTextColor(Color.WHITE)
        view.setSingleLine(true)
        view.ellipsize = TextUtils.TruncateAt.END
        view.background = getContext().getDrawableCompat(R.drawable.counter_shape)
        view.text = "+${StringUtils.formatCount(left)}"
        view.typeface = ResourcesCompat.getFont(getContext(), R.font.vkpayfontfamily_700)
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, Screen.dp(28))
        // The negative margin pulls the badge 2dp over the last avatar, the same overlap used
        // between avatars.
        lp.leftMargin = avatarOverlap
        usersHolder.addView(view, lp)
    }

    private fun addUserAvatar(
        profile: UserProfile,
        index: Int,
        totalCount: Int,
        leftCount: Int
    ) {
        val maskableView = MaskableFrameLayout(getContext())
        val isLast = index == totalCount - 1
        // The last avatar gets a full oval mask unless, in watch mode, a badge will follow it;
        // every other avatar, and a last one followed by a badge, uses broadcast_mask.
        if ((isLast && !watchMode) || (watchMode && isLast && leftCount <= 0)) {
            val circle = ShapeDrawable(OvalShape())
            circle.intrinsicHeight = avatarSize
            circle.intrinsicWidth = avatarSize
            circle.paint.color = Color.BLACK
            maskableView.setPorterMode(5)
            maskableView.setMask(circle)
        } else {
            maskableView.setPorterMode(5)
            maskableView.setMask(
                ContextCompat.getDrawable(
                    getContext(),
                    R.drawable.broadcast_mask
                )
            )
        }
        val image = VKImageView(getContext())
        image.layoutParams = FrameLayout.LayoutParams(avatarSize, avatarSize)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.load(profile.photo)
        maskableView.addView(image)
        usersHolder.addView(maskableView)
        val lp = LayoutParams(avatarSize, avatarSize)
        // The first avatar keeps a zero margin and each later one shifts left by avatarOverlap, so
        // three 28dp avatars span 28*3 - 2*2 = 80dp.
        if (index > 0) {
            lp.leftMargin = avatarOverlap
        }
        maskableView.layoutParams = lp
    }

    override fun showFriends(
        users: List<UserProfile>?,
        count: Int,
        coHosts: Boolean
    ) {
        // A zero count only hides the children; old avatar views stay attached until the next
        // nonzero call clears them.
        if (count == 0) {
            usersHolder.visibility = View.GONE
            textView.visibility = View.GONE
        } else {
            usersHolder.visibility = View.VISIBLE
            textView.visibility = View.VISIBLE
            // Cleared on every nonzero call so repeated updates don't stack avatars. If users is
            // null, the row stays visible but empty and the caption keeps its earlier text.
            usersHolder.removeAllViews()
            users?.let {
                val avatars = it.take(maxVisibleUsers)
                // Zero when every counted friend has an avatar. It goes negative if count is below
                // the number of avatars taken, in which case no badge is added and the last avatar
                // gets the oval mask.
                val left = count - avatars.size
                avatars.forEachIndexed { index: Int, profile: UserProfile ->
                    addUserAvatar(profile, index, avatars.size, left)
                }
                if (watchMode && left > 0) {
                    addMoreBadge(left)
                }
                if (count == 0) {
                    textView.text = getContext().getString(R.string.watch_only_friend)
                    usersHolder.visibility = View.GONE
                } else {
                    textView.text = if (watchMode) {
                        getWatchText(avatars.size == 1, coHosts)
                    } else {
                        // Passes the capped avatars, so only the shown profiles are named and
                        // left counts everyone beyond them; e.g. 5 users and count 7 give left 4.
                        buildCountText(left, avatars, coHosts)
                    }
                }
                // Watch mode leaves 11dp after the row, and the name-list caption leaves 8dp.
                if (watchMode) {
                    usersHolder.setMarginEnd(Screen.dp(11))
                } else {
                    usersHolder.setMarginEnd(Screen.dp(8))
                }
            }
        }
    }

    companion object {
        /**
         * Caps how many avatars are drawn; everyone beyond this is counted in left.
         */
        private const val maxVisibleUsers = 3
        /**
         * Avatar side length in pixels, also used as the intrinsic size of the oval mask.
         */
        private val avatarSize = Screen.dpToPx(28f)
        private val avatarEdge = Screen.dpToPx(1f)
        /**
         * Negative so that each later avatar and the badge overlap the previous item by 2dp.
         */
        private val avatarOverlap = -Screen.dpToPx(2f)
    }

}
