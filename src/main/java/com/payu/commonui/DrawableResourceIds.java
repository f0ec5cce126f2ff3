/*
 * Maps drawable resource names to int IDs through public static fields that callers read directly,
 * with no methods, instances or shared logic beyond this table. Because the fields are not final,
 * each read fetches the current value at runtime rather than a constant inlined at compile time,
 * and any code that can reach the class can overwrite an entry for every later reader. Not being
 * final also keeps these fields out of switch case labels, which require constant expressions.
 * Fields appear in alphabetical name order, and their values ascend with that order.
 */
package com.payu.commonui;

/**
 * This class represents a generated constant holder for resources.
 *
 */
public final class DrawableResourceIds {
    /**
     * First and smallest value in the table, 2131230860; the run that follows rises by exactly one
     * per field up to abc_vector_test at 2131230938, giving 79 consecutive entries.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230860;
    public static int abc_action_bar_item_background_material = 2131230861;
    public static int abc_btn_borderless_material = 2131230862;
    public static int abc_btn_check_material = 2131230863;
    public static int abc_btn_check_material_anim = 2131230864;
    public static int abc_btn_check_to_on_mtrl_000 = 2131230865;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230866;
    public static int abc_btn_colored_material = 2131230867;
    public static int abc_btn_default_mtrl_shape = 2131230868;
    public static int abc_btn_radio_material = 2131230869;
    public static int abc_btn_radio_material_anim = 2131230870;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230871;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230872;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230873;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230874;
    public static int abc_cab_background_internal_bg = 2131230875;
    public static int abc_cab_background_top_material = 2131230876;
    public static int abc_cab_background_top_mtrl_alpha = 2131230877;
    public static int abc_control_background_material = 2131230878;
    public static int abc_dialog_material_background = 2131230879;
    public static int abc_edit_text_material = 2131230880;
    public static int abc_ic_ab_back_material = 2131230881;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230882;
    public static int abc_ic_clear_material = 2131230883;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230884;
    public static int abc_ic_go_search_api_material = 2131230885;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230886;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230887;
    public static int abc_ic_menu_overflow_material = 2131230888;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230889;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230890;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230891;
    public static int abc_ic_search_api_material = 2131230892;
    public static int abc_ic_voice_search_api_material = 2131230893;
    public static int abc_item_background_holo_dark = 2131230894;
    public static int abc_item_background_holo_light = 2131230895;
    public static int abc_list_divider_material = 2131230896;
    public static int abc_list_divider_mtrl_alpha = 2131230897;
    public static int abc_list_focused_holo = 2131230898;
    public static int abc_list_longpressed_holo = 2131230899;
    public static int abc_list_pressed_holo_dark = 2131230900;
    public static int abc_list_pressed_holo_light = 2131230901;
    public static int abc_list_selector_background_transition_holo_dark = 2131230902;
    public static int abc_list_selector_background_transition_holo_light = 2131230903;
    public static int abc_list_selector_disabled_holo_dark = 2131230904;
    public static int abc_list_selector_disabled_holo_light = 2131230905;
    public static int abc_list_selector_holo_dark = 2131230906;
    public static int abc_list_selector_holo_light = 2131230907;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230908;
    public static int abc_popup_background_mtrl_mult = 2131230909;
    public static int abc_ratingbar_indicator_material = 2131230910;
    public static int abc_ratingbar_material = 2131230911;
    public static int abc_ratingbar_small_material = 2131230912;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230913;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230914;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230915;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230916;
    public static int abc_scrubber_track_mtrl_alpha = 2131230917;
    public static int abc_seekbar_thumb_material = 2131230918;
    public static int abc_seekbar_tick_mark_material = 2131230919;
    public static int abc_seekbar_track_material = 2131230920;
    public static int abc_spinner_mtrl_am_alpha = 2131230921;
    public static int abc_spinner_textfield_background_material = 2131230922;
    public static int abc_star_black_48dp = 2131230923;
    public static int abc_star_half_black_48dp = 2131230924;
    public static int abc_switch_thumb_material = 2131230925;
    public static int abc_switch_track_mtrl_alpha = 2131230926;
    public static int abc_tab_indicator_material = 2131230927;
    public static int abc_tab_indicator_mtrl_alpha = 2131230928;
    public static int abc_text_cursor_material = 2131230929;
    public static int abc_text_select_handle_left_mtrl = 2131230930;
    public static int abc_text_select_handle_middle_mtrl = 2131230931;
    public static int abc_text_select_handle_right_mtrl = 2131230932;
    public static int abc_textfield_activated_mtrl_alpha = 2131230933;
    public static int abc_textfield_default_mtrl_alpha = 2131230934;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230935;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230936;
    public static int abc_textfield_search_material = 2131230937;
    public static int abc_vector_test = 2131230938;
    /**
     * The run breaks here: abc_vector_test is 2131230938 but this field is 2131230960, a gap of
     * 22, so an ID cannot be found by adding an offset to a neighbour's value.
     */
    public static int avd_hide_password = 2131230960;
    public static int avd_show_password = 2131230961;
    /**
     * Another jump, from avd_show_password at 2131230961 to 2131230986; gaps like this recur
     * throughout, so code that walks these IDs must read each field rather than count upward.
     */
    public static int bg_bottom_sheet_handle = 2131230986;
    /**
     * The four checkbox fields are consecutive, 2131231057 to 2131231060, but the radio fields
     * that follow start at 2131231065, five above the last checkbox value.
     */
    public static int btn_checkbox_checked_mtrl = 2131231057;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231058;
    public static int btn_checkbox_unchecked_mtrl = 2131231059;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231060;
    public static int btn_radio_off_mtrl = 2131231065;
    public static int btn_radio_off_to_on_mtrl_animation = 2131231066;
    public static int btn_radio_on_mtrl = 2131231067;
    public static int btn_radio_on_to_off_mtrl_animation = 2131231068;
    /**
     * The largest jump so far, from 2131231068 to 2131231252, a difference of 184.
     */
    public static int custom_radio_button = 2131231252;
    public static int design_fab_background = 2131231261;
    public static int design_ic_visibility = 2131231262;
    public static int design_ic_visibility_off = 2131231263;
    public static int design_password_eye = 2131231264;
    public static int design_snackbar_background = 2131231265;
    /**
     * Values jump again, from 2131231265 to 2131231788, and ic_keyboard_black_24dp below sits 313
     * higher still at 2131232101, so the ic_ fields do not form one contiguous run.
     */
    public static int ic_clock_black_24dp = 2131231788;
    public static int ic_keyboard_black_24dp = 2131232101;
    /**
     * The three ic_m3_ chip fields are consecutive, 2131232148 to 2131232150, as are the four
     * ic_mtrl_ fields from 2131232177 to 2131232180.
     */
    public static int ic_m3_chip_check = 2131232148;
    public static int ic_m3_chip_checked_circle = 2131232149;
    public static int ic_m3_chip_close = 2131232150;
    public static int ic_mtrl_checked_circle = 2131232177;
    public static int ic_mtrl_chip_checked_black = 2131232178;
    public static int ic_mtrl_chip_checked_circle = 2131232179;
    public static int ic_mtrl_chip_close_circle = 2131232180;
    /**
     * The m3_ fields run from 2131232657 to 2131232663 without gaps, and material_cursor_drawable
     * resumes six higher at 2131232669.
     */
    public static int m3_popupmenu_background_overlay = 2131232657;
    public static int m3_radiobutton_ripple = 2131232658;
    public static int m3_selection_control_ripple = 2131232659;
    public static int m3_tabs_background = 2131232660;
    public static int m3_tabs_line_indicator = 2131232661;
    public static int m3_tabs_rounded_line_indicator = 2131232662;
    public static int m3_tabs_transparent_background = 2131232663;
    public static int material_cursor_drawable = 2131232669;
    public static int material_ic_calendar_black_24dp = 2131232670;
    public static int material_ic_clear_black_24dp = 2131232671;
    public static int material_ic_edit_black_24dp = 2131232672;
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131232673;
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131232674;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131232675;
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131232676;
    public static int material_ic_menu_arrow_down_black_24dp = 2131232677;
    public static int material_ic_menu_arrow_up_black_24dp = 2131232678;
    public static int mtrl_dialog_background = 2131232707;
    public static int mtrl_dropdown_arrow = 2131232708;
    public static int mtrl_ic_arrow_drop_down = 2131232709;
    public static int mtrl_ic_arrow_drop_up = 2131232710;
    /**
     * mtrl_ic_cancel is 2131232711 and mtrl_ic_error is 2131232715, a gap of four inside a block
     * that otherwise steps by one, so adjacent names do not imply adjacent IDs.
     */
    public static int mtrl_ic_cancel = 2131232711;
    public static int mtrl_ic_error = 2131232715;
    public static int mtrl_navigation_bar_item_background = 2131232717;
    public static int mtrl_popupmenu_background = 2131232718;
    public static int mtrl_popupmenu_background_overlay = 2131232719;
    public static int mtrl_tabs_default_indicator = 2131232732;
    public static int navigation_empty_icon = 2131232736;
    /**
     * Within the notification group, notification_bg at 2131232741 skips one value after this
     * field at 2131232739, and notification_template_icon_bg at 2131232750 skips two after
     * notification_icon_background at 2131232747.
     */
    public static int notification_action_background = 2131232739;
    public static int notification_bg = 2131232741;
    public static int notification_bg_low = 2131232742;
    public static int notification_bg_low_normal = 2131232743;
    public static int notification_bg_low_pressed = 2131232744;
    public static int notification_bg_normal = 2131232745;
    public static int notification_bg_normal_pressed = 2131232746;
    public static int notification_icon_background = 2131232747;
    public static int notification_template_icon_bg = 2131232750;
    public static int notification_template_icon_low_bg = 2131232751;
    public static int notification_tile_bg = 2131232752;
    public static int notify_panel_notification_icon_bg = 2131232753;
    /**
     * The fields from here through the proceed selector cover 2131232767 to 2131232779 but skip
     * 2131232771 and 2131232777, the only two missing values in that span.
     */
    public static int payu_bottom_sheet_rounded_corner = 2131232767;
    public static int payu_cancel = 2131232768;
    public static int payu_circle_selected = 2131232769;
    public static int payu_circle_unselected = 2131232770;
    public static int payu_otp_ic_lock = 2131232772;
    public static int payu_otp_pay_u_logo = 2131232773;
    public static int payu_rounded_corner = 2131232774;
    public static int payu_rounded_corner_btn = 2131232775;
    public static int payu_rounded_corner_light_blue_background = 2131232776;
    public static int payu_rounded_corner_white_background = 2131232778;
    public static int payu_selector_proceed_to_pay = 2131232779;
    /**
     * radio_button_checked is 2131232799 and radio_button_unchecked is 2131232802, so the two
     * states of the same control are three apart rather than adjacent.
     */
    public static int radio_button_checked = 2131232799;
    public static int radio_button_unchecked = 2131232802;
    /**
     * Last and largest values, 2131232956 and 2131232957; every ID in the table lies between
     * 2131230860 and this pair, all below Integer.MAX_VALUE, so none is negative.
     */
    public static int tooltip_frame_dark = 2131232956;
    public static int tooltip_frame_light = 2131232957;
}
