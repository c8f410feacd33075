/*
 * Maps color resource names to the integer IDs that Android resource lookups take, again as
 * compile-time int constants with no behavior or state. Callers pass an ID to the resource system,
 * which returns the actual color or color list. The number itself is an index into the resource
 * table, not a packed color value. The constants are inlined into callers at compile time, so they
 * must match the resource table the app is built with. The values rise in the order the fields
 * appear.
 */
package com.project.zhwlrp;

/**
 * Holds only static constants, so nothing here is meant to be instantiated or changed at run time.
 */
public final class R$color {

	/**
	 * In hexadecimal 2131099656 is 0x7F060008. The second byte is 0x06, where the animation IDs
	 * have 0x01. With the values shown, color IDs (2131099656 to 2131100161) and animation IDs
	 * (2130771968 to 2130772056) never overlap.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 2131099656;
	
	/**
	 * The dark and light variants get neighboring IDs, here 2131099656 and 2131099657. Nothing in
	 * this class chooses between them; the caller passes whichever one it wants.
	 */
	public static final int abc_background_cache_hint_selector_material_light = 2131099657;
	
	public static final int abc_btn_colored_borderless_text_material = 2131099658;
	
	public static final int abc_btn_colored_text_material = 2131099659;
	
	public static final int abc_color_highlight_material = 2131099660;
	
	public static final int abc_hint_foreground_material_dark = 2131099661;
	
	public static final int abc_hint_foreground_material_light = 2131099662;
	
	public static final int abc_input_method_navigation_guard = 2131099663;
	
	public static final int abc_primary_text_disable_only_material_dark = 2131099664;
	
	public static final int abc_primary_text_disable_only_material_light = 2131099665;
	
	public static final int abc_primary_text_material_dark = 2131099666;
	
	public static final int abc_primary_text_material_light = 2131099667;
	
	public static final int abc_search_url_text = 2131099668;
	
	public static final int abc_search_url_text_normal = 2131099669;
	
	public static final int abc_search_url_text_pressed = 2131099670;
	
	public static final int abc_search_url_text_selected = 2131099671;
	
	public static final int abc_secondary_text_material_dark = 2131099672;
	
	public static final int abc_secondary_text_material_light = 2131099673;
	
	public static final int abc_tint_btn_checkable = 2131099674;
	
	public static final int abc_tint_default = 2131099675;
	
	public static final int abc_tint_edittext = 2131099676;
	
	public static final int abc_tint_seek_thumb = 2131099677;
	
	public static final int abc_tint_spinner = 2131099678;
	
	public static final int abc_tint_switch_track = 2131099679;
	
	public static final int accent_material_dark = 2131099680;
	
	public static final int accent_material_light = 2131099681;
	
	public static final int android_blue = 2131099684;
	
	public static final int background_bg = 2131099689;
	
	public static final int background_floating_material_dark = 2131099690;
	
	public static final int background_floating_material_light = 2131099691;
	
	public static final int background_material_dark = 2131099692;
	
	public static final int background_material_light = 2131099693;
	
	public static final int bg_color = 2131099695;
	
	public static final int bg_common_color = 2131099696;
	
	/**
	 * The hex-like suffixes in these names are part of the identifier only. The int stored is
	 * still a resource ID, 2131099698 for this entry, and must be resolved before it can be drawn
	 * as a color.
	 */
	public static final int biometricprompt_color_333333 = 2131099698;
	
	public static final int biometricprompt_color_82C785 = 2131099699;
	
	public static final int biometricprompt_color_FF5555 = 2131099700;
	
	public static final int biometricprompt_color_ffffff = 2131099701;
	
	public static final int biometricprompt_color_primary = 2131099702;
	
	public static final int blace_text_color = 2131099704;
	
	public static final int black = 2131099705;
	
	public static final int black_gray_text_color = 2131099706;
	
	public static final int black_text_color = 2131099707;
	
	public static final int blue_color = 2131099711;
	
	public static final int blue_press = 2131099713;
	
	public static final int bright_foreground_disabled_material_dark = 2131099715;
	
	public static final int bright_foreground_disabled_material_light = 2131099716;
	
	public static final int bright_foreground_inverse_material_dark = 2131099717;
	
	public static final int bright_foreground_inverse_material_light = 2131099718;
	
	public static final int bright_foreground_material_dark = 2131099719;
	
	public static final int bright_foreground_material_light = 2131099720;
	
	public static final int button_material_dark = 2131099723;
	
	public static final int button_material_light = 2131099724;
	
	public static final int cardview_dark_background = 2131099726;
	
	public static final int cardview_light_background = 2131099727;
	
	public static final int cardview_shadow_end_color = 2131099728;
	
	public static final int cardview_shadow_start_color = 2131099729;
		
	public static final int check_blue_color = 2131099735;
	
	public static final int check_red_color = 2131099736;
	
	/**
	 * colorAccent (2131099738) and color_accent (2131099758) are separate entries with different
	 * IDs. Swapping one name for the other in calling code changes which resource is loaded.
	 */
	public static final int colorAccent = 2131099738;
	
	public static final int colorPrimary = 2131099739;
	
	public static final int colorPrimaryDark = 2131099740;
	
	public static final int color_14c7de = 2131099742;
	
	public static final int color_6596ff = 2131099749;
	
	public static final int color_accent = 2131099758;
	
	public static final int color_accent_alpha80 = 2131099759;
	
	public static final int color_black_ = 2131099761;
	
	public static final int color_blue = 2131099763;
	
	public static final int color_blue_color_ = 2131099764;
	
	public static final int color_blue_rg = 2131099765;
	
	public static final int color_default_shadow = 2131099767;
	
	public static final int color_end = 2131099769;
	
	public static final int color_f7f7f7 = 2131099770;
	
	public static final int color_ffB419 = 2131099774;
	
	public static final int color_grey = 2131099776;
	
	public static final int color_grey_divider_line = 2131099777;
	
	public static final int color_line_bg_ = 2131099778;
	
	public static final int color_lucky = 2131099779;
	
	public static final int color_primary = 2131099780;
	
	public static final int color_red = 2131099781;
	
	public static final int color_start = 2131099783;
	
	public static final int color_text_black = 2131099785;
	
	public static final int color_text_grey = 2131099786;
	
	public static final int color_text_grey_hint = 2131099787;
	
	public static final int color_text_grey_input = 2131099788;
	
	public static final int color_text_unline = 2131099789;
	
	/**
	 * color_transparent, transparent, trans_color and half_transparent each have their own ID,
	 * 2131099790, 2131100139, 2131100137 and 2131099890. These are distinct resources, not
	 * aliases.
	 */
	public static final int color_transparent = 2131099790;
	
	public static final int color_white = 2131099791;
	
	/**
	 * The numbers jump from 2131099791 to 2131099835 here. This is one of several gaps, so IDs are
	 * sparse even though they keep rising.
	 */
	public static final int default_color = 2131099835;
	
	public static final int design_bottom_navigation_shadow_color = 2131099838;
	
	public static final int design_default_color_primary = 2131099839;
	
	public static final int design_default_color_primary_dark = 2131099840;
	
	public static final int design_error = 2131099841;
		
	public static final int design_fab_shadow_end_color = 2131099842;
	
	public static final int design_fab_shadow_mid_color = 2131099843;
	
	public static final int design_fab_shadow_start_color = 2131099844;
	
	public static final int design_fab_stroke_end_inner_color = 2131099845;
	
	public static final int design_fab_stroke_end_outer_color = 2131099846;
	
	public static final int design_fab_stroke_top_inner_color = 2131099847;
	
	public static final int design_fab_stroke_top_outer_color = 2131099848;
	
	public static final int design_snackbar_background_color = 2131099849;
	
	public static final int design_tint_password_toggle = 2131099850;
	
	public static final int dialog_msg_color = 2131099853;
	
	public static final int dim_foreground_disabled_material_dark = 2131099854;
	
	public static final int dim_foreground_disabled_material_light = 2131099855;
	
	public static final int dim_foreground_material_dark = 2131099856;
	
	public static final int dim_foreground_material_light = 2131099857;
	
	public static final int divider = 2131099860;
	
	public static final int error_color_material_dark = 2131099865;
	
	public static final int error_color_material_light = 2131099866;
	
	public static final int foreground_material_dark = 2131099873;
	
	public static final int foreground_material_light = 2131099874;
	
	public static final int gray = 2131099881;
	
	public static final int gray_black_text_color = 2131099883;
	
	public static final int gray_dark_text_color = 2131099884;
	
	public static final int gray_light_text_color = 2131099885;
	
	public static final int gray_text_color = 2131099886;
	
	public static final int half_transparent = 2131099890;
	
	public static final int header_normal = 2131099891;
	
	public static final int header_pressed = 2131099892;
	
	public static final int highlighted_text_material_dark = 2131099893;
	
	public static final int highlighted_text_material_light = 2131099894;
	
	/**
	 * These entries share a name prefix and take mostly consecutive IDs, 2131099953 through
	 * 2131099958. kx_white then skips to 2131099960.
	 */
	public static final int kx_black = 2131099953;
	
	public static final int kx_black_bg = 2131099954;
	
	public static final int kx_black_text = 2131099955;
	
	public static final int kx_block_grey = 2131099956;
	
	public static final int kx_default_bg = 2131099957;
	
	public static final int kx_gray = 2131099958;
	
	public static final int kx_white = 2131099960;
	
	public static final int line_color = 2131099982;
	
	public static final int material_blue_grey_800 = 2131099995;
	
	public static final int material_blue_grey_900 = 2131099996;
	
	public static final int material_blue_grey_950 = 2131099997;
	
	public static final int material_deep_teal_200 = 2131099998;
	
	public static final int material_deep_teal_500 = 2131099999;
	
	/**
	 * The IDs follow the names sorted as text, not the numeric shade. material_grey_100 is
	 * 2131100000, material_grey_300 is 2131100001, and material_grey_50 comes after both at
	 * 2131100002, because "50" sorts after "300" as a string. The shade number in a name does not
	 * predict its ID.
	 */
	public static final int material_grey_100 = 2131100000;
	
	public static final int material_grey_300 = 2131100001;
	
	public static final int material_grey_50 = 2131100002;
	
	public static final int material_grey_600 = 2131100003;
	
	public static final int material_grey_800 = 2131100004;
	
	public static final int material_grey_850 = 2131100005;
	
	public static final int material_grey_900 = 2131100006;
	
	/**
	 * The mtrl_ entries run contiguously from 2131100020 to 2131100045. Each name still maps to
	 * exactly one ID, whatever kind of color resource it refers to.
	 */
	public static final int mtrl_bottom_nav_colored_item_tint = 2131100020;
	
	public static final int mtrl_bottom_nav_item_tint = 2131100021;
	
	public static final int mtrl_btn_bg_color_disabled = 2131100022;
	
	public static final int mtrl_btn_bg_color_selector = 2131100023;
	
	public static final int mtrl_btn_ripple_color = 2131100024;
	
	public static final int mtrl_btn_stroke_color_selector = 2131100025;
	
	public static final int mtrl_btn_text_btn_ripple_color = 2131100026;
	
	public static final int mtrl_btn_text_color_disabled = 2131100027;
	
	public static final int mtrl_btn_text_color_selector = 2131100028;
	
	public static final int mtrl_btn_transparent_bg_color = 2131100029;
	
	public static final int mtrl_chip_background_color = 2131100030;
	
	public static final int mtrl_chip_close_icon_tint = 2131100031;
	
	public static final int mtrl_chip_ripple_color = 2131100032;
	
	public static final int mtrl_chip_text_color = 2131100033;
	
	public static final int mtrl_fab_ripple_color = 2131100034;
	
	public static final int mtrl_scrim_color = 2131100035;
	
	public static final int mtrl_tabs_colored_ripple_color = 2131100036;
	
	public static final int mtrl_tabs_icon_color_selector = 2131100037;
	
	public static final int mtrl_tabs_icon_color_selector_colored = 2131100038;
	
	public static final int mtrl_tabs_legacy_text_color_selector = 2131100039;
	
	public static final int mtrl_tabs_ripple_color = 2131100040;
	
	public static final int mtrl_text_btn_text_color_selector = 2131100041;
	
	public static final int mtrl_textinput_default_box_stroke_color = 2131100042;
	
	public static final int mtrl_textinput_disabled_color = 2131100043;
	
	public static final int mtrl_textinput_filled_box_default_background_color = 2131100044;
	
	public static final int mtrl_textinput_hovered_box_stroke_color = 2131100045;
	
	public static final int notification_action_color_filter = 2131100049;
	
	public static final int notification_icon_bg_color = 2131100050;
	
	public static final int primary_dark_material_dark = 2131100076;
	
	public static final int primary_dark_material_light = 2131100077;
	
	public static final int primary_material_dark = 2131100078;
	
	public static final int primary_material_light = 2131100079;
	
	public static final int primary_text_default_material_dark = 2131100080;
	
	public static final int primary_text_default_material_light = 2131100081;
	
	public static final int primary_text_disabled_material_dark = 2131100082;
	
	public static final int primary_text_disabled_material_light = 2131100083;
	
	/**
	 * red (2131100085) is a different entry from color_red (2131099781) and text_red_color
	 * (2131100127), so each can hold its own value in the resource table.
	 */
	public static final int red = 2131100085;
	
	public static final int ripple_material_dark = 2131100089;
	
	public static final int ripple_material_light = 2131100090;
	
	public static final int rp_bg_red_color = 2131100093;
	
	public static final int rp_text_color = 2131100094;
	
	public static final int secondary_text_default_material_dark = 2131100100;
	
	public static final int secondary_text_default_material_light = 2131100101;
	
	public static final int secondary_text_disabled_material_dark = 2131100102;
	
	public static final int secondary_text_disabled_material_light = 2131100103;
	
	public static final int switch_thumb_disabled_material_dark = 2131100115;
	
	public static final int switch_thumb_disabled_material_light = 2131100116;
	
	public static final int switch_thumb_material_dark = 2131100117;
	
	public static final int switch_thumb_material_light = 2131100118;
	
	public static final int switch_thumb_normal_material_dark = 2131100119;
	
	public static final int switch_thumb_normal_material_light = 2131100120;
	
	public static final int text_dark_gray = 2131100124;
	
	/**
	 * text_glod_color is 2131100125 and text_gold_color is 2131100126. These are two separate IDs,
	 * and a reference to one does not resolve to the other.
	 */
	public static final int text_glod_color = 2131100125;
	
	public static final int text_gold_color = 2131100126;
	
	public static final int text_red_color = 2131100127;
	
	public static final int tips_color_black = 2131100131;
	
	public static final int tips_color_white = 2131100132;
	
	public static final int toast_bg_error = 2131100133;
	
	public static final int tooltip_background_dark = 2131100135;
	
	public static final int tooltip_background_light = 2131100136;
	
	public static final int trans_color = 2131100137;
	
	public static final int transparent = 2131100139;
	
	public static final int uncheck_blue_color = 2131100141;
	
	public static final int uncheck_red_color = 2131100142;
	
	/**
	 * Highest color ID in the class: 2131100161 is 0x7F060201. Its first two bytes match those of
	 * the first entry, 0x7F060008. The span of 505 between the first and last IDs is larger than
	 * the number of fields declared, which shows again that the numbering has gaps.
	 */
	public static final int white = 2131100161;
}
