/*
 * Anything that can be asked to scroll its content to the top.
 */
package com.vk.catalog2.core.holders.common;

public interface CatalogScrollableViewHolder {

    void scrollToTop();

}
