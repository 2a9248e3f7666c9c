/*
 * String resource ids kept as compile-time int constants, copied into the classes that read them.
 * Names appear in alphabetical order, and the values rise in that same order, from albums at
 * 2131755015 to video_views at 2131755213.
 */
package com.vk.catalog2.core;

public final class CatalogStringIds {
    public static final int albums = 2131755015;
    public static final int catalog_video_total_title = 2131755023;
    public static final int community_members = 2131755029;
    /**
     * date_ago_mins and date_ago_secs are string ids, while the hours form, date_ago_hrs, is an
     * array id in CatalogArrayIds.
     */
    public static final int date_ago_mins = 2131755031;
    public static final int date_ago_secs = 2131755032;
    /**
     * The three duration_accessibility ids cover hours, minutes and seconds, one per unit.
     */
    public static final int duration_accessibility_hours = 2131755034;
    public static final int duration_accessibility_minutes = 2131755035;
    public static final int duration_accessibility_seconds = 2131755036;
    public static final int followers_count = 2131755039;
    public static final int friends_catalog_and_more_people = 2131755041;
    public static final int friends_catalog_mutual_friends = 2131755042;
    /**
     * The minute forms of the last-seen text are string ids here, split into female and male. The
     * matching hour forms are the last_seen_*_hours_ago array ids in CatalogArrayIds.
     */
    public static final int last_seen_female_minutes_ago = 2131755073;
    public static final int last_seen_male_minutes_ago = 2131755074;
    public static final int live_balance_votes = 2131755077;
    public static final int live_balance_votes_simple = 2131755078;
    public static final int live_broadcast_end_text_more = 2131755079;
    public static final int live_broadcast_end_text_more_no_friends = 2131755080;
    public static final int live_broadcast_friends_more = 2131755081;
    public static final int live_broadcast_friends_text_more_no_friends = 2131755082;
    public static final int live_broadcast_group_members_more = 2131755083;
    public static final int live_broadcast_group_members_text_more_no_friends = 2131755084;
    public static final int live_da_comments_left = 2131755085;
    public static final int live_gifts_remains = 2131755086;
    public static final int live_viewers_more_users = 2131755087;
    public static final int members_count = 2131755090;
    public static final int music_hours = 2131755097;
    public static final int music_minutes = 2131755098;
    public static final int music_playlist_show_all_playlist = 2131755099;
    public static final int music_seconds = 2131755100;
    public static final int music_snippet_listenings = 2131755101;
    /**
     * music_snippet_uptime_* has one id per unit from minute to year, the same six units that
     * time_ago_* covers further down.
     */
    public static final int music_snippet_uptime_day = 2131755102;
    public static final int music_snippet_uptime_hour = 2131755103;
    public static final int music_snippet_uptime_minute = 2131755104;
    public static final int music_snippet_uptime_month = 2131755105;
    public static final int music_snippet_uptime_week = 2131755106;
    public static final int music_snippet_uptime_year = 2131755107;
    public static final int music_songs = 2131755108;
    public static final int music_subscriptipn_also_boght_by = 2131755109;
    public static final int music_toast_playlist_attaching_done = 2131755110;
    public static final int music_toast_playlist_attaching_failed = 2131755111;
    /**
     * The time_ago set has no seconds entry of its own, and time_seconds follows it as a separate
     * id.
     */
    public static final int time_ago_day = 2131755204;
    public static final int time_ago_hour = 2131755205;
    public static final int time_ago_minute = 2131755206;
    public static final int time_ago_month = 2131755207;
    public static final int time_ago_week = 2131755208;
    public static final int time_ago_year = 2131755209;
    public static final int time_seconds = 2131755210;
    public static final int video_views = 2131755213;
}
