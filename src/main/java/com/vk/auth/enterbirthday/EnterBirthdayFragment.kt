/*
 * Shows the birthday screen and passes its two taps to the presenter: the date button asks for the
 * picker, and the continue button submits. The presenter is attached once the views and listeners
 * are set and detached when the view is destroyed. While attached, it drives the date shown, the
 * button state and the picker's limits.
 */
package com.vk.auth.enterbirthday

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.vk.auth.base.BaseAuthFragment
import com.vtosters.lite.R
import java.util.Calendar

/** The new account's birthday screen: a date picked in the calendar. */
class EnterBirthdayFragment : BaseAuthFragment<EnterBirthdayPresenter>(), EnterBirthdayView {

    /**
     * Both are found in onViewCreated, where !! throws if the layout lacks either one.
     */
    private lateinit var dateButton: Button
    private lateinit var nextButton: View

    override fun createPresenter(savedInstanceState: Bundle?) = EnterBirthdayPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.vk_auth_enter_birthday_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dateButton = view.findViewById(R.id.date)!!
        nextButton = view.findViewById(R.id.continue_btn)!!
        dateButton.setOnClickListener { presenter.chooseDate() }
        nextButton.setOnClickListener { presenter.submitBirthday() }
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun setLoading2(isLoading: Boolean) = setProgressVisible(isLoading)

    /** The flag is the inverse: true disables the button. */
    override fun setSubmitEnabled(isEnabled: Boolean) {
        nextButton.isEnabled = !isEnabled
    }

    override fun showDate(date: SimpleDate) {
        // The month is stored from 0, so day 5, month 0, year 2000 is shown as 5, 1, 2000.
        dateButton.text = getString(R.string.vk_auth_birthday_date, date.day, date.month + 1, date.year)
    }

    override fun showDatePicker(min: SimpleDate, max: SimpleDate, initial: SimpleDate, onDateSelectedCallback: (SimpleDate) -> Unit) {
        // The picker also numbers months from 0, so its values go into SimpleDate unchanged.
        val dialog = DatePickerDialog(requireContext(), { _, year, month, day -> onDateSelectedCallback(SimpleDate(day, month, year)) }, initial.year, initial.month, initial.day)
        dialog.datePicker.minDate = millis(min)
        dialog.datePicker.maxDate = millis(max)
        dialog.show()
    }

    /**
     * Keeps the current time of day, so each limit falls at this moment of the given date.
     */
    private fun millis(date: SimpleDate) = Calendar.getInstance().apply { set(date.year, date.month, date.day) }.timeInMillis
}
