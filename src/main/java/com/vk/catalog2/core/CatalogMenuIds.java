/*
 * Menu resource ids as compile-time int constants, copied into every class that reads them.
 */
package com.vk.catalog2.core;

public final class CatalogMenuIds {
    public static final int catalog_show_all_menu = 2131623943;
    public static final int catalog_stickers = 2131623944;
    public static final int live_menu = 2131623957;
    public static final int music_playlist = 2131623963;
}
