/*
 * Empty common base for country and letter rows, letting one adapter list hold both kinds.
 */
package com.vk.auth.enterphone.choosecountry;

public abstract class CountriesAdapterItem {
}
