/*
 * Maps string-resource names to fixed int constants for code that takes an int string id; the
 * class holds only these values. Entries are sorted by character code and values rise strictly
 * down the list, so no two names share one.
 */
package com.quararia.base;

/**
 * As static final ints initialized from literals these are compile-time constants, copied into
 * each class that reads them, so a changed value here takes effect elsewhere only after those
 * classes are recompiled.
 */
public final class R$string {
  /**
   * The 27 abc_ entries run unbroken from 2131691371 to 2131691397, one step per name in sorted
   * order.
   */
  public static final int abc_action_bar_home_description = 2131691371;
  
  public static final int abc_action_bar_up_description = 2131691372;
  
  public static final int abc_action_menu_overflow_description = 2131691373;
  
  public static final int abc_action_mode_done = 2131691374;
  
  public static final int abc_activity_chooser_view_see_all = 2131691375;
  
  public static final int abc_activitychooserview_choose_application = 2131691376;
  
  public static final int abc_capital_off = 2131691377;
  
  public static final int abc_capital_on = 2131691378;
  
  public static final int abc_menu_alt_shortcut_label = 2131691379;
  
  public static final int abc_menu_ctrl_shortcut_label = 2131691380;
  
  public static final int abc_menu_delete_shortcut_label = 2131691381;
  
  public static final int abc_menu_enter_shortcut_label = 2131691382;
  
  public static final int abc_menu_function_shortcut_label = 2131691383;
  
  public static final int abc_menu_meta_shortcut_label = 2131691384;
  
  public static final int abc_menu_shift_shortcut_label = 2131691385;
  
  public static final int abc_menu_space_shortcut_label = 2131691386;
  
  public static final int abc_menu_sym_shortcut_label = 2131691387;
  
  public static final int abc_prepend_shortcut_label = 2131691388;
  
  public static final int abc_search_hint = 2131691389;
  
  public static final int abc_searchview_description_clear = 2131691390;
  
  public static final int abc_searchview_description_query = 2131691391;
  
  public static final int abc_searchview_description_search = 2131691392;
  
  public static final int abc_searchview_description_submit = 2131691393;
  
  public static final int abc_searchview_description_voice = 2131691394;
  
  public static final int abc_shareactionprovider_share_with = 2131691395;
  
  public static final int abc_shareactionprovider_share_with_application = 2131691396;
  
  public static final int abc_toolbar_collapse_description = 2131691397;
  
  public static final int app_name = 2131691436;
  
  public static final int appbar_scrolling_view_behavior = 2131691441;
  
  public static final int bottom_sheet_behavior = 2131691467;
  
  public static final int brvah_app_name = 2131691468;
  
  /**
   * brvah_load_end and brvah_load_failed precede brvah_loading at 2131691471 because the
   * underscore after load ranks below the letter i.
   */
  public static final int brvah_load_end = 2131691469;
  
  public static final int brvah_load_failed = 2131691470;
  
  public static final int brvah_loading = 2131691471;
  
  /**
   * cancle_str at 2131691478 and confirm_str at 2131691515 are far apart in value though near in
   * the list; only the order of values is kept, not their spacing.
   */
  public static final int cancle_str = 2131691478;
  
  public static final int character_counter_content_description = 2131691481;
  
  public static final int character_counter_pattern = 2131691482;
  
  public static final int confirm_str = 2131691515;
  
  public static final int fab_transformation_scrim_behavior = 2131691530;
  
  public static final int fab_transformation_sheet_behavior = 2131691531;
  
  public static final int hide_bottom_view_on_scroll_behavior = 2131691705;
  
  public static final int mtrl_chip_close_icon_content_description = 2131691986;
  
  public static final int password_toggle_content_description = 2131692028;
  
  public static final int path_password_eye = 2131692029;
  
  public static final int path_password_eye_mask_strike_through = 2131692030;
  
  public static final int path_password_eye_mask_visible = 2131692031;
  
  public static final int path_password_strike_through = 2131692032;
  
  public static final int search_menu_title = 2131692153;
  
  /**
   * srl_component_falsify and srl_content_empty come before every srl_footer_ and srl_header_ name
   * since c sorts before f and h; from 2131692190 to 2131692206 the srl_ values run unbroken.
   */
  public static final int srl_component_falsify = 2131692190;
  
  public static final int srl_content_empty = 2131692191;
  
  public static final int srl_footer_failed = 2131692192;
  
  public static final int srl_footer_finish = 2131692193;
  
  public static final int srl_footer_loading = 2131692194;
  
  public static final int srl_footer_nothing = 2131692195;
  
  public static final int srl_footer_pulling = 2131692196;
  
  public static final int srl_footer_refreshing = 2131692197;
  
  public static final int srl_footer_release = 2131692198;
  
  /**
   * srl_header_failed directly follows srl_footer_release, 2131692198 to 2131692199, as header
   * sorts after footer.
   */
  public static final int srl_header_failed = 2131692199;
  
  public static final int srl_header_finish = 2131692200;
  
  public static final int srl_header_loading = 2131692201;
  
  public static final int srl_header_pulling = 2131692202;
  
  public static final int srl_header_refreshing = 2131692203;
  
  public static final int srl_header_release = 2131692204;
  
  public static final int srl_header_secondary = 2131692205;
  
  public static final int srl_header_update = 2131692206;
  
  /**
   * status_bar_notification_info_overflow holds 2131692208, the highest value in the class.
   */
  public static final int status_bar_notification_info_overflow = 2131692208;
}
