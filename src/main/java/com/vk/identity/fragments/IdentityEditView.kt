/*
 * Form fields are built from the helper's edit items and kept in a map by key, and their starting
 * values come from the navigator's arguments under the same keys. save, card and label read the
 * fields back as trimmed text and hand saving and deleting to the presenter. The presenter's
 * answers come back through the contract methods, and each is posted to the UI thread. A
 * successful save or delete finishes the screen with RESULT_OK. Labels from the arguments seed the
 * presenter, and the list it returns is what a typed label is matched against.
 */
package com.vk.identity.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.identity.IdentityAddress
import com.vk.dto.identity.IdentityCard
import com.vk.dto.identity.IdentityEmail
import com.vk.dto.identity.IdentityLabel
import com.vk.dto.identity.IdentityPhone
import com.vk.identity.IdentityHelper
import com.vk.identity.items.IdentityAdapterItemButton
import com.vk.identity.items.IdentityAdapterItemEditText
import com.vk.navigation.Navigator
import com.vtosters.lite.R

/**
 * The edit form of one phone, email or address (a new one when no card id is given): a field per
 * key of [IdentityHelper.buildEditFormItems], saving through [IdentityEditPresenter], and the
 * remove button for a stored card. It finishes with RESULT_OK once the card is saved or deleted.
 * Country and city are given by their ids.
 */
class IdentityEditView : FragmentImpl(), IdentityEditViewContract {
    /**
     * Created with the fragment, and told to release its work in onDestroyView.
     */
    private val presenter = IdentityEditPresenter(this)
    /**
     * Keyed by item key, which is also the argument key and the view id's name. A key with no
     * field reads as an empty string through text().
     */
    private val fields = HashMap<String, EditText>()
    /**
     * Empty until showLabels arrives, so until then every typed label counts as new, with id 0.
     */
    private var labels: List<IdentityLabel> = emptyList()
    private lateinit var errorView: TextView

    /**
     * Throws if the arguments lack a type, though navigator always sets one.
     */
    private val type get() = requireArguments().getString(KEY_TYPE)!!
    /**
     * 0 when the arguments hold no id, as navigator leaves it out for a new card. 0 therefore
     * means create rather than update.
     */
    private val cardId get() = requireArguments().getInt(KEY_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        val context = inflater.context
        val args = requireArguments()
        val form = LinearLayout(context)
        form.orientation = LinearLayout.VERTICAL
        form.addView(TextView(context).apply { text = IdentityHelper.getTypeName(context, type) })
        // The third argument tells the helper whether this is a stored card (id not 0).
        for (item in IdentityHelper.buildEditFormItems(context, type, cardId != 0)) {
            if (item is IdentityAdapterItemEditText) {
                form.addView(TextView(context).apply { text = item.title })
                val field = EditText(context)
                // getIdentifier returns 0 when no id resource matches the key. A matching id also
                // lets the system keep the field's text when the view is recreated.
                field.id = resources.getIdentifier(item.key, "id", context.packageName)
                field.hint = item.title
                // A new card has no argument under the key, so the field starts empty.
                field.setText(args.getString(item.key))
                fields[item.key] = field
                form.addView(field)
            } else if (item is IdentityAdapterItemButton) {
                form.addView(Button(context).apply {
                    text = item.text
                    // The delete request is built from the fields as currently typed, with a blank
                    // label of id 0 instead of the label field.
                    setOnClickListener { presenter.deleteCard(card(IdentityLabel(0, ""))) }
                })
            }
        }
        // The save button comes after every form item, with the error text below it.
        form.addView(Button(context).apply {
            setText(R.string.identity_save)
            setOnClickListener { save() }
        })
        errorView = TextView(context)
        form.addView(errorView)
        return form
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        // Missing arrays become empty, giving the presenter an empty list. Ids and names are
        // paired by index, so there must be a name for each id.
        val ids = requireArguments().getIntArray(KEY_LABEL_IDS) ?: IntArray(0)
        val names = requireArguments().getStringArray(KEY_LABEL_NAMES) ?: emptyArray()
        presenter.loadLabels(type, ArrayList(ids.indices.map { IdentityLabel(ids[it], names[it]) }))
    }

    override fun onDestroyView() {
        // The presenter gets to release its work before the base class tears the view down.
        presenter.onDestroyView()
        super.onDestroyView()
    }

    /**
     * A missing field gives an empty string, and surrounding spaces are dropped, so "  Home "
     * reads as "Home".
     */
    private fun text(key: String) = fields[key]?.text?.toString().orEmpty().trim()

    /** A label named as one the server knows is that label; another name makes a new one. */
    private fun label(): IdentityLabel {
        val name = text("label")
        // With the labels [Home (id 3)], typing "home" picks Home with id 3, while typing
        // "Cottage" makes a new label with id 0.
        return labels.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: IdentityLabel(0, name)
    }

    /**
     * Any type but phone and email is built as an address. A city or country that is not a number,
     * such as "Paris", becomes 0.
     */
    private fun card(label: IdentityLabel): IdentityCard = when (type) {
        "phone" -> IdentityPhone(label, text("phone_number"), cardId)
        "email" -> IdentityEmail(label, text("email"), cardId)
        else -> IdentityAddress(label, text("address"), text("postcode"), text("address"), cardId,
            text("city").toIntOrNull() ?: 0, text("country").toIntOrNull() ?: 0)
    }

    private fun save() {
        // Clearing first means only the latest failure's message stays on screen.
        errorView.text = null
        // A type other than these three saves nothing and shows no error.
        when (type) {
            "phone" -> presenter.savePhone(label(), text("phone_number"), cardId)
            "email" -> presenter.saveEmail(label(), text("email"), cardId)
            "address" -> presenter.saveAddress(label(), text("address"), text("country").toIntOrNull() ?: 0,
                text("city").toIntOrNull() ?: 0, text("postcode"), cardId)
        }
    }

    /**
     * The form shows no loading state, so there is nothing to hide or reset.
     */
    override fun hideLoading() {}

    override fun reset() {}

    /** The presenter's answers may come on its request's thread. */
    override fun showCard(identityCard: IdentityCard) = done()

    /** Called once the card is deleted. */
    override fun showCardPreview(identityCard: IdentityCard) = done()

    /**
     * The typed values stay, so the user can correct them and save again.
     */
    override fun showError(error: VKApiException) = runOnUi {
        errorView.text = error.message
    }

    /**
     * The list is kept for label() matching, and its names, joined by commas, become the hint of
     * the label field if there is one.
     */
    override fun showLabels(list: List<IdentityLabel>) = runOnUi {
        labels = list
        fields["label"]?.hint = list.joinToString { it.name }
    }

    /**
     * The result reaches the opener, which for IdentityListFragment means loading the card again
     * on RESULT_OK.
     */
    private fun done() = runOnUi {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun runOnUi(block: () -> Unit) {
        // With no activity, the block is dropped, so late answers change nothing.
        activity?.runOnUiThread(block)
    }

    companion object {
        private const val KEY_TYPE = "type"
        private const val KEY_ID = "id"
        private const val KEY_LABEL_IDS = "label_ids"
        private const val KEY_LABEL_NAMES = "label_names"

        /** The form of [card] (null for a new card of [type]), offering [labels] besides the server's. */
        @JvmStatic
        fun navigator(type: String, card: IdentityCard?, labels: List<IdentityLabel>): Navigator =
            object : Navigator(IdentityEditView::class.java) {
                init {
                    // Card values are put under the same keys as the form items (label,
                    // phone_number, email, address, postcode, country, city), which is how
                    // onCreateView fills the fields.
                    args.putString(KEY_TYPE, type)
                    // Ids and names go into two parallel arrays in the same order, which
                    // onViewCreated pairs back by index.
                    args.putIntArray(KEY_LABEL_IDS, labels.map { it.id }.toIntArray())
                    args.putStringArray(KEY_LABEL_NAMES, labels.map { it.name }.toTypedArray())
                    if (card != null) {
                        args.putInt(KEY_ID, card.cardId)
                        args.putString("label", card.label.name)
                        when (card) {
                            is IdentityPhone -> args.putString("phone_number", card.number)
                            is IdentityEmail -> args.putString("email", card.email)
                            is IdentityAddress -> {
                                args.putString("address", card.specifiedAddress)
                                args.putString("postcode", card.postalCode)
                                // Country and city ids go in as strings because they fill text
                                // fields, so 42 becomes "42" and card() parses it back to 42.
                                args.putString("country", card.countryId.toString())
                                args.putString("city", card.cityId.toString())
                            }
                        }
                    }
                }
            }
    }
}
