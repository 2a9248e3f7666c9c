package app.models.config;

/**
 * The string resource ids that the models use for their texts, as int constants named after the
 * strings (their values are pinned in res/values/public.xml).
 */
public final class StringResources {
    public static final int poll_filter_gender_female_full = 0x7f120afd;
    public static final int poll_filter_gender_man_full = 0x7f120afe;
    public static final int poll_result_filter_age_18_plus = 0x7f120b16;
    public static final int poll_result_filter_age_36_plus = 0x7f120b17;

    private StringResources() {
    }
}
