/*
 * Binds a UIBlockProfilesList to a friends-birthday card. The card shows a title built from users'
 * names, with a tappable span on each name, the first profile's photo, and a strip of the
 * remaining photos. A button appears when the first user's birthday is today. createView must run
 * before bind, because bind writes to the lateinit views. bind stores the block, which the click
 * handlers and release then read, so clicks before a successful bind do nothing. Analytics record
 * user and block views on bind, and a block hide on release.
 */
package com.vk.catalog2.core.holders.friends

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.vk.bridges.FriendsBridge
import com.vk.bridges.usersBridge
import com.vk.catalog2.core.CatalogStringIds
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.analytics.CatalogAnalyticsHelper
import com.vk.catalog2.core.api.dto.CatalogUserMeta
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockProfilesList
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.util.Screen
import com.vk.core.view.PhotoStripView
import com.vk.core.view.links.ClickableLinkSpan
import com.vk.core.view.links.LinkedTextView
import com.vk.imageloader.view.VKImageView

class FriendsBirthdaysPackableVh(
    private val analyticsHelper: CatalogAnalyticsHelper?
) : CatalogViewHolder, View.OnClickListener {

    private lateinit var title: LinkedTextView
    private lateinit var firstPhoto: VKImageView
    private lateinit var photos: PhotoStripView
    private lateinit var button: ImageView

    /**
     * Last successfully bound block; it stays null until bind gets a non-empty profile list.
     */
    private var block: UIBlockProfilesList? = null

    /**
     * Link span for one user's name in the title; a click opens that user's catch-up link with
     * source "friends" and the user's track code, while a long click is ignored.
     */
    inner class ProfileLinkSpan(private val meta: CatalogUserMeta) : ClickableLinkSpan(null) {

        init {
            setClickable(true)
        }

        override fun onClick(context: Context?) {
            context?.let {
                usersBridge.openCatchUpLink(
                    context,
                    meta.userId,
                    false,
                    "friends",
                    meta.trackCode)
            }
        }

        override fun onLongClick(context: Context?) {
        }
    }

    companion object

    /**
     * Looks up the first user with a matching userId; a null result just means no track code is
     * passed on.
     */
    private fun findUserMetaById(block: UIBlockProfilesList, id: Int): CatalogUserMeta? {
        return block.users.firstOrNull { it.userId == id }
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(LayoutIds.catalog_friends_birthdays_packable, parent, false)

        title = root.findViewById(ViewIds.title) as LinkedTextView
        firstPhoto = root.findViewById(ViewIds.first_photo) as VKImageView
        button = root.findViewById(ViewIds.button) as ImageView

        root.setOnClickListener(this)
        firstPhoto.setOnClickListener(this)
        button.setOnClickListener(this)

        photos = root.findViewById(ViewIds.photos) as PhotoStripView
        photos.setPadding(Screen.dp(8))
        photos.setListener(object : PhotoStripView.Listener {
            override fun onPhotoClick(view: PhotoStripView, index: Int) {
                // Strip slot i shows profiles[i + 1], because profile 0 sits in firstPhoto;
                // tapping slot 0 opens profiles[1] and tracks users[1].
                block?.let {
                    // полоска фото начинается со второго профиля
                    if (index < it.profiles.size) {
                        val id = it.profiles[index + 1].uid
                        analyticsHelper?.trackUserClick(it.users[index + 1])
                        usersBridge.openCatchUpLink(
                            photos.context,
                            id,
                            false,
                            "friends",
                            findUserMetaById(block!!, id)?.trackCode)
                    }
                }
            }
        })

        return root
    }

    override fun release() {
        // отсылаем аналитику
        block?.let { analyticsHelper?.trackBlockHide(it) }
    }

    override fun bind(block: UIBlock) {
        (block as? UIBlockProfilesList)?.let { block ->
            if(block.profiles.isEmpty()) return
            title.text = buildTitle(block)
            firstPhoto.load(block.profiles[0].photo)

            photos.clear()
            val count = block.profiles.size
            // With four profiles, the strip gets three slots loaded from profiles 1 to 3; a single
            // profile leaves the strip cleared.
            if (count >= 2) {
                photos.setCount(count - 1)
                for (i in 1 until count) {
                    photos.load(i - 1, block.profiles[i].photo)
                }
            }

            button.visibility = if (isBirthdayToday(block)) View.VISIBLE else View.GONE

            // отсылаем аналитику
            block.users.forEach { analyticsHelper?.trackUserView(it)}
            analyticsHelper?.trackBlockView(block)
            this.block = block
        }
    }

    private fun isBirthdayToday(block: UIBlockProfilesList): Boolean {
        // Only the first user's isToday flag decides the button and the title wording for the
        // whole block.
        return !block.users.isEmpty() && block.users[0].isToday
    }

    private fun buildTitle(block: UIBlockProfilesList): SpannableString {
        val ctx = title.context

        // в заголовок попадают только пользователи с именем
        val users = block.users.filter { it.name != null }
        val count = users.size

        // One name is used as is; two give "A" and "B" through the and-string; three give "A, B"
        // and "C"; five named users take the plural form with quantity 4, meaning the first name
        // plus four more.
        val names = when {
            count == 1 -> users[0].name
            count <= 3 -> {
                val firsts = when (count) {
                    3 -> "${users[0].name}, "+users[1].name
                    else -> "${users[0].name}"
                }
                val last = when (count) {
                    3 -> users[2].name
                    else -> users[1].name
                }
                ctx.getString(StringResources.friends_catalog_and, firsts, last)
            }
            else -> ctx.resources.getQuantityString(
                CatalogStringIds.friends_catalog_and_more_people, count -1, block.users[0].name, count -1)
        }

        val resId = if (isBirthdayToday(block) ) StringResources.friends_catalog_today_birthday
                                               else StringResources.friends_catalog_tomorrow_birthday
        val text = ctx.getString(resId, names)
        val spannable = SpannableString(text)
        // Each named user gets a span over the first place their name occurs in the formatted
        // text; a name the string does not contain stays plain.
        users.forEach { user ->
            val name = user.name!!
            val idx = text.indexOf(name, startIndex = 0)
            if (idx >= 0) spannable.setSpan(ProfileLinkSpan(user), idx, idx + user.name!!.length, 0)
        }
        return spannable
    }

    /**
     * Dispatches on the clicked view's id; a click on any other id is ignored.
     */
    override fun onClick(v: View?) {
        block?.let { block ->
            when (v?.id) {
                ViewIds.first_photo -> {
                    val id = block.profiles[0].uid
                    analyticsHelper?.trackUserClick(block.users[0])
                    usersBridge.openCatchUpLink(v!!.context, id, false, "friends", findUserMetaById(block, id)?.trackCode)
                }
                ViewIds.button -> {
                    // Passes every profile uid, not just the named ones, to inviteFriends with
                    // source "friends_birthday".
                    val ids = block.profiles.map { it.uid }
                    FriendsBridge.instance.inviteFriends(v!!.context, ids, "friends_birthday")
                }
                ViewIds.birthdays_layout_root -> {
                    FriendsBridge.instance.blockFriend(v!!.context, "friends_birthday")
                }
            }
        }
    }
}
