/*
 * Holds one public static int for each named dimension entry, and every value shown shares the
 * upper 16 bits 0x7f07. Callers read a field by name and pass the int on to whatever lookup needs
 * it. The class has no methods. Fields are listed in ascending name order, and their values rise
 * in that same order, but not contiguously. None of the fields is final, so none is a compile-time
 * constant: they cannot be switch case labels, javac does not inline them into other classes, and
 * any code can overwrite them at run time.
 */
package com.hbb20;

// Dimension resource ids.
public final class q{
    /**
     * This starts an unbroken run at 0x7f0702f8. Each following abc_ field adds exactly one, so
     * abc_action_bar_content_inset_with_nav is 0x7f0702f9. The run ends at 0x7f070348 with
     * abc_text_size_title_material_toolbar, which is 0x50 = 80 steps on, across 81 fields.
     */
    public static int abc_action_bar_content_inset_material = 0x7f0702f8;
    public static int abc_action_bar_content_inset_with_nav = 0x7f0702f9;
    public static int abc_action_bar_default_height_material = 0x7f0702fa;
    public static int abc_action_bar_default_padding_end_material = 0x7f0702fb;
    public static int abc_action_bar_default_padding_start_material = 0x7f0702fc;
    public static int abc_action_bar_elevation_material = 0x7f0702fd;
    public static int abc_action_bar_icon_vertical_padding_material = 0x7f0702fe;
    public static int abc_action_bar_overflow_padding_end_material = 0x7f0702ff;
    public static int abc_action_bar_overflow_padding_start_material = 0x7f070300;
    public static int abc_action_bar_stacked_max_height = 0x7f070301;
    public static int abc_action_bar_stacked_tab_max_width = 0x7f070302;
    public static int abc_action_bar_subtitle_bottom_margin_material = 0x7f070303;
    public static int abc_action_bar_subtitle_top_margin_material = 0x7f070304;
    public static int abc_action_button_min_height_material = 0x7f070305;
    public static int abc_action_button_min_width_material = 0x7f070306;
    public static int abc_action_button_min_width_overflow_material = 0x7f070307;
    public static int abc_alert_dialog_button_bar_height = 0x7f070308;
    public static int abc_alert_dialog_button_dimen = 0x7f070309;
    public static int abc_button_inset_horizontal_material = 0x7f07030a;
    public static int abc_button_inset_vertical_material = 0x7f07030b;
    public static int abc_button_padding_horizontal_material = 0x7f07030c;
    public static int abc_button_padding_vertical_material = 0x7f07030d;
    public static int abc_cascading_menus_min_smallest_width = 0x7f07030e;
    public static int abc_config_prefDialogWidth = 0x7f07030f;
    public static int abc_control_corner_material = 0x7f070310;
    public static int abc_control_inset_material = 0x7f070311;
    public static int abc_control_padding_material = 0x7f070312;
    public static int abc_dialog_corner_radius_material = 0x7f070313;
    public static int abc_dialog_fixed_height_major = 0x7f070314;
    public static int abc_dialog_fixed_height_minor = 0x7f070315;
    public static int abc_dialog_fixed_width_major = 0x7f070316;
    public static int abc_dialog_fixed_width_minor = 0x7f070317;
    public static int abc_dialog_list_padding_bottom_no_buttons = 0x7f070318;
    public static int abc_dialog_list_padding_top_no_title = 0x7f070319;
    public static int abc_dialog_min_width_major = 0x7f07031a;
    public static int abc_dialog_min_width_minor = 0x7f07031b;
    public static int abc_dialog_padding_material = 0x7f07031c;
    public static int abc_dialog_padding_top_material = 0x7f07031d;
    public static int abc_dialog_title_divider_material = 0x7f07031e;
    public static int abc_disabled_alpha_material_dark = 0x7f07031f;
    public static int abc_disabled_alpha_material_light = 0x7f070320;
    public static int abc_dropdownitem_icon_width = 0x7f070321;
    public static int abc_dropdownitem_text_padding_left = 0x7f070322;
    public static int abc_dropdownitem_text_padding_right = 0x7f070323;
    public static int abc_edit_text_inset_bottom_material = 0x7f070324;
    public static int abc_edit_text_inset_horizontal_material = 0x7f070325;
    public static int abc_edit_text_inset_top_material = 0x7f070326;
    public static int abc_floating_window_z = 0x7f070327;
    public static int abc_list_item_height_large_material = 0x7f070328;
    public static int abc_list_item_height_material = 0x7f070329;
    public static int abc_list_item_height_small_material = 0x7f07032a;
    public static int abc_list_item_padding_horizontal_material = 0x7f07032b;
    public static int abc_panel_menu_list_width = 0x7f07032c;
    public static int abc_progress_bar_height_material = 0x7f07032d;
    public static int abc_search_view_preferred_height = 0x7f07032e;
    public static int abc_search_view_preferred_width = 0x7f07032f;
    public static int abc_seekbar_track_background_height_material = 0x7f070330;
    public static int abc_seekbar_track_progress_height_material = 0x7f070331;
    public static int abc_select_dialog_padding_start_material = 0x7f070332;
    public static int abc_star_big = 0x7f070333;
    public static int abc_star_medium = 0x7f070334;
    public static int abc_star_small = 0x7f070335;
    public static int abc_switch_padding = 0x7f070336;
    public static int abc_text_size_body_1_material = 0x7f070337;
    public static int abc_text_size_body_2_material = 0x7f070338;
    public static int abc_text_size_button_material = 0x7f070339;
    public static int abc_text_size_caption_material = 0x7f07033a;
    public static int abc_text_size_display_1_material = 0x7f07033b;
    public static int abc_text_size_display_2_material = 0x7f07033c;
    public static int abc_text_size_display_3_material = 0x7f07033d;
    public static int abc_text_size_display_4_material = 0x7f07033e;
    public static int abc_text_size_headline_material = 0x7f07033f;
    public static int abc_text_size_large_material = 0x7f070340;
    public static int abc_text_size_medium_material = 0x7f070341;
    public static int abc_text_size_menu_header_material = 0x7f070342;
    public static int abc_text_size_menu_material = 0x7f070343;
    public static int abc_text_size_small_material = 0x7f070344;
    public static int abc_text_size_subhead_material = 0x7f070345;
    public static int abc_text_size_subtitle_material_toolbar = 0x7f070346;
    public static int abc_text_size_title_material = 0x7f070347;
    public static int abc_text_size_title_material_toolbar = 0x7f070348;
    /**
     * The value jumps here from 0x7f070348 to 0x7f07035b, a gap of 19. Ids must therefore be read
     * by name. Stepping one past the previous field gives 0x7f070349, which no field in this class
     * holds.
     */
    public static int cardview_compat_inset_shadow = 0x7f07035b;
    public static int cardview_default_elevation = 0x7f07035c;
    public static int cardview_default_radius = 0x7f07035d;
    /**
     * ccp_padding stands alone between two gaps. Its value 0x7f07036c is 15 above
     * cardview_default_radius and 21 below compat_button_inset_horizontal_material, so it has no
     * neighbour one away in either direction.
     */
    public static int ccp_padding = 0x7f07036c;
    public static int compat_button_inset_horizontal_material = 0x7f070381;
    public static int compat_button_inset_vertical_material = 0x7f070382;
    public static int compat_button_padding_horizontal_material = 0x7f070383;
    public static int compat_button_padding_vertical_material = 0x7f070384;
    public static int compat_control_corner_material = 0x7f070385;
    public static int compat_notification_large_icon_max_height = 0x7f070386;
    public static int compat_notification_large_icon_max_width = 0x7f070387;
    /**
     * 0x7f0703e4 follows 0x7f070387, a jump of 93. The two disabled_alpha fields then sit one
     * apart, ending at 0x7f0703e5.
     */
    public static int disabled_alpha_material_dark = 0x7f0703e4;
    public static int disabled_alpha_material_light = 0x7f0703e5;
    /**
     * Double-underscore names sort ahead of fastscroll_default_thickness because '_' (0x5F) comes
     * before 'd' (0x64), and the ids follow that order. The eight fastscroll__ fields run from
     * 0x7f0703ea to 0x7f0703f1, and fastscroll_default_thickness then takes 0x7f0703f2.
     */
    public static int fastscroll__bubble_corner = 0x7f0703ea;
    public static int fastscroll__bubble_size = 0x7f0703eb;
    public static int fastscroll__handle_clickable_width = 0x7f0703ec;
    public static int fastscroll__handle_corner = 0x7f0703ed;
    public static int fastscroll__handle_height = 0x7f0703ee;
    public static int fastscroll__handle_inset = 0x7f0703ef;
    public static int fastscroll__handle_padding = 0x7f0703f0;
    public static int fastscroll__handle_width = 0x7f0703f1;
    public static int fastscroll_default_thickness = 0x7f0703f2;
    public static int fastscroll_margin = 0x7f0703f3;
    public static int fastscroll_minimum_range = 0x7f0703f4;
    /**
     * 0x7f070406 is 18 above fastscroll_minimum_range and 3 below
     * highlight_alpha_material_colored, so no field is one away from it.
     */
    public static int google_1x = 0x7f070406;
    public static int highlight_alpha_material_colored = 0x7f070409;
    public static int highlight_alpha_material_dark = 0x7f07040a;
    public static int highlight_alpha_material_light = 0x7f07040b;
    public static int hint_alpha_material_dark = 0x7f07040c;
    public static int hint_alpha_material_light = 0x7f07040d;
    public static int hint_pressed_alpha_material_dark = 0x7f07040e;
    public static int hint_pressed_alpha_material_light = 0x7f07040f;
    /**
     * These three item_touch_helper fields take 0x7f070412 through 0x7f070414, three above
     * hint_pressed_alpha_material_light, with no gap among them.
     */
    public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f070412;
    public static int item_touch_helper_swipe_escape_max_velocity = 0x7f070413;
    public static int item_touch_helper_swipe_escape_velocity = 0x7f070414;
    /**
     * This is the largest jump in the class: from 0x7f070414 to 0x7f07068b is 0x277, or 631. The
     * fifteen notification fields then run unbroken to 0x7f070699.
     */
    public static int notification_action_icon_size = 0x7f07068b;
    public static int notification_action_text_size = 0x7f07068c;
    public static int notification_big_circle_margin = 0x7f07068d;
    public static int notification_content_margin_start = 0x7f07068e;
    public static int notification_large_icon_height = 0x7f07068f;
    public static int notification_large_icon_width = 0x7f070690;
    public static int notification_main_column_padding_top = 0x7f070691;
    public static int notification_media_narrow_margin = 0x7f070692;
    public static int notification_right_icon_size = 0x7f070693;
    public static int notification_right_side_padding_top = 0x7f070694;
    public static int notification_small_icon_background_padding = 0x7f070695;
    public static int notification_small_icon_size_as_large = 0x7f070696;
    public static int notification_subtext_size = 0x7f070697;
    public static int notification_top_pad = 0x7f070698;
    public static int notification_top_pad_large_text = 0x7f070699;
    /**
     * A jump of 110, from 0x7f070699 to 0x7f070707, opens the tooltip block of eight consecutive
     * ids.
     */
    public static int tooltip_corner_radius = 0x7f070707;
    public static int tooltip_horizontal_padding = 0x7f070708;
    public static int tooltip_margin = 0x7f070709;
    public static int tooltip_precise_anchor_extra_offset = 0x7f07070a;
    public static int tooltip_precise_anchor_threshold = 0x7f07070b;
    public static int tooltip_vertical_padding = 0x7f07070c;
    public static int tooltip_y_offset_non_touch = 0x7f07070d;
    /**
     * 0x7f07070e is the highest value in the class. Because the field is not final, a copy of this
     * number kept elsewhere will not follow a later reassignment of the field.
     */
    public static int tooltip_y_offset_touch = 0x7f07070e;
}
