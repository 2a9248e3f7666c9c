/*
 * Receives the id of the section the catalog should switch to.
 */
package com.vk.catalog2.core.holders.common;

public interface CatalogSwitchToSectionListener {

    void onSwitchToSection(String targetSectionId);

}
