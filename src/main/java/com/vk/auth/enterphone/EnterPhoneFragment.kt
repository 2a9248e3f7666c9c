/*
 * Runs the phone entry screen. Every edit of the number goes to the presenter through setPhone,
 * and the presenter answers through this view: it enables continue, shows the country's code or
 * writes the phone back. Choosing a country opens a dialog list targeted at this fragment. The
 * pick comes back through onActivityResult under REQUEST_COUNTRY and goes to updateCountry. The
 * presenter is attached once every view and listener is bound, and detached before the views go.
 */
package com.vk.auth.enterphone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.enterphone.choosecountry.ChooseCountryFragment
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.terms.TermsController
import com.vtosters.lite.R

/**
 * The phone entry screen: the country (its dialling code) and the number; the presenter checks the
 * number and sends the code to it.
 */
abstract class EnterPhoneFragment : BaseAuthFragment<EnterPhonePresenter>(), EnterPhoneView {

    private lateinit var countryButton: Button
    private lateinit var phoneView: EditText
    private lateinit var nextButton: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.vk_auth_enter_phone_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        countryButton = view.findViewById(R.id.choose_country)!!
        phoneView = view.findViewById(R.id.phone)!!
        nextButton = view.findViewById(R.id.continue_btn)!!
        // Built from the presenter and the root view; no reference to it is kept here.
        TermsController(presenter, view)
        countryButton.setOnClickListener { presenter.chooseCountry() }
        nextButton.setOnClickListener { presenter.continueWithPhone() }
        phoneView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Fires after every change, including the text written by showPhone.
            override fun afterTextChanged(s: Editable) = presenter.setPhone(s.toString())
        })
        // Attached only after the listeners are set, so anything the presenter shows on attach
        // lands on views that are already bound.
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        (presenter as? com.vk.auth.base.BaseAuthPresenter<*>)?.detachView()
        super.onDestroyView()
    }

    /** The country chosen in the list comes back as an activity result of this screen. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code, a cancelled pick or a missing intent goes to the base class.
        if (requestCode == REQUEST_COUNTRY && resultCode == Activity.RESULT_OK && data != null) {
            presenter.updateCountry(ChooseCountryFragment.getCountryExtra(data))
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun setContinueEnabled(isEnabled: Boolean) {
        nextButton.isEnabled = isEnabled
    }

    override fun setButtonsEnabled(isEnabled: Boolean) {
        countryButton.isEnabled = !isEnabled
    }

    override fun showCountries(list: List<Country>) {
        ChooseCountryFragment.newInstance(list).also {
            // The target lets the dialog return its choice to onActivityResult with request code
            // 12.
            it.setTargetFragment(this, REQUEST_COUNTRY)
            it.show(parentFragmentManager, "countries")
        }
    }

    override fun showCountry(country: Country) {
        // A prefix of "7" shows as "+7".
        countryButton.text = "+" + country.prefix
    }

    override fun showCountryPicker() {
        countryButton.visibility = View.VISIBLE
    }

    override fun showPhone(phone: String) {
        // Equal text isn't set again, so the presenter's write-back doesn't trigger
        // afterTextChanged and loop, and the cursor stays where it is.
        if (phoneView.text.toString() != phone) {
            phoneView.setText(phone)
        }
    }

    private companion object {
        const val REQUEST_COUNTRY = 12
    }
}
