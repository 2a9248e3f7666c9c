/*
 * Shows one community invitation in a catalog list: group photo, name, member count and inviter,
 * then either accept and decline buttons or a status line. createView inflates the layout, wires
 * the clicks and subscribes to profileBus, so it must run before bind, which fills those views.
 * Accepting or declining shows the new status at once and then sends GroupsJoin or GroupsLeave; on
 * failure the buttons come back if the holder still shows the same group. Status events for the
 * bound group change the status too, and showing either status, like release, disposes the bus
 * subscription.
 */
package com.vk.catalog2.core.holders.group

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.api.base.showToastError
import com.vk.api.groups.GroupsJoin
import com.vk.api.groups.GroupsLeave
import com.vk.bridges.usersBridge
import com.vk.catalog2.core.R
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockGroup
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.dialogs.actionspopup.ActionsPopup
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.core.events.GroupInvitationAnswered
import com.vk.core.events.UpdateGroupInvitationStatus
import com.vk.core.events.profileBus
import com.vk.core.utils.SpannableUtils
import com.vk.core.utils.createSpacer
import com.vk.core.view.links.LinkedTextView
import com.vk.dto.group.Group
import com.vk.extensions.hide
import com.vk.extensions.show
import com.vk.imageloader.view.VKImageView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class GroupInviteVh(private val layoutId: Int) : CatalogViewHolder, View.OnClickListener {

    private var currentGroup: Group? = null
    private var uiBlockGroup: UIBlockGroup? = null
    /**
     * Assigned only by subscribeToEvents during createView; disposing it earlier throws because
     * the property is lateinit.
     */
    private lateinit var observable: Disposable
    lateinit var groupPhotoView: VKImageView
    lateinit var invitedPhotoView: VKImageView

    lateinit var title: TextView
    lateinit var info: TextView

    lateinit var postStatus: LinkedTextView

    lateinit var buttons: ViewGroup
    lateinit var acceptInviteButton: View
    lateinit var declineInviteButton: View

    fun getUiBlockGroup(): UIBlockGroup? {
        return uiBlockGroup
    }

    fun getGroup(): Group? {
        return currentGroup
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(layoutId, parent, false)

        with(view) {
            groupPhotoView = findViewById(R.id.group_photo)
            invitedPhotoView = findViewById(R.id.invited_photo)
            title = findViewById(R.id.title)
            info = findViewById(R.id.info)
            postStatus = findViewById(R.id.post_status)
            buttons = findViewById(R.id.button_layout)
            acceptInviteButton = findViewById(R.id.positive_button)
            declineInviteButton = findViewById(R.id.negative_button)

            acceptInviteButton.setOnClickListener(this@GroupInviteVh)
            declineInviteButton.setOnClickListener(this@GroupInviteVh)
            invitedPhotoView.setOnClickListener(this@GroupInviteVh)

            setOnClickListener(this@GroupInviteVh)

            subscribeToEvents()
        }

        return view
    }

    override fun release() {
        observable.dispose()
    }

    override fun bind(block: UIBlock) {
        // Any block other than a UIBlockGroup makes this cast throw ClassCastException.
        val blockGroup = block as UIBlockGroup

        currentGroup = blockGroup.group
        uiBlockGroup = blockGroup

        currentGroup?.let { group ->
            groupPhotoView.load(group.photo)

            title.text = group.name

            // The member count both picks the plural form and is the value formatted into it.
            val membersCount = info.context.resources.getQuantityString(R.plurals.community_members, group.membersCount, group.membersCount)

            // A user inviter wins over an inviting group; with neither, both photo and name are
            // null, and with only inviterGroup set its photo and name are used.
            val data = group.inviter?.let {
                Pair(it.photo, it.fullName)
            } ?: group.inviterGroup?.let {
                Pair(it.photo, it.name)
            } ?: Pair(null, null)

            val url = data.first
            val name = data.second

            // The photo is shown when there is an inviter and hidden otherwise, so a reused holder
            // matches the group it is bound to.
            if (group.inviter != null || group.inviterGroup != null) {
                invitedPhotoView.show()
                invitedPhotoView.load(url)
            } else invitedPhotoView.hide()

            // A missing inviter name is passed as an empty string, so the description still
            // formats.
            info.text = info.context.getString(R.string.community_catalog_invite_description, membersCount,
                    name ?: "")

            // Membership is checked first, so a member shows the accepted status even when the
            // block is selected; a selected non-member shows declined. Both status branches
            // dispose the bus subscription, so this holder gets no further status events after
            // them.
            when {
                group.isMember -> showAcceptedStatus()
                blockGroup.isSelected -> showDeclinedStatus()
                else -> showActionButtons()
            }
        }
    }

    override fun onClick(v: View) {
        val group = currentGroup ?: return

        when (v.id) {
            // Groups of type 1 get a popup with two join choices; the unsure choice passes false
            // here, which GroupsJoin receives negated as true.
            R.id.positive_button -> if (group.type == 1) {
                val menu = ActionsPopup.Builder(v, true)
                menu.addItem(R.string.group_event_join) { joinGroup(true) }
                menu.addItem(R.string.group_event_join_unsure) { joinGroup(false) }
                menu.build().show(false)
            } else {
                joinGroup(true)
            }
            // Open groups are left at once; closed or private ones ask first, and a group that is
            // both gets the closed-group message.
            R.id.negative_button -> if (!group.isClosed() && !group.isPrivate()) {
                leaveGroup()
            } else {
                val context = v.context

                VkAlertDialog.Builder(context).apply {
                    setTitle(R.string.leave_invited_group)
                    setMessage(when {
                        group.isClosed() -> R.string.leave_invited_closed_group_confirm
                        else -> R.string.leave_invited_private_group_confirm
                    })
                    setPositiveButton(R.string.yes, DialogInterface.OnClickListener { _, _ ->
                        leaveGroup()
                    })
                    setNegativeButton(R.string.no, null)
                }.show()
            }
            // Any other click, such as on the root view, opens the group profile by its negated
            // id, so group 42 opens profile -42.
            R.id.invited_photo -> usersBridge.openProfile(v.context, group.inviterId)
            else -> usersBridge.openProfile(v.context, -group.id)
        }
    }

    /**
     * The accepted status is shown before the request finishes; the error handler compares ids
     * because the holder may have been rebound to another group meanwhile.
     */
    private fun joinGroup(joinPosted: Boolean) {
        currentGroup?.let { group ->
            showAcceptedStatus()
            GroupsJoin(group.id, !joinPosted).toUiObservable()
                .subscribe(Consumer { acceptInvite() }, Consumer { fail ->
                    fail.showToastError()
                    val groupId = group.id
                    if (groupId == currentGroup?.id) {
                        showActionButtons()
                    }
                })
        }
    }

    private fun leaveGroup() {
        currentGroup?.let { group ->
            showDeclinedStatus()
            GroupsLeave(group.id).toUiObservable()
                .subscribe(Consumer {
                    // A successful leave runs the same acceptInvite as a join, marking the block
                    // answered.
                    uiBlockGroup?.let {
                        acceptInvite()
                    }
                }, Consumer { fail ->
                    fail.showToastError()
                    val groupId = group.id
                    if (groupId == currentGroup?.id) {
                        showActionButtons()
                    }
                })
        }
    }

    private fun showActionButtons() {
        buttons.show()
        postStatus.hide()
    }

    private fun showAcceptedStatus() {
        buttons.hide()
        postStatus.show()

        val text = SpannableStringBuilder()
        val doneDrawable = SpannableUtils(R.drawable.ic_done_16).apply {
            setVerticalAlign(SpannableUtils.getDefaultSize())
            setTintAlpha()
        }.buildSpannable(postStatus.context)
        // An 8f spacer separates the done icon from the accepted text.
        text.append(doneDrawable).append(createSpacer(8f))
        text.append(postStatus.context.getString(R.string.community_catalog_invite_accepted))

        postStatus.setText(text)

        observable.dispose()
    }

    private fun showDeclinedStatus() {
        buttons.hide()
        postStatus.show()

        val text = SpannableStringBuilder()
        text.append(postStatus.context.getString(R.string.community_catalog_invite_declined))

        postStatus.setText(text)

        observable.dispose()
    }

    private fun handleStatusEvent(event: UpdateGroupInvitationStatus) {
        // Event ids may arrive negative, so the absolute value is compared: an event for -42
        // matches group 42.
        if (Math.abs(event.groupId) != currentGroup?.id) {
            return
        }

        if (event.isDeclined) {
            showDeclinedStatus()
        } else {
            showAcceptedStatus()
        }
    }

    private fun subscribeToEvents() {
        // Only type 4 events are handled and are cast to UpdateGroupInvitationStatus; all other
        // types are ignored.
        observable = profileBus.events.subscribe(Consumer {
            when (it.type) {
                // invitation status of a group has changed
                4 -> handleStatusEvent(it as UpdateGroupInvitationStatus)
            }
        })
    }

    /**
     * GroupInvitationAnswered is sent only the first time a block is answered; marking it selected
     * stops repeats and makes a later bind of a non-member show the declined status.
     */
    private fun acceptInvite() {
        uiBlockGroup?.let { uiBlockGroup ->
            if (!uiBlockGroup.isSelected) {
                profileBus.send(GroupInvitationAnswered())
            }

            uiBlockGroup.isSelected = true
        }
    }
}
