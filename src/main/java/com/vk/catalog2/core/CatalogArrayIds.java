/*
 * Holds array resource ids as static final int literals. Because these are compile-time constants,
 * Java copies each value into the classes that read it. A change to a value here only reaches a
 * caller once that caller is recompiled.
 */
package com.vk.catalog2.core;

public final class CatalogArrayIds {
    public static final int date_ago_hrs = 2130903048;
    public static final int last_seen_female_hours_ago = 2130903063;
    public static final int last_seen_male_hours_ago = 2130903064;
    public static final int months_full = 2130903069;
    public static final int months_full_dep = 2130903070;
    public static final int months_short = 2130903071;
    public static final int short_time = 2130903110;
    public static final int video_duration_sec = 2130903117;
    public static final int video_search_date = 2130903118;
    public static final int video_search_duration = 2130903120;
    public static final int video_search_sort = 2130903123;
    public static final int video_upload_date_sec = 2130903125;
    public static final int vkim_months_full_nom = 2130903126;
    public static final int when_day_of_week = 2130903128;
}
