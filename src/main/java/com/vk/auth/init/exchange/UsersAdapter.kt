/*
 * Shows the account rows of the picker in a RecyclerView and reports taps through two callbacks
 * that receive the whole list and the tapped position. The owner fills it with setUsers, which
 * also sets the highlighted position, and can replace a single row with updateUser. setLocked and
 * setDeleteButtonVisible change the state of every row and redraw all of them. Each view holder
 * keeps the item it last bound, so its click handlers can hand that item to the adapter, which
 * turns it back into a position.
 */
package com.vk.auth.init.exchange

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.R
import com.vk.auth.main.AuthUiManager
import com.vk.auth.ui.AuthExchangeUserControlView
import com.vk.auth.utils.AuthUtils

class UsersAdapter(
    private val uiManager: AuthUiManager,
    private val itemClickListener: (List<UserItem>, Int) -> Unit,
    private val deleteClickListener: (List<UserItem>, Int) -> Unit
) : RecyclerView.Adapter<UsersAdapter.UserViewHolder>() {

    private val users = ArrayList<UserItem>()
    private var selectedPosition = -1
    private var locked = false

    private var deleteButtonVisible: Boolean = false

    // falls back to the first position when the user is not in the list
    private fun positionOf(user: UserItem): Int {
        // Matches by equality of the whole UserItem, not by userId.
        return users.withIndex().firstOrNull { it.value == user }?.index ?: 0
    }

    fun updateUser(user: UserItem) {
        val index = users.indexOfFirst { it.userId == user.userId }
        // indexOfFirst returns -1 when no row has this userId, so an unknown user is ignored
        // rather than added.
        if (index in users.indices) {
            users[index] = user
            notifyItemChanged(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        return UserViewHolder(parent, uiManager, { item ->
            val oldPosition = selectedPosition
            // The listener is called on every tap, even on the row that is already highlighted;
            // only rows whose highlight changed are redrawn, and an oldPosition of -1 means no row
            // was highlighted.
            selectedPosition = positionOf(item)
            itemClickListener(users, selectedPosition)
            if (selectedPosition != oldPosition) {
                if (oldPosition != -1) {
                    notifyItemChanged(oldPosition)
                }
                notifyItemChanged(selectedPosition)
            }
        }, { item ->
            deleteClickListener(users, positionOf(item))
        })
    }

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = users[position]
        // The highlight is drawn only when there is more than one row. Example: a single row at
        // position 0 with selectedPosition 0 still binds as unselected.
        holder.bind(user, position == selectedPosition && users.size > 1, locked, deleteButtonVisible)
    }

    fun setUsers(users: List<UserItem>, selectedPosition: Int) {
        this.users.clear()
        this.users += users
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    fun setDeleteButtonVisible(deleteButtonVisible: Boolean) {
        this.deleteButtonVisible = deleteButtonVisible
        notifyDataSetChanged()
    }

    fun setLocked(value: Boolean) {
        locked = value
        notifyDataSetChanged()
    }

    class UserViewHolder(
        parent: ViewGroup,
        uiManager: AuthUiManager,
        private val clickListener: (UserItem) -> Unit,
        private val deleteListener: (UserItem) -> Unit
    ) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vk_auth_exchange_user_item, parent, false)) {

        private val userControlView = itemView.findViewById<AuthExchangeUserControlView>(R.id.user_controller)!!
        private val nameView = itemView.findViewById<TextView>(R.id.name)!!

        /**
         * Set by bind, which runs before the row is shown and can be tapped.
         */
        private lateinit var user: UserItem

        private val avatarView = uiManager.createImageHolder(parent.context, R.drawable.vk_placeholder_user_64)

        init {
            userControlView.setupAvatar(avatarView.view, AuthUtils.dpToPx(0.5f), AuthUtils.getColorFromAttr(parent.context, R.attr.vk_separator_alpha))

            userControlView.setOnClickListener {
                clickListener(user)
            }

            userControlView.getDeleteButton().setOnClickListener {
                deleteListener(user)
            }
        }

        fun bind(user: UserItem, isSelected: Boolean, isLocked: Boolean, isDeleteButtonVisible: Boolean) {
            this.user = user
            // A locked adapter disables the row's control, so taps on it are not reported.
            userControlView.isEnabled = !isLocked

            val notificationsCount = user.notificationsCount
            userControlView.setNotificationsCount(user.notificationsCount)
            // While delete buttons are shown, the notification icon and the selection mark are
            // hidden, leaving the delete button as the only marker on each row.
            userControlView.setNotificationsIconVisible(notificationsCount > 0 && !isDeleteButtonVisible)
            userControlView.setSelectionVisible(isSelected && !isDeleteButtonVisible)

            userControlView.setDeleteButtonVisible(isDeleteButtonVisible)

            avatarView.setImageUri(user.avatar?.let { Uri.parse(it) })
            nameView.text = user.name
        }
    }
}
