package com.vk.navigation;

/**
 * Argument keys shared by the screens and the Navigators that open them.
 */
public final class NavigatorKeys {
    public static final String ID = "id";
    public static final String OWNER_ID = "owner_id";
    public static final String VIDEO_ID = "video_id";
    public static final String TARGET_ID = "target_id";
    public static final String TYPE = "type";
    public static final String TYPE_ID = "type_id";
    public static final String TITLE = "title";
    public static final String SECTION = "section";
    public static final String SOURCE = "source";
    public static final String REFERRER = "referrer";
    public static final String CATALOG_CONFIG = "catalog_config";
    public static final String PICK_VIDEO = "pick_video";
    public static final String RECORD_VIDEO = "record_video";

    private NavigatorKeys() {}
}
