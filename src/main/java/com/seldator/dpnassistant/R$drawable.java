/*
 * Maps each drawable resource name to the integer id used by Resources.getDrawable,
 * ContextCompat.getDrawable and the View and ImageView setters that take a resource id. The fields
 * are compile-time constants copied into every reading class, so a changed value takes effect
 * there only after recompiling. Each id carries 0x7f as its application-package byte and 0x02 as
 * the drawable type byte, with the entry index in the low sixteen bits.
 */
package com.seldator.dpnassistant;

/**
 * A final class of static constants only; it loads no image. Each lookup by one of these ids
 * builds the drawable from the packaged resource, and the system may pick a density- or
 * configuration-specific file for the same id.
 */
public final class R$drawable {
    /**
     * Indices 0x0000 through 0x0080 follow the names in alphabetical order. This name comes first,
     * so it takes entry 0x0000.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f020000;
    public static final int abc_btn_borderless_material = 0x7f020001;
    public static final int abc_btn_check_material = 0x7f020002;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f020003;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f020004;
    public static final int abc_btn_default_mtrl_shape = 0x7f020005;
    public static final int abc_btn_radio_material = 0x7f020006;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f020007;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f020008;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 0x7f020009;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 0x7f02000a;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f02000b;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f02000c;
    public static final int abc_cab_background_internal_bg = 0x7f02000d;
    public static final int abc_cab_background_top_material = 0x7f02000e;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f02000f;
    public static final int abc_dialog_material_background_dark = 0x7f020010;
    public static final int abc_dialog_material_background_light = 0x7f020011;
    public static final int abc_edit_text_material = 0x7f020012;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 0x7f020013;
    public static final int abc_ic_clear_mtrl_alpha = 0x7f020014;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f020015;
    public static final int abc_ic_go_search_api_mtrl_alpha = 0x7f020016;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f020017;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f020018;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 0x7f020019;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f02001a;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f02001b;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f02001c;
    public static final int abc_ic_search_api_mtrl_alpha = 0x7f02001d;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 0x7f02001e;
    public static final int abc_item_background_holo_dark = 0x7f02001f;
    public static final int abc_item_background_holo_light = 0x7f020020;
    public static final int abc_list_divider_mtrl_alpha = 0x7f020021;
    public static final int abc_list_focused_holo = 0x7f020022;
    public static final int abc_list_longpressed_holo = 0x7f020023;
    public static final int abc_list_pressed_holo_dark = 0x7f020024;
    public static final int abc_list_pressed_holo_light = 0x7f020025;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f020026;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f020027;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f020028;
    public static final int abc_list_selector_disabled_holo_light = 0x7f020029;
    public static final int abc_list_selector_holo_dark = 0x7f02002a;
    public static final int abc_list_selector_holo_light = 0x7f02002b;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f02002c;
    public static final int abc_popup_background_mtrl_mult = 0x7f02002d;
    /**
     * Worked decode: 0x7f02002e splits into package 0x7f, type 0x02 and entry 0x002e, which is 46
     * in decimal.
     */
    public static final int abc_ratingbar_full_material = 0x7f02002e;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f02002f;
    public static final int abc_spinner_textfield_background_material = 0x7f020030;
    public static final int abc_switch_thumb_material = 0x7f020031;
    public static final int abc_switch_track_mtrl_alpha = 0x7f020032;
    public static final int abc_tab_indicator_material = 0x7f020033;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f020034;
    public static final int abc_text_cursor_mtrl_alpha = 0x7f020035;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f020036;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f020037;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f020038;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f020039;
    public static final int abc_textfield_search_material = 0x7f02003a;
    /**
     * Drawables loaded from the same id share their constant state. Changing one instance, for
     * example its alpha or color filter, without calling mutate() first can change every view
     * showing that id.
     */
    public static final int banner_bg = 0x7f02003b;
    public static final int button_aio_nomal = 0x7f02003c;
    public static final int button_aio_pressed = 0x7f02003d;
    public static final int button_common_select = 0x7f02003e;
    public static final int button_common_select_gray = 0x7f02003f;
    public static final int button_download = 0x7f020040;
    public static final int button_feedback_unselect = 0x7f020041;
    public static final int button_login_start = 0x7f020042;
    public static final int button_orange = 0x7f020043;
    public static final int button_pay_select = 0x7f020044;
    public static final int button_paycancel_select = 0x7f020045;
    public static final int button_paydetermine_select = 0x7f020046;
    /**
     * The four button_verification* ids run from 0x0047 to 0x004a only because their names sort
     * together. Adding a name that sorts between them shifts every index after it.
     */
    public static final int button_verification = 0x7f020047;
    public static final int button_verification_selected = 0x7f020048;
    public static final int button_verification_unable = 0x7f020049;
    public static final int button_verification_unselected = 0x7f02004a;
    public static final int comment_disable_bg = 0x7f02004b;
    public static final int comment_enable_bg = 0x7f02004c;
    public static final int common_divider = 0x7f02004d;
    public static final int common_download_progress = 0x7f02004e;
    public static final int default_talk = 0x7f02004f;
    public static final int device_notconnected = 0x7f020050;
    public static final int device_personal_button = 0x7f020051;
    public static final int device_personal_button_press = 0x7f020052;
    public static final int dialog_cancel_bg_select = 0x7f020053;
    public static final int dialog_style = 0x7f020054;
    public static final int display_radius_bg = 0x7f020055;
    public static final int dot_select = 0x7f020056;
    /**
     * An id here can name a bitmap or an XML-defined drawable, and the getter returns the Drawable
     * subclass that matches what the resource holds. Casting the result to a specific subclass is
     * valid only when the resource is of that kind.
     */
    public static final int fab_background = 0x7f020057;
    public static final int focus_select = 0x7f020058;
    public static final int game_type_bg = 0x7f020059;
    public static final int gradient = 0x7f02005a;
    public static final int gray_bg = 0x7f02005b;
    public static final int has_no_focus = 0x7f02005c;
    public static final int ic_logo = 0x7f02005d;
    public static final int icon = 0x7f02005e;
    public static final int image_sliding_block = 0x7f02005f;
    public static final int immersion_model_bg_disenable = 0x7f020060;
    public static final int immersion_model_bg_enable = 0x7f020061;
    public static final int loading_rotate = 0x7f020062;
    public static final int main_tab_device = 0x7f020063;
    public static final int main_tab_game = 0x7f020064;
    public static final int main_tab_me = 0x7f020065;
    public static final int me_icon_normal = 0x7f020066;
    public static final int model_radius_bg = 0x7f020067;
    public static final int movie_rating_bar = 0x7f020068;
    /**
     * This is the only drawable out of order. By name it falls between 0x0068 and 0x0069, but it
     * holds 0x0081, the highest index here, so code must not assume ids rise with name order.
     */
    public static final int notification_template_icon_bg = 0x7f020081;
    public static final int play_model_check = 0x7f020069;
    public static final int progressbar_drawable = 0x7f02006a;
    public static final int registered_dialog_divider = 0x7f02006b;
    public static final int room_rating_bar = 0x7f02006c;
    public static final int room_rating_bar_large = 0x7f02006d;
    public static final int select_gridview = 0x7f02006e;
    public static final int selector_btn_aio = 0x7f02006f;
    public static final int selector_device_personal = 0x7f020070;
    public static final int selector_item_list = 0x7f020071;
    public static final int selector_item_popupwindow = 0x7f020072;
    public static final int selector_operation_ll = 0x7f020073;
    public static final int shape_disconnec = 0x7f020074;
    public static final int shape_equipment_disconnec = 0x7f020075;
    public static final int shape_mydevice_icon = 0x7f020076;
    public static final int shape_search_device = 0x7f020077;
    public static final int show_star = 0x7f020078;
    public static final int sina_web_default = 0x7f020079;
    public static final int snackbar_background = 0x7f02007a;
    public static final int theme_color_bg = 0x7f02007b;
    public static final int transparent_bg = 0x7f02007c;
    public static final int tv_focus = 0x7f02007d;
    public static final int update_origin = 0x7f02007e;
    public static final int v3_dialog_bg = 0x7f02007f;
    /**
     * 0x0080 closes the alphabetical run. Together with 0x0081 above, the table covers 130
     * contiguous drawable entries from 0x0000 through 0x0081, one for each field.
     */
    public static final int wechat_fav = 0x7f020080;
}
