/*
 * Phone-entry screen contract: the presenter enables continue, shows the phone, a country or a
 * list of countries, and opens the country picker.
 */
package com.vk.auth.enterphone;

import com.vk.auth.base.AuthView;
import com.vk.auth.enterphone.choosecountry.Country;

import java.util.List;

public interface EnterPhoneView extends AuthView {

    void setContinueEnabled(boolean isEnabled);

    void showCountries(List<Country> list);

    void showCountry(Country country);

    void showCountryPicker();

    void showPhone(String phone);
}
