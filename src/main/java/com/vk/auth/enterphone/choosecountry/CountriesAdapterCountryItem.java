/*
 * Adapter row that wraps one Country, the counterpart to CountriesAdapterLetterItem under the
 * common CountriesAdapterItem base.
 */
package com.vk.auth.enterphone.choosecountry;

public final class CountriesAdapterCountryItem extends CountriesAdapterItem {
    private final Country country;

    public CountriesAdapterCountryItem(Country country) {
        this.country = country;
    }

    public final Country getCountry() {
        return country;
    }
}
