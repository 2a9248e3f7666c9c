/*
 * Boolean resource ids, one per name, kept as compile-time int constants that are copied into the
 * classes that read them. Names stay exactly as spelled, because any Java reference to them must
 * match character for character.
 */
package com.vk.catalog2.core;

public final class CatalogBoolIds {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int config_materialPreferenceIconSpaceReserved = 2131034115;
    public static final int lenovo_tb_884f_fixed_is_tabled_resolver = 2131034119;
    public static final int mtrl_btn_textappearance_all_caps = 2131034120;
    public static final int music_buy_music_suscription_tabled_layout_allowed = 2131034121;
    public static final int spb_default_mirror_mode = 2131034124;
    public static final int spb_default_progressiveStart_activated = 2131034125;
    public static final int spb_default_reversed = 2131034126;
}
