/*
 * Holds named int constants for integer resources and has no logic. Each field is a compile-time
 * constant, so the Java compiler inlines its value into every caller, and a changed value takes
 * effect only after those callers are rebuilt.
 */
package unnamed;

public final class IntegerResourceIds {
    /**
     * Values ascend in the field order shown, from 2131427328 up to 2131427369 in the last field.
     */
    public static final int abc_config_activityDefaultDur = 2131427328;
    public static final int abc_config_activityShortDur = 2131427329;
    /**
     * The sequence skips numbers here and elsewhere, for example 2131427329 is followed by
     * 2131427331. No constant can be computed from its neighbour, so each must be copied exactly.
     */
    public static final int anim_duration = 2131427331;
    public static final int animation_duration = 2131427332;
    public static final int app_bar_elevation_anim_duration = 2131427335;
    public static final int bottom_sheet_slide_duration = 2131427336;
    public static final int cancel_button_image_alpha = 2131427337;
    public static final int change_device_name_limit = 2131427338;
    public static final int change_group_name_limit = 2131427339;
    public static final int config_tooltipAnimTime = 2131427340;
    public static final int default_circle_indicator_orientation = 2131427342;
    public static final int design_snackbar_text_max_lines = 2131427344;
    public static final int design_tab_indicator_anim_duration_ms = 2131427345;
    public static final int feedback_limit = 2131427349;
    public static final int google_play_services_version = 2131427350;
    public static final int hide_password_duration = 2131427351;
    public static final int mtrl_badge_max_character_count = 2131427354;
    public static final int mtrl_btn_anim_delay_ms = 2131427355;
    public static final int mtrl_btn_anim_duration_ms = 2131427356;
    public static final int mtrl_calendar_header_orientation = 2131427357;
    public static final int mtrl_calendar_selection_text_lines = 2131427358;
    public static final int mtrl_calendar_year_selector_span = 2131427359;
    public static final int mtrl_card_anim_delay_ms = 2131427360;
    public static final int mtrl_card_anim_duration_ms = 2131427361;
    public static final int mtrl_chip_anim_duration = 2131427362;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131427363;
    public static final int show_password_duration = 2131427366;
    public static final int slide_in = 2131427367;
    public static final int slide_out = 2131427368;
    public static final int status_bar_notification_info_maxnum = 2131427369;
}
