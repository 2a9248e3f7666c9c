/*
 * Adapter row holding a single char, the letter counterpart to CountriesAdapterCountryItem in one
 * CountriesAdapterItem list.
 */
package com.vk.auth.enterphone.choosecountry;

public final class CountriesAdapterLetterItem extends CountriesAdapterItem {
    private final char letter;

    public CountriesAdapterLetterItem(char letter) {
        this.letter = letter;
    }

    public final char getLetter() {
        return letter;
    }
}
