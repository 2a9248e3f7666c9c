/*
 * Builds the ordered item lists that the identity screens hand to their adapters, maps the three
 * card types "phone", "email" and "address" to localized strings, and sends analytics events for
 * identity card actions. Each build method returns a new ArrayList whose order is the display
 * order. Some builders call the string mappers: buildCardItems calls getTypeName, and
 * buildEditFormItems calls getRemoveText when a remove button is wanted. Both mappers throw for
 * any other type. Nothing is stored between calls, so the functions can be called in any order.
 */
package com.vk.identity

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.vk.dto.identity.IdentityCardData
import com.vk.identity.items.IdentityAdapterItem
import com.vk.identity.items.IdentityAdapterItemAppTitle
import com.vk.identity.items.IdentityBaseItem
import com.vk.identity.items.IdentityAdapterItemButton
import com.vk.identity.items.IdentityAdapterItemCard
import com.vk.identity.items.IdentityAdapterItemCenterText
import com.vk.identity.items.IdentityAdapterItemDescription
import com.vk.identity.items.IdentityAdapterItemEditText
import com.vk.identity.items.IdentityAdapterItemNotFoundCard
import com.vtosters.lite.R
import com.vtosters.lite.data.Analytics

object IdentityHelper {
    fun createSubtitle(context: Context, name: String, subtitle: String?): SpannableString {
        // When the subtitle is null or empty, the name is returned as it is, with no separator and
        // no span.
        if (subtitle != null && subtitle.isNotEmpty()) {
            // Example: name "Home" and subtitle "Work" give "Home · Work" (11 chars), and the span
            // covers offsets 4 to 11, so the " · " separator is colored along with the subtitle.
            val accent = SpannableString("$name · $subtitle")
            // Colors everything after the name
            accent.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, 2131099877)),
                name.length,
                accent.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return accent
        }
        return SpannableString(name)
    }

    /**
     * Adds one card row per card of the type, in the order getCards returns them. The extra item
     * is added only when hasCard(type) is false. Its value 2131559193 is the view type that
     * IdentityAdapter turns into its add button row.
     */
    fun buildListItems(context: IdentityContext, type: String): List<IdentityBaseItem> {
        val items = ArrayList<IdentityBaseItem>()
        for (item in context.getCards(type)) {
            items.add(IdentityAdapterItemCard(item))
        }
        if (!context.hasCard(type)) {
            items.add(IdentityBaseItem(2131559193))
        }
        return items
    }

    /**
     * The result is a marker item, the label field, the fields for the type, a closing marker, and
     * then an optional remove block. An unknown type matches no branch and gets only the label
     * field, unless withRemove is true, in which case getRemoveText throws IllegalStateException.
     */
    fun buildEditFormItems(
        context: Context,
        type: String,
        withRemove: Boolean
    ): List<IdentityBaseItem> {
        val items = ArrayList<IdentityBaseItem>()
        items.add(IdentityBaseItem(2))
        items.add(
            IdentityAdapterItemEditText(
                "label",
                context.getString(R.string.identity_label),
                2131559006
            )
        )
        // This when has no else branch, so an unsupported type adds nothing here instead of
        // failing.
        when (type) {
            "address" -> {
                items.add(
                    IdentityAdapterItemEditText(
                        "country",
                        context.getString(R.string.discover_search_country),
                        2131559006
                    )
                )
                items.add(
                    IdentityAdapterItemEditText(
                        "city",
                        context.getString(R.string.profile_city),
                        2131559006
                    )
                )
                items.add(
                    IdentityAdapterItemEditText(
                        "address",
                        context.getString(R.string.address),
                        2131559009
                    )
                )
                items.add(
                    IdentityAdapterItemEditText(
                        "postcode",
                        context.getString(R.string.identity_post_index),
                        2131559009
                    )
                )
            }
            "phone" -> {
                items.add(
                    IdentityAdapterItemEditText(
                        "phone_number",
                        context.getString(R.string.vkim_contact_phone),
                        2131559009
                    )
                )
            }
            "email" -> {
                items.add(
                    IdentityAdapterItemEditText(
                        "email",
                        context.getString(2131887684),
                        2131559009
                    )
                )
            }
        }
        items.add(IdentityBaseItem(2))
        // The remove button text comes from getRemoveText, so this block accepts only "phone",
        // "email" and "address".
        if (withRemove) {
            items.add(IdentityBaseItem())
            items.add(IdentityAdapterItemButton(getRemoveText(context, type), 2131559194))
        }
        return items
    }

    /**
     * The app title row comes first, followed by one row per entry of cardIds in order, so the
     * list always has 1 + cardIds.size items. An id that getCard cannot resolve still gets a row,
     * a not-found item that keeps the id. Duplicate ids give duplicate rows.
     */
    fun buildContextItems(context: IdentityContext): List<IdentityBaseItem> {
        val items = ArrayList<IdentityBaseItem>()
        items.add(IdentityAdapterItemAppTitle(context.application))
        for (cardId in context.cardIds) {
            val card = context.getCard(cardId)
            items.add(if (card != null) IdentityAdapterItem(card) else IdentityAdapterItemNotFoundCard(
                cardId
            ))
        }
        return items
    }

    /**
     * Builds three sections in a fixed order: phone, email, address. Each section has a header,
     * its card rows, and then either an add button or, once isLimitReached is true for that type,
     * a description in its place. A type with no cards still gets its header and button or
     * description. A blank IdentityBaseItem() separates the sections, but none follows the last
     * one.
     */
    fun buildCardItems(
        context: Context,
        data: IdentityCardData
    ): List<IdentityBaseItem> {
        val items = ArrayList<IdentityBaseItem>()
        items.add(IdentityBaseItem(2131559007))
        items.add(IdentityBaseItem())

        items.add(IdentityAdapterItemCenterText(getTypeName(context, "phone")))
        data.getPhones().forEach {
            items.add(IdentityAdapterItemCard(it))
        }
        items.add(if (!data.isLimitReached("phone")) {
            IdentityAdapterItemButton("phone", 2131559193)
        } else {
            IdentityAdapterItemDescription("phone")
        })
        items.add(IdentityBaseItem())

        items.add(IdentityAdapterItemCenterText(getTypeName(context, "email")))
        data.getEmails().forEach {
            items.add(IdentityAdapterItemCard(it))
        }
        items.add(if (!data.isLimitReached("email")) {
            IdentityAdapterItemButton("email", 2131559193)
        } else {
            IdentityAdapterItemDescription("email")
        })
        items.add(IdentityBaseItem())

        items.add(IdentityAdapterItemCenterText(getTypeName(context, "address")))
        data.getAddresses().forEach {
            items.add(IdentityAdapterItemCard(it))
        }
        items.add(if (!data.isLimitReached("address")) {
            IdentityAdapterItemButton("address", 2131559193)
        } else {
            IdentityAdapterItemDescription("address")
        })
        return items
    }

    /**
     * The access list is sent as one comma-joined string. For example, ["phone", "email"] is sent
     * as "phone,email", and an empty list is sent as an empty string.
     */
    fun trackAccess(allow: Boolean, accessList: List<String>, application: Int) {
        val builder = Analytics.event("vk_apps_identity_card_access")
        builder.put("app_id", application)
        builder.put("action", if (allow) "allow" else "deny")
        builder.put("access_list", accessList.joinToString(","))
        builder.send()
    }

    /**
     * The type field records whether the cancelled form was editing an existing card ("edit") or
     * adding a new one ("add").
     */
    fun trackCancel(name: String, edit: Boolean) {
        val builder = Analytics.event("identity_card_cancel")
        builder.put("name", name)
        builder.put("type", if (edit) "edit" else "add")
        builder.send()
    }

    fun trackShowEditForm(source: String) {
        val builder = Analytics.event("identity_card_show_edit_form")
        builder.put("source", source)
        builder.send()
    }

    /**
     * Does nothing when the manager is null, no fragment has the tag, or the fragment found is not
     * a DialogFragment.
     */
    fun dismissDialogByTag(manager: FragmentManager?, tag: String) {
        val fragment = manager?.findFragmentByTag(tag)
        if (fragment is DialogFragment) {
            fragment.dismiss()
        }
    }

    /**
     * Like getRemoveText, getTypeName and getTypeDatName, this accepts only the three card types
     * and throws IllegalStateException for any other.
     */
    fun getAddText(context: Context, type: String) = when (type) {
        "phone" -> context.getString(R.string.identity_add_phone)
        "email" -> context.getString(R.string.identity_add_email)
        "address" -> context.getString(R.string.identity_add_address)
        else -> throw IllegalStateException("$type not supported")
    }

    fun getRemoveText(context: Context, type: String) = when (type) {
        "phone" -> context.getString(R.string.identity_remove_phone)
        "email" -> context.getString(R.string.identity_remove_email)
        "address" -> context.getString(R.string.identity_remove_address)
        else -> throw IllegalStateException("$type not supported")
    }

    fun getTypeName(context: Context, type: String) = when (type) {
        "email" -> context.getString(R.string.identity_email)
        "phone" -> context.getString(R.string.identity_phone)
        "address" -> context.getString(R.string.identity_address)
        else -> throw IllegalStateException("$type not supported")
    }

    /**
     * Uses the same three keys as getTypeName but returns a different set of strings.
     */
    fun getTypeDatName(context: Context, type: String): String {
        return when (type) {
            "email" -> context.getString(R.string.identity_email_dat)
            "phone" -> context.getString(R.string.identity_phone_dat)
            "address" -> context.getString(R.string.identity_address_dat)
            else -> throw IllegalStateException("$type not supported")
        }
    }
}
