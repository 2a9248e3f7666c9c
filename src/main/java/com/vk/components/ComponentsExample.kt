/*
 * Lists the component demos in screen order, each pairing a string resource id for its title with
 * a constructor reference that builds its view holder from a parent ViewGroup. ComponentsAdapter
 * doubles this list into alternating title and example rows and uses each title id as the example
 * row's view type, with 0 reserved for title rows. Two entries sharing one title id would
 * therefore share one view type and one map slot, so each entry needs its own string.
 */
package com.vk.components

import android.view.ViewGroup
import androidx.annotation.StringRes
import com.vk.components.holders.ActionsPopupComponentsViewHolder
import com.vk.components.holders.BaseComponentsViewHolder
import com.vk.components.holders.BottomConfirmBtnComponentsViewHolder
import com.vk.components.holders.ButtonsComponentViewHolder
import com.vk.components.holders.DialogsComponentsViewHolder
import com.vk.components.holders.InputFieldsComponentsViewHolder
import com.vk.components.holders.LoadersComponentsViewHolder
import com.vk.components.holders.PlaceholderComponentsViewHolder
import com.vk.components.holders.SnackbarComponentsViewHolder
import com.vk.components.holders.TextComponentsViewHolder
import com.vk.components.holders.TooltipComponentsViewHolder
import com.vtosters.lite.R
import com.vtosters.lite.ui.holder.RecyclerHolder

/**
 * Component examples with their titles and view holder creators
 */
enum class ComponentsExample(
    @StringRes
    val title: Int,
    val creator: (ViewGroup) -> RecyclerHolder<*>
) {

    /**
     * First entry, shown at list positions 0 and 1, since the adapter maps position p to entry p /
     * 2.
     */
    BASE(
        title = R.string.components_base,
        creator = ::BaseComponentsViewHolder
    ),

    TEXT(
        title = R.string.components_text,
        creator = ::TextComponentsViewHolder
    ),

    INPUT_FIELDS(
        title = R.string.components_input_fields,
        creator = ::InputFieldsComponentsViewHolder
    ),

    BUTTONS(
        title = R.string.components_buttons,
        creator = ::ButtonsComponentViewHolder
    ),

    ACTIONS_POPUP(
        title = R.string.components_actions_popup,
        creator = ::ActionsPopupComponentsViewHolder
    ),

    TOOLTIPS(
        title = R.string.components_tooltips,
        creator = ::TooltipComponentsViewHolder
    ),

    LOADERS(
        title = R.string.components_loaders,
        creator = ::LoadersComponentsViewHolder
    ),

    DIALOGS(
        title = R.string.components_dialogs,
        creator = ::DialogsComponentsViewHolder
    ),

    SNACKBAR(
        title = R.string.components_snackbar,
        creator = ::SnackbarComponentsViewHolder
    ),

    PLACEHOLDER(
        title = R.string.components_placeholder,
        creator = ::PlaceholderComponentsViewHolder
    ),

    /**
     * Last of eleven entries: the adapter reports 22 rows, and this one fills positions 20 and 21.
     */
    BOTTOM_CONFIRM_BTN(
        title = R.string.components_bottom_confirm_btn,
        creator = ::BottomConfirmBtnComponentsViewHolder
    )

}
