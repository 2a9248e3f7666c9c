/*
 * Screen contract for entering a birthday: the presenter toggles loading and submit, shows a date,
 * and opens a date picker bounded by min and max.
 */
package com.vk.auth.enterbirthday;

import com.vk.auth.base.AuthView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EnterBirthdayView extends AuthView {

    void setLoading2(boolean isLoading);

    void setSubmitEnabled(boolean isEnabled);

    void showDate(SimpleDate date);

    void showDatePicker(SimpleDate min, SimpleDate max, SimpleDate initial, Function1<? super SimpleDate, Unit> onDateSelectedCallback);
}
