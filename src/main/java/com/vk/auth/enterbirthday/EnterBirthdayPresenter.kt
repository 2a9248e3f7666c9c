/*
 * Holds the birthday chosen in the view's picker, starting from the data holder's, and hands it to
 * the sign-up strategy on submit.
 */
package com.vk.auth.enterbirthday

import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import java.util.Calendar

/** The new account's birthday, picked between 100 and 14 years ago and kept with the sign-up data. */
class EnterBirthdayPresenter : BaseAuthPresenter<EnterBirthdayView>() {

    override val screen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.BIRTHDAY

    private var date: SimpleDate? = signUpData.birthday

    override fun attachView(view: EnterBirthdayView) {
        super.attachView(view)
        date?.let { view.showDate(it) }
        // The view's flag disables, so the button is enabled only once a date exists.
        view.setSubmitEnabled(date == null)
    }

    fun chooseDate() {
        val now = Calendar.getInstance()
        val year = now.get(Calendar.YEAR)
        val month = now.get(Calendar.MONTH)
        val day = now.get(Calendar.DAY_OF_MONTH)
        // With today as day d, month m, year Y, the range runs from d.m.(Y-100) to d.m.(Y-14), and
        // it opens on the chosen date or on 1 January of Y-20.
        view?.showDatePicker(SimpleDate(day, month, year - 100), SimpleDate(day, month, year - 14), date ?: SimpleDate(1, 0, year - 20)) {
            date = it
            view?.showDate(it)
            view?.setSubmitEnabled(false)
        }
    }

    fun submitBirthday() {
        date?.let { signUpStrategy.submitBirthday(it, this) }
    }
}
