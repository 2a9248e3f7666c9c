/*
 * Binds one catalog row for a profile or a group with a follow toggle. createView must run first,
 * because bind and the click handlers use its lateinit views, and bind copies names, counters,
 * photo and verify badge from the UIBlockActionFollow into those views. A tap on the subscribe
 * icon goes through showUnfollowDialog when the owner is already followed. toggleSubscription then
 * flips the icon at once, and onClick sends the request through usersBridge. On success the local
 * profile or group is updated and a CatalogBlockChangedCommand is posted on commandsBus; on
 * failure the error is logged and a toast follows after a delay.
 */
package com.vk.catalog2.core.y

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.vk.api.base.ApiUtils
import com.vk.bridges.usersBridge
import com.vk.catalog2.core.R
import com.vk.catalog2.core.api.dto.ContentType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.actions.UIBlockActionFollow
import com.vk.catalog2.core.events.CatalogCommandsBus
import com.vk.catalog2.core.events.commands.CatalogBlockChangedCommand
import com.vk.catalog2.core.holders.common.ActionVh
import com.vk.catalog2.core.util.CatalogImageUtils
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.StringUtils
import com.vk.core.util.ThreadUtils
import com.vk.core.util.ToastUtils
import com.vk.core.utils.VerifyInfoHelper
import com.vk.dto.common.VerifyInfo
import com.vk.imageloader.view.VKImageView
import com.vk.log.L
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.vtosters.hooks.other.ThemesUtils

class ActionFollowVh(
    private val commandsBus: CatalogCommandsBus,
    private val imageUtils: CatalogImageUtils
) : ActionVh() {
    /**
     * Holds the block last passed to bind. It is null when that block was of another type, and
     * then every click handler does nothing.
     */
    private var follow: UIBlockActionFollow? = null

    private lateinit var titleView: TextView
    private lateinit var subscribeView: ImageView
    private lateinit var iconView: VKImageView
    private var subtitleView: TextView? = null
    private lateinit var iconMetaView: ImageView

    // Статус дружбы после переключения подписки
    private fun convertRelation(relation: Int?) = when (relation) {
        // Worked mapping: 3 and 2 swap, 1 becomes 0, -1 and 0 become 1, and null or any other
        // value becomes -1.
        3 -> 2
        2 -> 3
        1 -> 0
        -1, 0 -> 1
        else -> -1
    }

    /**
     * The icon is flipped before the request is sent, so the row shows the new state right away.
     * The view passed here must be the subscribe view, because onClick only sends the request when
     * the view id is R.id.subscribe.
     */
    private fun toggleSubscription(view: View) {
        follow?.let {
            updateSubscribeIcon(!it.isFollowed())
        }
        onClick(view)
    }

    private fun showUnfollowDialog(view: View, follow: UIBlockActionFollow) {
        val group = follow.group

        // A group with closed equal to 1 or 2 skips this block and gets the closed-group
        // confirmation below. A null group or any other closed value falls through to the profile
        // checks.
        if (group == null || group.closed != 2) {
            if (group == null || group.closed != 1) {
                val profile = follow.profile

                // Если это пользователь и его надо удалить из друзей
                if (profile != null && profile.friendStatus == 3) {
                    val builder = VkAlertDialog.Builder(titleView.context)
                    builder.setTitle(R.string.catalog_delete_friend)
                    builder.setMessage(R.string.catalog_remove_friend_confirmation_message)
                    builder.setPositiveButton(android.R.string.yes, DialogInterface.OnClickListener { _, _ -> toggleSubscription(view) })
                    builder.setNegativeButton(android.R.string.no, null)
                    builder.show()
                } else if (profile != null && profile.friendStatus == 1) {
                    val builder = VkAlertDialog.Builder(titleView.context)
                    builder.setTitle(R.string.catalog_delete_subscription)
                    builder.setMessage(R.string.catalog_remove_subscriber_confirmation_message)
                    builder.setPositiveButton(android.R.string.yes, DialogInterface.OnClickListener { _, _ -> toggleSubscription(view) })
                    builder.setNegativeButton(android.R.string.no, null)
                    builder.show()
                } else {
                    // Reached when there is no closed group and no profile with friendStatus 3 or
                    // 1, for example a group with closed 0. No confirmation is asked here.
                    toggleSubscription(view)
                }
                return
            }
        }

        // Подтверждение выхода из закрытой группы
        val builder = VkAlertDialog.Builder(titleView.context)
        builder.setTitle(R.string.leave_group)
        builder.setMessage(R.string.leave_closed_group_confirm)
        builder.setPositiveButton(android.R.string.yes, DialogInterface.OnClickListener { _, _ -> toggleSubscription(view) })
        builder.setNegativeButton(android.R.string.no, null)
        builder.show()
    }

    /**
     * Schedules ErrorToastTask with a delay of 500 through ThreadUtils instead of showing the
     * toast inside the error callback.
     */
    private fun postErrorToast(v: View, e: Throwable) = ThreadUtils.postDelayed(ErrorToastTask(v, e), 500)

    private fun bindVerifyInfo(info: VerifyInfo) {
        VerifyInfoHelper.bind(iconMetaView, false, info)
    }

    /**
     * A followed owner gets the added icon tinted with the secondary outline color, and others get
     * the add icon in the accent color. The !! throws if a drawable resource cannot be loaded.
     */
    private fun updateSubscribeIcon(isFollowed: Boolean) {
        if (isFollowed) {
            val color = VKThemeHelper.resolveColor(R.attr.icon_outline_secondary)
            val drawable = ContextCompat.getDrawable(subscribeView.context, R.drawable.ic_user_added_outline_24)!!
            DrawableCompat.setTint(drawable, color)
            subscribeView.setImageDrawable(drawable)
        } else {
            val color = ThemesUtils.getAccentColor()
            val drawable = ContextCompat.getDrawable(subscribeView.context, R.drawable.ic_user_add_outline_24)!!
            DrawableCompat.setTint(drawable, color)
            subscribeView.setImageDrawable(drawable)
        }
    }

    override fun release() = Unit

    override fun createView(inflater: LayoutInflater, parent: ViewGroup, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.catalog_video_subscribe_list_item, parent, false)

        titleView = view.findViewById(R.id.title)
        iconMetaView = view.findViewById(R.id.icon_meta)
        subtitleView = view.findViewById(R.id.subtitle)
        subscribeView = view.findViewById<ImageView>(R.id.subscribe).apply {
            // Only an already followed owner goes through the confirmation dialog, so following
            // takes a single tap.
            setOnClickListener(wrapClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    follow?.let {
                        if (it.isFollowed()) {
                            showUnfollowDialog(v, it)
                        } else {
                            toggleSubscription(v)
                        }
                    }
                }
            }))
        }
        iconView = view.findViewById<VKImageView>(R.id.icon).apply {
            hierarchy = GenericDraweeHierarchyBuilder(resources)
                    .setRoundingParams(RoundingParams.asCircle())
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build()
        }

        // Taps on the rest of the row reach onClick with the root view, whose id is not
        // R.id.subscribe, so they open the owner instead of toggling.
        view.setOnClickListener(wrapClickListener(this))

        return view
    }

    override fun bind(block: UIBlock) {
        // The safe cast leaves follow null for other block types, and then nothing below runs, so
        // the views keep what the previous bind put there.
        follow = block as? UIBlockActionFollow
        follow?.let {
            // Profile and group are handled in turn. If a block carries both, the group branch
            // runs second and overwrites the title, subtitle, photo and badge.
            it.profile?.let {
                // A count above zero with no description shows only the plural count. A count with
                // a description is joined through two_strings_concatenation. A zero count shows
                // only the description, which may be null.
                if (it.followersCount > 0) {
                    val quantityString = titleView.resources.getQuantityString(R.plurals.followers_count, it.followersCount, StringUtils.formatNumber(it.followersCount))
                    if (it.description == null) {
                        subtitleView?.setText(quantityString)
                    } else {
                        subtitleView?.setText(titleView.resources.getString(R.string.two_strings_concatenation, it.description, quantityString))
                    }
                } else {
                    subtitleView?.setText(it.description)
                }

                titleView.setText(it.fullName)
                imageUtils.setPlaceholder(iconView, ContentType.PROFILE)
                iconView.load(it.photo)
                bindVerifyInfo(it.verifyInfo)
            }

            it.group?.let {
                if (it.membersCount > 0) {
                    val quantityString = titleView.resources.getQuantityString(R.plurals.members_count, it.membersCount, StringUtils.formatNumber(it.membersCount))
                    if (it.description == null) {
                        subtitleView?.setText(quantityString)
                    } else {
                        subtitleView?.setText(titleView.resources.getString(R.string.two_strings_concatenation, it.description, quantityString))
                    }
                } else {
                    subtitleView?.setText(it.description)
                }

                titleView.setText(it.name)
                imageUtils.setPlaceholder(iconView, ContentType.GROUP)
                iconView.load(it.photo)
                bindVerifyInfo(it.verifyInfo)
            }

            // The icon is set from isFollowed on every bind, which replaces any earlier flip made
            // by toggleSubscription.
            updateSubscribeIcon(it.isFollowed())
        }
    }

    override fun onClick(v: View?) {
        val view = v ?: return
        follow?.let {
            if (view.id == R.id.subscribe) {
                val profile = it.profile
                val group = it.group

                // Without a profile or a group there is nothing to update, so no request is sent.
                if (profile == null && group == null) {
                    return
                }

                // These values are captured before the request, so the callbacks work from the
                // state before the toggle and not from whatever the block holds when the response
                // arrives.
                val wasFollowed = it.isFollowed()
                val wasRelation = it.profile?.friendStatus
                // A positive ownerId goes to the friends call, and zero or negative ids go to the
                // group call.
                if (it.ownerId > 0) {
                    // The callbacks run on the main thread, where the model and the views are
                    // touched.
                    usersBridge
                        .toggleSubscriptionFriendsRx(it.ownerId, wasFollowed)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<Int> {
                            override fun accept(integer: Int) {
                                // Example: wasRelation 3 stores 2, and wasRelation 1 stores 0. The
                                // Int emitted by the request is not used.
                                profile?.friendStatus = convertRelation(wasRelation)
                                commandsBus.post(CatalogBlockChangedCommand(it.key))
                            }
                        }, object : Consumer<Throwable> {
                            override fun accept(e: Throwable) {
                                // The error is logged, then shown as a delayed toast whose text
                                // comes from ApiUtils.getErrorMessage.
                                L.e(e)
                                postErrorToast(view, e)
                            }
                        })
                } else {
                    usersBridge
                        .toggleSubscriptionGroupRx(it.ownerId, wasFollowed)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(b: Boolean) {
                                // Membership is set to the opposite of the captured state, and the
                                // Boolean result is ignored.
                                group?.isMember = !wasFollowed
                                commandsBus.post(CatalogBlockChangedCommand(it.key))
                            }
                        }, object : Consumer<Throwable> {
                            override fun accept(e: Throwable) {
                                L.e(e)
                                postErrorToast(view, e)
                            }
                        })
                }
            } else {
                // Any tap other than one on the subscribe view opens the owner through usersBridge
                // with its ownerId.
                usersBridge.openCatchUpLink(view.context, it.ownerId, false, "")
            }
        }
    }

    /**
     * Keeps the view only to get a context when the delayed task runs.
     */
    private class ErrorToastTask(val view: View, val error: Throwable) : Runnable {
        override fun run() {
            ToastUtils.show(ApiUtils.getErrorMessage(view.context, error))
        }
    }
}
