/*
 * Callback that a country-choice screen invokes with the country the user picked.
 */
package com.vk.auth.enterphone.choosecountry;

public interface ChooseCountryFragmentListener {
    void onCountrySelected(Country country);
}
