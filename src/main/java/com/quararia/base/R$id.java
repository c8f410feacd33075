/*
 * Maps view-identifier names to fixed int constants, one per name, for code to pass wherever an
 * int id is expected; the class holds only these values and no behavior. Entries are sorted by
 * character code and their values rise strictly down the list, so no two names share a value.
 */
package com.quararia.base;

/**
 * Final, so it cannot be subclassed; with no declared constructor Java still supplies a public
 * no-argument one, though every member is static and an instance would carry nothing.
 */
public final class R$id {
  /**
   * Each field is a static final int set from a literal, which makes it a compile-time constant:
   * javac copies the number into every class that reads it, so editing a value here without
   * recompiling those readers leaves them on the old number. Constants like these may also serve
   * as switch case labels.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131296260;
  
  public static final int BaseQuickAdapter_dragging_support = 2131296261;
  
  public static final int BaseQuickAdapter_swiping_support = 2131296262;
  
  public static final int BaseQuickAdapter_viewholder_support = 2131296263;
  
  /**
   * These and the four names above start with capitals, which sort below every lowercase letter,
   * so all nine precede the lowercase entries. Values climb without being consecutive: the first
   * four run 2131296260 to 2131296263, then FixedBehind jumps to 2131296267, and Translate at
   * 2131296280 still comes before accessibility_action_clickable_span at 2131296347.
   */
  public static final int FixedBehind = 2131296267;
  
  public static final int FixedFront = 2131296268;
  
  public static final int MatchLayout = 2131296271;
  
  public static final int Scale = 2131296276;
  
  public static final int Translate = 2131296280;
  
  /**
   * accessibility_action_clickable_span heads the lowercase names and precedes all 32 custom
   * actions, since action beats custom on its first letter.
   */
  public static final int accessibility_action_clickable_span = 2131296347;
  
  /**
   * The numbered custom actions sort as text, not as numbers: _0 is 2131296348, _1 is 2131296349,
   * _10 is 2131296350, and _2 only arrives at 2131296360 after _10 through _19. The suffix
   * therefore cannot be added to _0's value to get an id.
   */
  public static final int accessibility_custom_action_0 = 2131296348;
  
  public static final int accessibility_custom_action_1 = 2131296349;
  
  public static final int accessibility_custom_action_10 = 2131296350;
  
  public static final int accessibility_custom_action_11 = 2131296351;
  
  public static final int accessibility_custom_action_12 = 2131296352;
  
  public static final int accessibility_custom_action_13 = 2131296353;
  
  public static final int accessibility_custom_action_14 = 2131296354;
  
  public static final int accessibility_custom_action_15 = 2131296355;
  
  public static final int accessibility_custom_action_16 = 2131296356;
  
  public static final int accessibility_custom_action_17 = 2131296357;
  
  public static final int accessibility_custom_action_18 = 2131296358;
  
  public static final int accessibility_custom_action_19 = 2131296359;
  
  /**
   * Here _2 follows _19, confirming text order: the digit 2 outranks the 1 that starts _10 to _19,
   * and _20 to _29 then come before _3.
   */
  public static final int accessibility_custom_action_2 = 2131296360;
  
  public static final int accessibility_custom_action_20 = 2131296361;
  
  public static final int accessibility_custom_action_21 = 2131296362;
  
  public static final int accessibility_custom_action_22 = 2131296363;
  
  public static final int accessibility_custom_action_23 = 2131296364;
  
  public static final int accessibility_custom_action_24 = 2131296365;
  
  public static final int accessibility_custom_action_25 = 2131296366;
  
  public static final int accessibility_custom_action_26 = 2131296367;
  
  public static final int accessibility_custom_action_27 = 2131296368;
  
  public static final int accessibility_custom_action_28 = 2131296369;
  
  public static final int accessibility_custom_action_29 = 2131296370;
  
  public static final int accessibility_custom_action_3 = 2131296371;
  
  public static final int accessibility_custom_action_30 = 2131296372;
  
  public static final int accessibility_custom_action_31 = 2131296373;
  
  public static final int accessibility_custom_action_4 = 2131296374;
  
  public static final int accessibility_custom_action_5 = 2131296375;
  
  public static final int accessibility_custom_action_6 = 2131296376;
  
  public static final int accessibility_custom_action_7 = 2131296377;
  
  public static final int accessibility_custom_action_8 = 2131296378;
  
  public static final int accessibility_custom_action_9 = 2131296379;
  
  /**
   * A shorter name sorts before the longer ones it begins, so action_bar at 2131296381 precedes
   * action_bar_activity_content at 2131296382 and the rest of the action_bar_ group.
   */
  public static final int action_bar = 2131296381;
  
  public static final int action_bar_activity_content = 2131296382;
  
  public static final int action_bar_container = 2131296383;
  
  public static final int action_bar_root = 2131296384;
  
  public static final int action_bar_spinner = 2131296385;
  
  public static final int action_bar_subtitle = 2131296386;
  
  public static final int action_bar_title = 2131296387;
  
  public static final int action_container = 2131296388;
  
  public static final int action_context_bar = 2131296389;
  
  public static final int action_divider = 2131296390;
  
  public static final int action_image = 2131296391;
  
  public static final int action_menu_divider = 2131296392;
  
  public static final int action_menu_presenter = 2131296393;
  
  public static final int action_mode_bar = 2131296394;
  
  public static final int action_mode_bar_stub = 2131296395;
  
  public static final int action_mode_close_button = 2131296396;
  
  public static final int action_text = 2131296397;
  
  /**
   * actions comes after action_text because the underscore, code 95, ranks below the letter s,
   * code 115, so every action_ entry sorts ahead of it.
   */
  public static final int actions = 2131296400;
  
  public static final int activity_chooser_view_content = 2131296401;
  
  public static final int add = 2131296402;
  
  /**
   * alertTitle at 2131296405 precedes alert_btn at 2131296406 because uppercase T, code 84, sorts
   * below the underscore; camel-case names land before their underscored siblings.
   */
  public static final int alertTitle = 2131296405;
  
  public static final int alert_btn = 2131296406;
  
  public static final int alert_cb = 2131296407;
  
  /**
   * The alert_ entries from alert_btn to alert_wv take the unbroken run 2131296406 to 2131296411,
   * one step per name.
   */
  public static final int alert_iv_finish = 2131296408;
  
  public static final int alert_tv_check = 2131296409;
  
  public static final int alert_tv_title = 2131296410;
  
  public static final int alert_wv = 2131296411;
  
  public static final int always = 2131296416;
  
  public static final int async = 2131296422;
  
  public static final int auto = 2131296423;
  
  public static final int beginning = 2131296440;
  
  public static final int blocking = 2131296441;
  
  public static final int bottom = 2131296443;
  
  public static final int btn_alert_cancel = 2131296454;
  
  public static final int btn_alert_ok = 2131296455;
  
  public static final int btn_finish = 2131296468;
  
  public static final int buttonPanel = 2131296506;
  
  public static final int cb_item_pick = 2131296518;
  
  public static final int center = 2131296526;
  
  public static final int checkbox = 2131296548;
  
  public static final int checked = 2131296549;
  
  public static final int chronometer = 2131296550;
  
  public static final int collapseActionView = 2131296557;
  
  public static final int container = 2131296560;
  
  public static final int content = 2131296561;
  
  public static final int contentPanel = 2131296562;
  
  public static final int coordinator = 2131296566;
  
  public static final int custom = 2131296571;
  
  public static final int customPanel = 2131296572;
  
  public static final int decor_content_parent = 2131296578;
  
  public static final int default_activity_button = 2131296579;
  
  public static final int design_bottom_sheet = 2131296580;
  
  public static final int design_menu_item_action_area = 2131296581;
  
  public static final int design_menu_item_action_area_stub = 2131296582;
  
  public static final int design_menu_item_text = 2131296583;
  
  public static final int design_navigation_view = 2131296584;
  
  public static final int dialog_button = 2131296586;
  
  public static final int dialog_loading_view = 2131296587;
  
  public static final int disableHome = 2131296591;
  
  public static final int edit_query = 2131296597;
  
  public static final int end = 2131296600;
  
  /**
   * The gap from end at 2131296600 to expand_activities_button at 2131296651 shows that neighbors
   * in the list can be far apart in value; only the rising order holds.
   */
  public static final int expand_activities_button = 2131296651;
  
  public static final int expanded_menu = 2131296652;
  
  public static final int fill = 2131296654;
  
  public static final int filled = 2131296657;
  
  public static final int fixed = 2131296658;
  
  public static final int forever = 2131296664;
  
  public static final int ghost_view = 2131296672;
  
  public static final int glide_custom_view_target_tag = 2131296673;
  
  public static final int gone = 2131296674;
  
  public static final int group_divider = 2131296682;
  
  public static final int home = 2131296691;
  
  public static final int homeAsUp = 2131296692;
  
  public static final int icon = 2131296696;
  
  public static final int icon_group = 2131296697;
  
  public static final int ifRoom = 2131296704;
  
  public static final int image = 2131296705;
  
  public static final int imagestagid = 2131296709;
  
  public static final int info = 2131296716;
  
  public static final int invisible = 2131296717;
  
  public static final int italic = 2131296718;
  
  public static final int item_touch_helper_previous_elevation = 2131296724;
  
  public static final int iv_alert_image_cancle = 2131296732;
  
  public static final int iv_alert_image_sure = 2131296733;
  
  public static final int iv_close = 2131296748;
  
  public static final int iv_pick_close = 2131296801;
  
  /**
   * labeled at 2131296832 precedes largeLabel at 2131296833 on the third letter, b before r; the
   * capital L later in largeLabel plays no part.
   */
  public static final int labeled = 2131296832;
  
  public static final int largeLabel = 2131296833;
  
  public static final int left = 2131296840;
  
  public static final int line1 = 2131296846;
  
  public static final int line3 = 2131296847;
  
  public static final int listMode = 2131296851;
  
  public static final int list_item = 2131296853;
  
  /**
   * Values jump here from list_item at 2131296853 to load_more_load_end_view at 2131297101, and
   * the three load_more_ entries then run consecutively to 2131297103.
   */
  public static final int load_more_load_end_view = 2131297101;
  
  public static final int load_more_load_fail_view = 2131297102;
  
  /**
   * load_more_loading_view follows load_more_load_fail_view because the underscore after load
   * ranks below the letter i.
   */
  public static final int load_more_loading_view = 2131297103;
  
  public static final int loading_progress = 2131297107;
  
  public static final int loading_text = 2131297108;
  
  public static final int masked = 2131297114;
  
  public static final int message = 2131297121;
  
  public static final int middle = 2131297122;
  
  public static final int mini = 2131297127;
  
  public static final int mtrl_child_content_container = 2131297130;
  
  public static final int mtrl_internal_children_alpha_tag = 2131297131;
  
  public static final int multiply = 2131297132;
  
  public static final int navigation_header_container = 2131297137;
  
  public static final int never = 2131297139;
  
  public static final int none = 2131297141;
  
  public static final int normal = 2131297142;
  
  public static final int notification_background = 2131297143;
  
  public static final int notification_main_column = 2131297144;
  
  public static final int notification_main_column_container = 2131297145;
  
  public static final int off = 2131297148;
  
  public static final int on = 2131297149;
  
  public static final int outline = 2131297154;
  
  public static final int packed = 2131297156;
  
  public static final int parallax = 2131297157;
  
  /**
   * parent, parentPanel and parent_matrix show all three orderings at once: the bare prefix first,
   * then P at code 80, then the underscore at 95.
   */
  public static final int parent = 2131297158;
  
  public static final int parentPanel = 2131297159;
  
  public static final int parent_matrix = 2131297160;
  
  public static final int percent = 2131297163;
  
  public static final int pin = 2131297166;
  
  public static final int popup_text1 = 2131297184;
  
  public static final int popup_text2 = 2131297185;
  
  public static final int progress_circular = 2131297188;
  
  public static final int progress_horizontal = 2131297189;
  
  public static final int radio = 2131297237;
  
  /**
   * rb_first, rb_second and rb_third sort by their words, not by rank, and take 2131297239,
   * 2131297245 and 2131297247 with gaps between them.
   */
  public static final int rb_first = 2131297239;
  
  public static final int rb_second = 2131297245;
  
  public static final int rb_third = 2131297247;
  
  public static final int rg_pick = 2131297268;
  
  public static final int right = 2131297270;
  
  public static final int right_icon = 2131297271;
  
  public static final int right_side = 2131297272;
  
  public static final int rl_title = 2131297287;
  
  /**
   * rv_pick1 to rv_pick3 hold 2131297303 to 2131297305, so here the digit suffix and the value
   * step together, unlike the custom actions above, where text order breaks numeric order past 9.
   */
  public static final int rv_pick1 = 2131297303;
  
  public static final int rv_pick2 = 2131297304;
  
  public static final int rv_pick3 = 2131297305;
  
  public static final int save_image_matrix = 2131297314;
  
  public static final int save_non_transition_alpha = 2131297315;
  
  public static final int save_scale_type = 2131297316;
  
  public static final int screen = 2131297322;
  
  public static final int scrollIndicatorDown = 2131297324;
  
  public static final int scrollIndicatorUp = 2131297325;
  
  public static final int scrollView = 2131297326;
  
  public static final int scrollable = 2131297328;
  
  /**
   * The ten search_ entries take consecutive values 2131297329 through 2131297338 in name order.
   */
  public static final int search_badge = 2131297329;
  
  public static final int search_bar = 2131297330;
  
  public static final int search_button = 2131297331;
  
  public static final int search_close_btn = 2131297332;
  
  public static final int search_edit_frame = 2131297333;
  
  public static final int search_go_btn = 2131297334;
  
  public static final int search_mag_icon = 2131297335;
  
  public static final int search_plate = 2131297336;
  
  public static final int search_src_text = 2131297337;
  
  public static final int search_voice_btn = 2131297338;
  
  public static final int select_dialog_listview = 2131297340;
  
  public static final int selected = 2131297341;
  
  public static final int shortcut = 2131297344;
  
  public static final int showCustom = 2131297345;
  
  public static final int showHome = 2131297346;
  
  public static final int showTitle = 2131297347;
  
  public static final int smallLabel = 2131297350;
  
  public static final int snackbar_action = 2131297352;
  
  public static final int snackbar_text = 2131297353;
  
  public static final int spacer = 2131297357;
  
  public static final int split_action_bar = 2131297358;
  
  public static final int spread = 2131297359;
  
  public static final int spread_inside = 2131297360;
  
  public static final int src_atop = 2131297361;
  
  public static final int src_in = 2131297362;
  
  public static final int src_over = 2131297363;
  
  /**
   * The five srl_classics_ entries hold consecutive values 2131297364 to 2131297368.
   */
  public static final int srl_classics_arrow = 2131297364;
  
  public static final int srl_classics_center = 2131297365;
  
  public static final int srl_classics_progress = 2131297366;
  
  public static final int srl_classics_title = 2131297367;
  
  public static final int srl_classics_update = 2131297368;
  
  public static final int start = 2131297372;
  
  public static final int statusbarutil_fake_status_bar_view = 2131297374;
  
  public static final int statusbarutil_translucent_view = 2131297375;
  
  public static final int stretch = 2131297378;
  
  public static final int submenuarrow = 2131297380;
  
  public static final int submit_area = 2131297381;
  
  public static final int t_image = 2131297399;
  
  public static final int t_text = 2131297400;
  
  public static final int tabMode = 2131297401;
  
  /**
   * The eight tag_ entries run unbroken from 2131297402 to 2131297409; within them
   * tag_unhandled_key_event_manager precedes tag_unhandled_key_listeners because e sorts before l.
   */
  public static final int tag_accessibility_actions = 2131297402;
  
  public static final int tag_accessibility_clickable_spans = 2131297403;
  
  public static final int tag_accessibility_heading = 2131297404;
  
  public static final int tag_accessibility_pane_title = 2131297405;
  
  public static final int tag_screen_reader_focusable = 2131297406;
  
  public static final int tag_transition_group = 2131297407;
  
  public static final int tag_unhandled_key_event_manager = 2131297408;
  
  public static final int tag_unhandled_key_listeners = 2131297409;
  
  /**
   * text, text2, textSpacerNoButtons and text_input_password_toggle sort by the character after
   * text: none, then the digit 2 at code 50, then S at 83, then the underscore at 95. textinput_
   * follows them all since i outranks the underscore.
   */
  public static final int text = 2131297415;
  
  public static final int text2 = 2131297416;
  
  public static final int textSpacerNoButtons = 2131297418;
  
  public static final int textSpacerNoTitle = 2131297419;
  
  public static final int text_input_password_toggle = 2131297425;
  
  public static final int textinput_counter = 2131297426;
  
  public static final int textinput_error = 2131297427;
  
  public static final int textinput_helper_text = 2131297428;
  
  public static final int time = 2131297433;
  
  public static final int tipTextView = 2131297435;
  
  public static final int title = 2131297438;
  
  public static final int titleDividerNoCustom = 2131297441;
  
  /**
   * title_template at 2131297443 follows titleDividerNoCustom at 2131297441 because uppercase D
   * sorts below the underscore.
   */
  public static final int title_template = 2131297443;
  
  public static final int top = 2131297444;
  
  public static final int topPanel = 2131297446;
  
  public static final int touch_outside = 2131297449;
  
  /**
   * The five transition_ entries likewise run unbroken, 2131297450 through 2131297454.
   */
  public static final int transition_current_scene = 2131297450;
  
  public static final int transition_layout_save = 2131297451;
  
  public static final int transition_position = 2131297452;
  
  public static final int transition_scene_layoutid_cache = 2131297453;
  
  public static final int transition_transform = 2131297454;
  
  public static final int tv_alert_content = 2131297478;
  
  public static final int tv_alert_title = 2131297479;
  
  public static final int tv_pick_title = 2131297703;
  
  public static final int tv_prompt = 2131297706;
  
  /**
   * Values jump from tv_prompt at 2131297706 to unchecked at 2131297856, and the run through
   * useLogo at 2131297860 is consecutive again.
   */
  public static final int unchecked = 2131297856;
  
  public static final int uniform = 2131297857;
  
  public static final int unlabeled = 2131297858;
  
  public static final int up = 2131297859;
  
  public static final int useLogo = 2131297860;
  
  public static final int v_alert_line = 2131297862;
  
  public static final int view_offset_helper = 2131297869;
  
  public static final int visible = 2131297871;
  
  public static final int withText = 2131297884;
  
  /**
   * wrap precedes wrap_content as the shorter prefix, and these last three entries hold
   * consecutive values ending at 2131297886, the highest in the class.
   */
  public static final int wrap = 2131297885;
  
  public static final int wrap_content = 2131297886;
}
