/*
 * Renders one community row in a catalog list: a name, a subtitle (the description, or a formatted
 * start time for type 1 groups), a round avatar, a verification mark and an optional join button.
 * createView must run before any bind, because it fills the lateinit views that bindGroup writes.
 * A tap on the row logs analytics and opens the group. A tap on the join button changes the
 * Group's membership fields at once, updates the icon, sends the request, and rolls the fields
 * back if the request fails. joinPending, hideAction and animator together track the done icon,
 * which fades out 5000 ms after a join unless the holder is rebound to another group.
 */
package com.vk.catalog2.core.holders.group

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.vk.api.base.showToastError
import com.vk.bridges.usersBridge
import com.vk.catalog2.core.R
import com.vk.catalog2.core.analytics.CatalogAnalyticsHelper
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockGroup
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.dialogs.actionspopup.ActionsPopup
import com.vk.core.extensions.capitalize
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.AppContextHolder
import com.vk.core.util.ThreadUtils
import com.vk.core.util.TimeUtils
import com.vk.core.util.ToastUtils
import com.vk.core.utils.createColoredText
import com.vk.core.utils.VerifyInfoHelper
import com.vk.dto.group.Group
import com.vk.extensions.setGone
import com.vk.extensions.setTintAttr
import com.vk.extensions.setVisible
import com.vk.imageloader.view.VKImageView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers

class GroupVh(private val layoutRes: Int,
              viewType: Int,
              private val analyticsHelper: CatalogAnalyticsHelper? = null,
              private val verifyEnabled: Boolean = false) : CatalogViewHolder, View.OnClickListener {

    /**
     * Set only by bind(block, position) and sent with every analytics event; it stays 0 if only
     * bind(block) is called.
     */
    var blockPosition: Int = 0
        private set

    /**
     * Holds the fade started by hideAction so bindGroup can cancel it when the view is reused.
     */
    var animator: ViewPropertyAnimator? = null

    private lateinit var title: TextView
    private lateinit var iconMeta: ImageView
    /**
     * Nullable because findViewById returns null when a layout lacks the view; every use goes
     * through a safe call.
     */
    private var subtitle: TextView? = null
    private lateinit var icon: VKImageView
    private var subscribeAction: ImageView? = null

    /**
     * The group last bound, mutated in place by toggleSubscription and restored by the error
     * handler in applySubscriptionState.
     */
    private var group: Group? = null

    /**
     * Only the latest subscription request is kept, and release disposes that one.
     */
    private var request: Disposable? = null

    override fun wrapClickListener(l: View.OnClickListener?): View.OnClickListener? {
        return super.wrapClickListener(l)
    }

    override fun createView(inflater: LayoutInflater, root: ViewGroup?, savedInstanceState: Bundle?): View? {
        val content = inflater.inflate(layoutRes, root, false)
        title = content.findViewById<TextView>(R.id.title).apply {
            setMaxLines(2)
        }
        iconMeta = content.findViewById(R.id.icon_meta)
        subtitle = content.findViewById(R.id.subtitle)
        icon = content.findViewById<VKImageView>(R.id.icon).apply {
            val hierarchyBuilder = GenericDraweeHierarchyBuilder(this.resources).apply {
                setRoundingParams(RoundingParams.asCircle())
                setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            }
            hierarchy = hierarchyBuilder.build()
        }
        icon.setPlaceholderColor(VKThemeHelper.resolveColor(R.attr.placeholder_icon_background))
        subscribeAction = content.findViewById<ImageView>(R.id.subscribe_action)?.apply {
            setOnClickListener(wrapClickListener { view ->
                group?.let { group ->
                    // Events that are not joined yet offer a sure and an unsure join
                    if (group.type == 1 && !group.isMember) {
                        ActionsPopup.Builder(view, true).apply {
                            addItem(R.string.group_event_join) { applySubscriptionState(true) }
                            addItem(R.string.group_event_join_unsure) { applySubscriptionState(false) }
                        }.build().show(false)
                    } else {
                        if (!group.isMember) {
                            // Only a join is logged, not a leave; isMember is checked here before
                            // applySubscriptionState flips it.
                            analyticsHelper?.logAction(CatalogAnalyticsHelper.SearchAnalyticsAction.JOIN_GROUP, blockPosition, analyticsSource, group.id, "group")
                        }
                        applySubscriptionState()
                    }
                }
            })
        }
        content.setOnClickListener(wrapClickListener(this))
        return content
    }

    override fun release() {
        request?.dispose()
    }

    override fun bind(block: UIBlock?) {
        // A null block, or one that is not a UIBlockGroup, fails the cast and throws.
        bindGroup((block as UIBlockGroup).group)
    }

    override fun bind(block: UIBlock?, position: Int) {
        super.bind(block, position)
        this.blockPosition = position
    }

    override fun bind(block: UIBlock?, position: Int, offset: Int) {
        super.bind(block, position, offset)
    }

    fun bindGroup(group: Group) {
        // Cancels a fade left over from an earlier group so it does not hide this group's button.
        animator?.cancel()
        title.text = group.name
        if (group.type == 1) {
            subtitle?.text = formatEventTime(AppContextHolder.context, group)
        } else {
            subtitle?.text = group.description
        }
        icon.load(group.photo)
        VerifyInfoHelper.bind(iconMeta, verifyEnabled, group.verifyInfo)

        // On a different group id, the pending hide and join flag belong to the old group and are
        // dropped. Rebinding the same group keeps them, so the done icon lasts until hideAction
        // runs; the !! cannot fail because the null check short-circuits.
        if (this.group == null || this.group!!.id != group.id) {
            subscribeAction?.let { view ->
                view.removeCallbacks(hideAction)
            }
            joinPending = false
        }

        this.group = group
        refreshSubscribeIcon()
    }

    override fun onClick(v: View?) {
        group?.let {
            analyticsHelper?.logAction(CatalogAnalyticsHelper.SearchAnalyticsAction.TAP, blockPosition, analyticsSource, it.id, "group")
            // The group id is passed negated, the same sign used for toggleSubscriptionRx.
            usersBridge.openCatchUpLink(v!!.context, -it.id)
        }
    }

    private val analyticsSource = "group"

    var joinPending: Boolean = false

    /**
     * joinPending is cleared as soon as the fade starts, not when it ends, so a refresh during the
     * fade falls to the plain member or non-member state.
     */
    val hideAction = Runnable {
        animator = subscribeAction?.animate()
        animator?.alpha(0.0f)?.setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                subscribeAction?.setGone()
            }
        })?.start()

        joinPending = false
    }

    private fun formatEventTime(context: Context, group: Group): CharSequence {
        // A zero start time means there is no date, so the description is shown as for other
        // groups.
        if (group.startTime == 0) return group.description

        // startTime is in seconds; it is scaled to milliseconds to compare with
        // TimeUtils.currentTime.
        val time = group.startTime * 1000L
        val currentTime = TimeUtils.currentTime()

        // Subtracting the remainder modulo 86400000 ms (one day) rounds down to the start of the
        // UTC day; for example, 90000000 becomes 86400000.
        val startDay = time - time % 86400000
        val currentDay = currentTime - currentTime % 86400000


        // Only events with a finish time can show as happening now: they must have started before
        // the current time and finish after it.
        if (group.finishTime > 0 && currentTime > time && currentTime < group.finishTime * 1000L) {
            return createColoredText(context.getString(R.string.event_time_now), R.attr.accent)
        }

        // A start before the beginning of today produces the past-event string.
        if (time < currentDay) {
            return context.getString(R.string.event_past, TimeUtils.langDate(group.startTime))
        }

        if (currentDay == startDay) {
            return createColoredText(TimeUtils.langDate(group.startTime), R.attr.accent)
        }

        // For example, currentDay 86400000 and startDay 172800000 match here, so an event starting
        // tomorrow gets the capitalized date in accent color.
        if (currentDay + 86400000 == startDay) {
            return createColoredText(TimeUtils.langDate(group.startTime).capitalize(), R.attr.accent)
        }

        // Any start day less than seven days ahead, such as currentDay plus 3 times 86400000, gets
        // the weekday form; later starts fall through to the plain date.
        if (currentDay + 7 * 86400000 > startDay) {
            return context.getString(R.string.event_on_this_week, TimeUtils.weekDay(group.startTime), TimeUtils.langDate(group.startTime))
        }

        return TimeUtils.langDate(group.startTime)
    }

    private fun applySubscriptionState(sure: Boolean = true) {
        group?.let { group ->
            val reason = group.memberStatus
            val subscribed = group.isMember
            val needsRequest = toggleSubscription()
            // Clears an earlier scheduled hide so repeated taps do not fade the new icon too
            // early.
            subscribeAction?.removeCallbacks(hideAction)

            // After the toggle the group is a member or at status 4, so the done icon shows and
            // hides itself after 5000 ms.
            if (group.isMember || group.memberStatus == 4) {
                subscribeAction?.let {
                    it.setImageResource(R.drawable.ic_done_outline_28)
                    it.setTintAttr(R.attr.icon_outline_secondary)
                    it.postDelayed(hideAction, 5000)
                }
                joinPending = true
            } else {
                // On a leave or withdrawal, the follow icon is restored to full alpha and made
                // visible, since an earlier fade may have left it transparent or gone.
                subscribeAction?.let {
                    it.setImageResource(R.drawable.ic_follow_outline_28)
                    it.setTintAttr(R.attr.accent)
                    it.setVisible()
                    it.alpha = 1.0f
                }
            }

            // Results arrive on the main thread because both consumers touch views. The sure flag
            // is false only from the unsure popup item.
            request = usersBridge.toggleSubscriptionRx(-group.id, needsRequest, null, sure)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SubscribeResultConsumer(needsRequest, group), Consumer { e: Throwable ->
                    group.memberStatus = reason
                    group.isMember = subscribed
                    // The holder may have been rebound while the request was in flight. The
                    // captured group's fields are restored either way, but the views are reset
                    // only if they still show this group.
                    if (this.group?.id == group.id) {
                        subscribeAction?.let { view ->
                            view.removeCallbacks(hideAction)
                        }

                        joinPending = false
                        refreshSubscribeIcon()
                    }
                    // The error toast is posted 500 ms later through ErrorReporter.
                    ThreadUtils.postDelayed(ErrorReporter(e), 500)
                })
        }
    }

    private class ErrorReporter(private val error: Throwable) : Runnable {
        override fun run() {
            error.showToastError()
        }
    }

    /**
     * wasFollowing receives the flag that toggleSubscription returned; the Boolean result t is not
     * read.
     */
    private class SubscribeResultConsumer(val wasFollowing: Boolean, private val group: Group) : Consumer<Boolean> {
        override fun accept(t: Boolean) {
            // Kotlin binds && tighter than ||, so the closed or private check is grouped and the
            // request toast shows only when the membership was not being withdrawn.
            val beenRequested = !wasFollowing && (group.isClosed() || group.isPrivate())
            if (beenRequested) {
                ToastUtils.showToast(R.string.community_send_request_toast)
            }
        }
    }

    private fun refreshSubscribeIcon() {
        group?.let { group ->
            if (!joinPending || !(group.isMember || group.memberStatus == 4)) {
                subscribeAction?.removeCallbacks(hideAction)
                joinPending = false
                if (group.isMember) {
                    subscribeAction?.setGone()
                } else {
                    subscribeAction?.let {
                        it.setImageResource(R.drawable.ic_follow_outline_28)
                        it.setTintAttr(R.attr.accent)
                        it.setVisible()
                        it.alpha = 1.0f
                    }
                }
            } else {
                // Keeps the done icon without restarting the timer, because hideAction is already
                // posted.
                subscribeAction?.let {
                    it.setImageResource(R.drawable.ic_done_outline_28)
                    it.setTintAttr(R.attr.icon_outline_secondary)
                }
            }
        }
    }

    // Returns true when the membership or a pending request is being withdrawn
    fun toggleSubscription(): Boolean {
        var needsRequest = false
        group?.let {
            val alreadySubscribed = it.isMember
            // Status 4 is cleared to 0 with no membership and reported as a withdrawal.
            if (it.memberStatus == 4) {
                it.isMember = false
                it.memberStatus = 0
                needsRequest = true
            } else if (it.isClosed() || it.isPrivate() && !alreadySubscribed) {
                it.isMember = false
                it.memberStatus = 4
            } else {
                // Otherwise membership is simply flipped, with status 1 for members and 0 for
                // others. For example, a member becomes a non-member at status 0 and the method
                // returns true.
                it.isMember = !it.isMember
                it.memberStatus = if (it.isMember) 1 else 0
                needsRequest = !it.isMember
            }
        }
        return needsRequest
    }
}
