/*
 * Maps each color resource name to the integer id taken by Android's Resources and ContextCompat
 * color getters, so code can name a color by constant rather than by string lookup. Every field is
 * a static final int set from a literal, so the Java compiler copies the number into each class
 * that reads it, and a changed value reaches those callers only after they are recompiled. The
 * numbers follow the packed resource-id layout: the top byte 0x7f marks the application package,
 * the next byte 0x0d marks this color type, and the low sixteen bits are the entry index.
 */
package com.seldator.dpnassistant;

/**
 * Declared final and holds only static constants, so it works as a fixed lookup table: nothing
 * needs to instantiate it and no field changes at run time. Each number must match the entry of
 * the same name in the resource table packaged with the app. If the two drift apart, a lookup
 * either returns a different color or throws Resources.NotFoundException.
 */
public final class R$color {
    /**
     * Entry indices do not follow name order. This first name alphabetically has index 0x006f
     * (111). Entries 0x0000 to 0x006e form one alphabetical run and 0x006f to 0x007d form a
     * second, so no id can be worked out from its neighbours.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0d006f;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0d0070;
    /**
     * Index 0x0000 is the lowest, so this field's full id is 0x7f0d0000. Android never gives the
     * id 0 to a real resource, so callers can keep 0 to mean "no color".
     */
    public static final int abc_input_method_navigation_guard = 0x7f0d0000;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0d0071;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0d0072;
    public static final int abc_primary_text_material_dark = 0x7f0d0073;
    public static final int abc_primary_text_material_light = 0x7f0d0074;
    /**
     * The bare name sits in the second run at 0x0075, while its three suffixed variants below sit
     * in the first run at 0x0001 to 0x0003. Names that look related therefore do not get
     * neighbouring ids.
     */
    public static final int abc_search_url_text = 0x7f0d0075;
    public static final int abc_search_url_text_normal = 0x7f0d0001;
    public static final int abc_search_url_text_pressed = 0x7f0d0002;
    public static final int abc_search_url_text_selected = 0x7f0d0003;
    public static final int abc_secondary_text_material_dark = 0x7f0d0076;
    public static final int abc_secondary_text_material_light = 0x7f0d0077;
    public static final int accent_material_dark = 0x7f0d0004;
    public static final int accent_material_light = 0x7f0d0005;
    /**
     * Worked decode: 0x7f0d0078 splits into package 0x7f, type 0x0d and entry 0x0078, which is 120
     * in decimal.
     */
    public static final int activity_vr3_dlist_item_text_color = 0x7f0d0078;
    public static final int background_floating_material_dark = 0x7f0d0006;
    public static final int background_floating_material_light = 0x7f0d0007;
    public static final int background_material_dark = 0x7f0d0008;
    public static final int background_material_light = 0x7f0d0009;
    public static final int bg_cor1 = 0x7f0d000a;
    public static final int bg_cor2 = 0x7f0d000b;
    public static final int bg_cor3 = 0x7f0d000c;
    public static final int bg_cor4 = 0x7f0d000d;
    public static final int bg_cor5 = 0x7f0d000e;
    public static final int bg_cor6 = 0x7f0d000f;
    public static final int black = 0x7f0d0010;
    public static final int bright_foreground_disabled_material_dark = 0x7f0d0011;
    public static final int bright_foreground_disabled_material_light = 0x7f0d0012;
    public static final int bright_foreground_inverse_material_dark = 0x7f0d0013;
    public static final int bright_foreground_inverse_material_light = 0x7f0d0014;
    public static final int bright_foreground_material_dark = 0x7f0d0015;
    public static final int bright_foreground_material_light = 0x7f0d0016;
    public static final int btn_org = 0x7f0d0017;
    public static final int btn_pre = 0x7f0d0018;
    public static final int button_material_dark = 0x7f0d0019;
    public static final int button_material_light = 0x7f0d001a;
    public static final int cardview_dark_background = 0x7f0d001b;
    public static final int cardview_light_background = 0x7f0d001c;
    public static final int cardview_shadow_end_color = 0x7f0d001d;
    public static final int cardview_shadow_start_color = 0x7f0d001e;
    /**
     * Resource names are case-sensitive, so this mixed-case entry is distinct from any lowercase
     * spelling of the same letters and must be written exactly as it stands.
     */
    public static final int colorPrimary = 0x7f0d001f;
    public static final int color_tab_bg = 0x7f0d0020;
    public static final int cor1 = 0x7f0d0021;
    public static final int cor2 = 0x7f0d0022;
    public static final int cor3 = 0x7f0d0023;
    public static final int dim_foreground_disabled_material_dark = 0x7f0d0024;
    public static final int dim_foreground_disabled_material_light = 0x7f0d0025;
    public static final int dim_foreground_material_dark = 0x7f0d0026;
    public static final int dim_foreground_material_light = 0x7f0d0027;
    public static final int error_color = 0x7f0d0028;
    public static final int fab_stroke_end_inner_color = 0x7f0d0029;
    public static final int fab_stroke_end_outer_color = 0x7f0d002a;
    public static final int fab_stroke_top_inner_color = 0x7f0d002b;
    public static final int fab_stroke_top_outer_color = 0x7f0d002c;
    public static final int highlighted_text_material_dark = 0x7f0d002d;
    public static final int highlighted_text_material_light = 0x7f0d002e;
    public static final int hint_foreground_material_dark = 0x7f0d002f;
    public static final int hint_foreground_material_light = 0x7f0d0030;
    public static final int link_text_material_dark = 0x7f0d0031;
    public static final int link_text_material_light = 0x7f0d0032;
    public static final int main_color = 0x7f0d0033;
    public static final int material_blue_grey_800 = 0x7f0d0034;
    public static final int material_blue_grey_900 = 0x7f0d0035;
    public static final int material_blue_grey_950 = 0x7f0d0036;
    public static final int material_deep_teal_200 = 0x7f0d0037;
    public static final int material_deep_teal_500 = 0x7f0d0038;
    public static final int primary_dark_material_dark = 0x7f0d0039;
    public static final int primary_dark_material_light = 0x7f0d003a;
    public static final int primary_material_dark = 0x7f0d003b;
    public static final int primary_material_light = 0x7f0d003c;
    public static final int primary_text_default_material_dark = 0x7f0d003d;
    public static final int primary_text_default_material_light = 0x7f0d003e;
    public static final int primary_text_disabled_material_dark = 0x7f0d003f;
    public static final int primary_text_disabled_material_light = 0x7f0d0040;
    public static final int primarybar_txt = 0x7f0d0079;
    public static final int remote_text_selector = 0x7f0d007a;
    public static final int remote_white_selector = 0x7f0d007b;
    public static final int ripple_material_dark = 0x7f0d0041;
    public static final int ripple_material_light = 0x7f0d0042;
    public static final int secondary_text_default_material_dark = 0x7f0d0043;
    public static final int secondary_text_default_material_light = 0x7f0d0044;
    public static final int secondary_text_disabled_material_dark = 0x7f0d0045;
    public static final int secondary_text_disabled_material_light = 0x7f0d0046;
    public static final int shadow_end_color = 0x7f0d0047;
    public static final int shadow_mid_color = 0x7f0d0048;
    public static final int shadow_start_color = 0x7f0d0049;
    public static final int snackbar_background_color = 0x7f0d004a;
    public static final int switch_thumb_disabled_material_dark = 0x7f0d004b;
    public static final int switch_thumb_disabled_material_light = 0x7f0d004c;
    /**
     * These two ids are in the second run (0x007c and 0x007d), while the disabled and normal
     * variants around them are in the first run. The four switch-thumb ids are therefore not
     * contiguous and cannot be walked as a range.
     */
    public static final int switch_thumb_material_dark = 0x7f0d007c;
    public static final int switch_thumb_material_light = 0x7f0d007d;
    public static final int switch_thumb_normal_material_dark = 0x7f0d004d;
    public static final int switch_thumb_normal_material_light = 0x7f0d004e;
    /**
     * A color resource id is not an ARGB value. Passing this int straight to a method that expects
     * a color, such as View.setBackgroundColor, paints whatever the bits 0x7f0d004f encode as a
     * color, not the resource. Resolve it through Resources or ContextCompat.getColor first.
     */
    public static final int transparent = 0x7f0d004f;
    public static final int umeng_socialize_color_group = 0x7f0d0050;
    public static final int umeng_socialize_comments_bg = 0x7f0d0051;
    public static final int umeng_socialize_divider = 0x7f0d0052;
    public static final int umeng_socialize_edit_bg = 0x7f0d0053;
    public static final int umeng_socialize_grid_divider_line = 0x7f0d0054;
    public static final int umeng_socialize_list_item_bgcolor = 0x7f0d0055;
    public static final int umeng_socialize_list_item_textcolor = 0x7f0d0056;
    public static final int umeng_socialize_text_friends_list = 0x7f0d0057;
    public static final int umeng_socialize_text_share_content = 0x7f0d0058;
    public static final int umeng_socialize_text_time = 0x7f0d0059;
    public static final int umeng_socialize_text_title = 0x7f0d005a;
    public static final int umeng_socialize_text_ucenter = 0x7f0d005b;
    public static final int umeng_socialize_ucenter_bg = 0x7f0d005c;
    public static final int v1_bg_cor1 = 0x7f0d005d;
    public static final int v1_bg_cor2 = 0x7f0d005e;
    public static final int v1_bg_cor3 = 0x7f0d005f;
    public static final int v1_bg_cor4 = 0x7f0d0060;
    public static final int v1_bg_cor5 = 0x7f0d0061;
    public static final int v1_bg_cor6 = 0x7f0d0062;
    public static final int v1_txt_cor1 = 0x7f0d0063;
    public static final int v1_txt_cor10 = 0x7f0d0064;
    public static final int v1_txt_cor11 = 0x7f0d0065;
    public static final int v1_txt_cor2 = 0x7f0d0066;
    public static final int v1_txt_cor3 = 0x7f0d0067;
    public static final int v1_txt_cor4 = 0x7f0d0068;
    public static final int v1_txt_cor6 = 0x7f0d0069;
    public static final int v1_txt_cor7 = 0x7f0d006a;
    public static final int v1_txt_cor8 = 0x7f0d006b;
    public static final int v1_txt_cor9 = 0x7f0d006c;
    /**
     * The first run ends at 0x006e (110) on the last field below. Together with the second run,
     * 0x006f to 0x007d, the table covers 126 contiguous entries from 0x0000 through 0x007d, one
     * for each field.
     */
    public static final int white = 0x7f0d006d;
    public static final int window_background = 0x7f0d006e;
}
