/*
 * Shows one sticker pack as a row in a vertical catalog list, with an action button styled by the
 * pack's state and a separate gift button. onCreateView must run before bindData, because it
 * assigns the two lateinit views that bindData and applyButtonState use. bindData picks a
 * ButtonState from the item's flags and styles the action button through applyButtonState. It also
 * sets the gift button's visibility and enablement and wires both click handlers. A click on an
 * available pack calls onPackClick, while an unavailable pack opens a dialog built from its
 * purchase details.
 */
package com.vk.catalog2.core.holders.stickers

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import com.vk.bridges.linksBridge
import com.vk.catalog2.core.ColorResources
import com.vk.catalog2.core.DimenResources
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.ViewIds
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.dto.stickers.StickerStockItem
import com.vk.extensions.hide
import com.vk.extensions.setOnClick
import com.vk.extensions.setVisible
import com.vk.extensions.show
import com.vk.stickers.StickersIdRes
import com.vk.stickers.StickersLayoutRes
import com.vk.stickers.StickersStringRes
import com.vk.stickers.bridge.GiftData
import ru.vtosters.hooks.other.ThemesUtils

/**
 * ViewVh для отображения стикерпака в вертикальном списке каталога
 */
class StickerPackVerticalListItemVh(openPack: (Context, StickerStockItem) -> Unit,
                                    private val onPackClick: (StickerStockItem) -> Unit,
                                    private val onGiftClick: (Context, StickerStockItem) -> Unit,
                                    private val giftData: GiftData = GiftData.EMPTY) :
        BaseStickerPackVh(LayoutIds.catalog_stickers_vertical_list_item, DimenResources.stickers_catalog_vertical_list_image_size,
                openPack) {

    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var packBuyView: TextView

    /**
     * Same lateinit rule as packBuyView: assigned only in onCreateView.
     */
    protected lateinit var packGiftBtn: ImageButton

    /**
     * buyText is read only for CAN_BUY, where a null value becomes an empty label.
     */
    private fun applyButtonState(state: ButtonState, buyText: String? = null) {
        // Clears any tint first because only CAN_GET_FREE sets one. Without this, a reused holder
        // would keep the accent tint in the other states.
        packBuyView.setBackgroundTintList(null)
        when (state) {
            ButtonState.CAN_BUY -> {
                packBuyView.setTextColor(AppCompatResources.getColorStateList(context, ColorResources.vkui_text_commerce_new))
                packBuyView.setBackground(context.getDrawable(DrawableResources.catalog_stickers_buy_bg_primary))
                packBuyView.text = buyText ?: ""
                packBuyView.isEnabled = true
            }
            ButtonState.ADDED -> {
                packBuyView.setTextColor(AppCompatResources.getColorStateList(context, ColorResources.vkui_muted_button_text))
                packBuyView.setBackground(context.getDrawable(DrawableResources.vkui_bg_button_muted))
                packBuyView.text = context.getString(StringResources.sticker_added)
                // ADDED is the only state that disables the action button, so its click handler
                // cannot fire.
                packBuyView.isEnabled = false
            }
            ButtonState.CAN_GET_FREE_BY_GIFT -> {
                packBuyView.setTextColor(AppCompatResources.getColorStateList(context, ColorResources.vkui_text_commerce_new))
                packBuyView.setBackground(context.getDrawable(DrawableResources.catalog_stickers_buy_bg_primary))
                packBuyView.text = context.getString(StringResources.price_free)
                packBuyView.isEnabled = true
            }
            ButtonState.CAN_GET_FREE -> {
                packBuyView.setTextColor(AppCompatResources.getColorStateList(context, ColorResources.vkui_primary_button_text))
                packBuyView.setBackground(context.getDrawable(DrawableResources.vkui_bg_button_primary))
                packBuyView.text = context.getString(StringResources.sticker_add)
                // Tints the primary background with the accent colour returned by ThemesUtils.
                packBuyView.setBackgroundTintList(ColorStateList.valueOf(ThemesUtils.getAccentColor()));
                packBuyView.isEnabled = true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, parent, savedInstanceState)
        packBuyView = view.findViewById(ViewIds.pack_buy)
        packGiftBtn = view.findViewById(ViewIds.pack_gift)
        return view
    }

    /**
     * Runs on every bind, so each view property is set in every branch to overwrite what a
     * previous item left behind.
     */
    override fun bindData(item: StickerStockItem) {
        super.bindData(item)
        title.text = item.title
        // The branch order sets priority, so an added pack shows ADDED even if it is also free by
        // gift or purchasable. For example, isAdded=false, isFreeByGift=false, isAvailable=true
        // and isFree=false give CAN_BUY with priceText. With isAvailable=false, the code falls
        // through to CAN_GET_FREE.
        if (item.isAdded) {
            applyButtonState(ButtonState.ADDED)
        } else if (item.isFreeByGift) {
            applyButtonState(ButtonState.CAN_GET_FREE_BY_GIFT)
        } else if (item.isAvailable && !item.isFree) {
            applyButtonState(ButtonState.CAN_BUY, item.priceText)

        } else {
            applyButtonState(ButtonState.CAN_GET_FREE)
        }

        // Uses the same test that selects CAN_BUY, but a pack that is free by gift and also paid
        // still shows the gift button.
        if (item.isAvailable && !item.isFree) {
            packGiftBtn.show()
        } else {
            packGiftBtn.hide()
        }

        // Подарок недоступен, если пак нельзя подарить, а получатель всего один
        if (item.isGiftable || giftData.recipients?.size != 1) {
            // A null recipients list yields a null size, which is != 1, so the button stays
            // enabled. It is disabled only when the pack is not giftable and there is exactly one
            // recipient.
            packGiftBtn.isEnabled = true
            packGiftBtn.imageAlpha = 255
        } else {
            packGiftBtn.isEnabled = false
            // 102 of 255 draws the icon at 40% opacity.
            packGiftBtn.imageAlpha = 102
        }

        // The lambda captures this item, and the next bind replaces the listener. isAvailable is
        // read when the click happens.
        packBuyView.setOnClick {
            if (item.isAvailable) {
                onPackClick(item)
            } else {
                // Inflated with a null parent because the view becomes the dialog's content.
                val sticker_unavailable = LayoutInflater.from(context)
                        .inflate(StickersLayoutRes.stickers_unavailable_details, null, false)
                val sticker_unavailable_title = sticker_unavailable.findViewById<TextView>(StickersIdRes.title)
                val sticker_unavailable_message = sticker_unavailable.findViewById<TextView>(StickersIdRes.message)
                val sticker_unavailable_positive = sticker_unavailable.findViewById<Button>(StickersIdRes.positive_button)
                val sticker_unavailable_negative = sticker_unavailable.findViewById<Button>(StickersIdRes.negative_button)

                // Missing purchase details, or missing fields within them, give an empty title and
                // message instead of failing.
                val purchaseDetails = item.purchaseDetails
                sticker_unavailable_title.text = purchaseDetails?.title ?: ""
                sticker_unavailable_message.text = purchaseDetails?.text ?: ""
                val button = purchaseDetails?.button
                var dialog: AlertDialog
                // The positive button is offered only when the details carry a button with an
                // action. Otherwise it is hidden and the negative button acts as a close button.
                if (button != null && button.action != null) {
                    sticker_unavailable_positive.text = button.title ?: ""
                    sticker_unavailable_negative.setText(StickersStringRes.stickers_unavailable_action_not_now)
                    // The dialog is shown before the positive listener is attached, so that
                    // listener can capture it and dismiss it after opening the link.
                    dialog = VkAlertDialog.Builder(context)
                            .setView(sticker_unavailable)
                            .show()
                    sticker_unavailable_positive.setOnClickListener {
                        // A null action URL makes this parse an empty string.
                        linksBridge.processLink(context, Uri.parse(button.action?.url ?: ""),
                                false, null, null, null, null, null)
                        dialog.dismiss()
                    }
                } else {
                    sticker_unavailable_positive.setVisible(false)
                    sticker_unavailable_negative.setText(StickersStringRes.close)
                    dialog = VkAlertDialog.Builder(context)
                            .setView(sticker_unavailable)
                            .show()
                }
                // Attached after both branches because dialog is assigned in each, so the negative
                // button dismisses in either layout.
                sticker_unavailable_negative.setOnClickListener(DismissOnClickListener(dialog))
            }
        }
        packGiftBtn.setOnClick {
            onGiftClick(context, item)
        }
    }

    /**
     * bindData chooses among these states; their declaration order plays no part in that choice.
     */
    enum class ButtonState {
        ADDED, CAN_BUY, CAN_GET_FREE, CAN_GET_FREE_BY_GIFT
    }

}
