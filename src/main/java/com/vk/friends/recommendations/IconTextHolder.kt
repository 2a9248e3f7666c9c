/*
 * Drives one tappable row in the friend search list. The row shows an icon and a title taken as
 * resource ids from a SearchFriendsItem, plus up to three user avatars set through setIcons. A tap
 * dispatches on the item id: it opens phone search, opens people nearby after a location
 * permission request, opens a QR camera after a camera permission request, or shares the item's
 * link. The Factory companion builds the four row items. MilkshakeHelper.isEnabled() picks between
 * two sets of drawables and between two icon sizes and paddings.
 */
package com.vk.friends.recommendations

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vk.core.extensions.setPaddingStart
import com.vk.core.fragments.BaseFragment
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import com.vk.core.util.findActivity
import com.vk.cameraui.builder.CameraBuilder
import com.vk.dto.user.UserProfile
import com.vk.extensions.setClickListener
import com.vk.extensions.setHeight
import com.vk.extensions.setWidth
import com.vk.imageloader.view.VKImageView
import com.vk.permission.PermissionHelper
import com.vk.search.fragment.DiscoverSearchFragment
import com.vk.sharing.Sharing
import com.vk.stat.scheme.SchemeStat
import com.vk.stat.scheme.SchemeStatEx
import com.vtosters.lite.R
import com.vtosters.lite.ui.holder.RecyclerHolder

class IconTextHolder(fragment: BaseFragment, parent: ViewGroup) : RecyclerHolder<SearchFriendsItem>(R.layout.item_icon_text_request, parent), View.OnClickListener {

    /**
     * There are exactly three avatar slots, so setIcons shows at most the first three users.
     */
    private val icons = listOf<VKImageView>(itemView.findViewById(R.id.icon1), itemView.findViewById(R.id.icon2), itemView.findViewById(R.id.icon3))
    private val icon = itemView.findViewById<ImageView>(R.id.icon)
    private val title = itemView.findViewById<TextView>(R.id.title)

    init {
        itemView.setClickListener(this)

        // When the flag is on, the icon is resized to 28dp and the title's start padding grows to
        // 60dp. This check runs once, when the holder is created.
        if (MilkshakeHelper.isEnabled()) {
            icon.setWidth(Screen.dp(28))
            icon.setHeight(Screen.dp(28))
            title.setPaddingStart(Screen.dp(60))
        }
    }

    private fun openBarcodeReader(activity: Activity) {
        // The lambda builds the camera and opens it. The same permissions_qr string is passed for
        // both text arguments.
        PermissionHelper.requestPermission(activity, PermissionHelper.cameraPermissions(), R.string.permissions_qr, R.string.permissions_qr, {
            // Both stat sources report the FRIENDS_SEARCH screen.
            val builder = CameraBuilder(
                    SchemeStatEx.fromScreen(SchemeStat.EventScreen.FRIENDS_SEARCH),
                    SchemeStatEx.fromScreen(SchemeStat.EventScreen.FRIENDS_SEARCH)
            )
            // QR mode must be applied before openEditor, which launches the camera with the
            // builder's current settings.
            builder.applyQrMode()
            builder.openEditor(activity)
        }, null)
    }

    private fun openPeopleNearby(activity: Activity) {
        PermissionHelper.requestPermission(activity, PermissionHelper.locationPermissions(), R.string.permissions_location, R.string.permissions_location, {
            FriendsSuggestNearbyFragment.FriendsNearbyNavigator().open(activity)
        }, null)
    }

    override fun onBind(item: SearchFriendsItem) {
        // Zero means "no resource". The drawable is cleared so a recycled row does not keep the
        // previous item's icon.
        if (item.icon != 0) {
            // The tint attribute follows the same flag: accent when it is on, icon_secondary when
            // it is off.
            VKThemeHelper.setIconTint(icon, item.icon, if (MilkshakeHelper.isEnabled()) R.attr.accent else R.attr.icon_secondary)
        } else {
            icon.setImageDrawable(null)
        }

        // As with the icon, a zero title clears the text so the row does not keep text from an
        // earlier bind.
        if (item.title != 0) {
            title.setText(item.title)
        } else {
            title.text = null
        }
    }

    /**
     * Slots beyond the list size are hidden. For example, two users make icons[0] and icons[1]
     * visible with their photos and set icons[2] to GONE, and an empty list hides all three. The
     * holder is returned so the call can be chained.
     */
    fun setIcons(users: List<UserProfile>): IconTextHolder {
        for (i in 0 until icons.size) {
            if (users.size <= i) {
                icons[i].visibility = View.GONE
            } else {
                icons[i].visibility = View.VISIBLE
                icons[i].load(users[i].photo)
            }
        }
        return this
    }

    override fun onClick(v: View?) {
        // If there is no parent view or no Activity can be found from its context, the click is
        // ignored.
        val context = this.getParentView()?.context?.findActivity() ?: return
        val item = this.item
        // Only ids 0 to 3 do something; any other id does nothing. Case 3 unwraps link with !!, so
        // a share item must be built with a non-null link.
        when (item.id) {
            0 -> {
                val builder = DiscoverSearchFragment.Builder()
                builder.friendsSearch()
                builder.open(context)
            }
            1 -> openPeopleNearby(context)
            2 -> openBarcodeReader(context)
            3 -> Sharing.from(context).share(item.link!!)
        }
    }

    companion object Factory {

        fun createPeopleNearbyItem(): SearchFriendsItem {
            return SearchFriendsItem(SearchFriendsItem.Type.ICON_TEXT_USERS, 1, if (MilkshakeHelper.isEnabled()) R.drawable.ic_people_fill_outline_28 else R.drawable.ic_users_48, R.string.people_nearby)
        }

        fun createShareItem(link: String): SearchFriendsItem {
            return SearchFriendsItem(SearchFriendsItem.Type.ICON_TEXT, 3, if (MilkshakeHelper.isEnabled()) R.drawable.ic_share_28 else R.drawable.ic_share_outline_28, R.string.invite_by_link, link)
        }

        fun createSearchItem(): SearchFriendsItem {
            return SearchFriendsItem(SearchFriendsItem.Type.ICON_TEXT, 0, if (MilkshakeHelper.isEnabled()) R.drawable.ic_search_28 else R.drawable.ic_search_24, R.string.search_by_phone)
        }

        fun createBarcodeItem(): SearchFriendsItem {
            return SearchFriendsItem(SearchFriendsItem.Type.ICON_TEXT, 2, if (MilkshakeHelper.isEnabled()) R.drawable.ic_qr_error_outline_56 else R.drawable.ic_qr_error_outline_48, R.string.barcode)
        }
    }
}
