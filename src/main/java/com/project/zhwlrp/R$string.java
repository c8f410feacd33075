/*
 * Maps string resource names to fixed int identifiers, so other code can name a string by a
 * compile-time constant instead of by its text. Every member is a public static final int set from
 * a literal. Each is therefore a constant variable, which javac copies into any class that reads
 * it. The class holds no state and has no methods, so no call order matters. Declarations follow
 * the names in ASCII order, uppercase before lowercase, and the values rise in that same order,
 * but with gaps between runs.
 */
package com.project.zhwlrp;

/**
 * Declared final with only static members, so it cannot be subclassed. No constructor is written,
 * which leaves the implicit public one, but an instance would carry nothing, so members are read
 * through the type name, as in R$string.ERR_PARAM. The dollar sign is a legal identifier character
 * here, and the type is declared top-level under exactly that name.
 */
public final class R$string {
    /**
     * Starts the ERR_ group of twenty-three constants, ERR_ACCOUNT through ERR_WALLET_STATUS,
     * whose values run without gaps from 2131690019 to 2131690041 (2131690019 + 22). Because these
     * are constant variables, a class compiled against them holds the literal, so a value changed
     * here reaches that class only after it is recompiled too.
     */
    public static final int ERR_ACCOUNT = 2131690019;
    public static final int ERR_CARD_NUM = 2131690020;
    public static final int ERR_DAY_AMOUNT = 2131690021;
    public static final int ERR_DAY_COUNT = 2131690022;
    public static final int ERR_ENVELOPE_ALREADY_GRABED = 2131690023;
    public static final int ERR_ENVELOPE_EXPIRED = 2131690024;
    public static final int ERR_ENVELOPE_GRAB_DONE = 2131690025;
    public static final int ERR_ENVELOPE_NOT_EXIST = 2131690026;
    public static final int ERR_ENVELOPE_TYPE = 2131690027;
    public static final int ERR_GROUP_AMOUNT = 2131690028;
    public static final int ERR_GROUP_NUM = 2131690029;
    public static final int ERR_NOT_PWD = 2131690030;
    public static final int ERR_PARAM = 2131690031;
    public static final int ERR_PAY = 2131690032;
    /**
     * Distinct from ERR_PAY_PASSWD_WRONG2 on the next line: the values are 2131690033 and
     * 2131690034, so a check against one never matches the other.
     */
    public static final int ERR_PAY_PASSWD_WRONG = 2131690033;
    public static final int ERR_PAY_PASSWD_WRONG2 = 2131690034;
    public static final int ERR_POINTS_NOT_ENOUGH = 2131690035;
    public static final int ERR_PWD_COUNT = 2131690036;
    public static final int ERR_PWD_FOUR_COUNT = 2131690037;
    public static final int ERR_SINGLE_AMOUNT = 2131690038;
    public static final int ERR_USER_PERMISSION = 2131690039;
    /**
     * The mixed-case name sorts after ERR_USER_PERMISSION because 'S' (83) comes before 'n' (110)
     * in ASCII, and before ERR_WALLET_STATUS because 'U' comes before 'W'. The value 2131690040
     * sits between theirs, 2131690039 and 2131690041, matching that order.
     */
    public static final int ERR_UnKnow = 2131690040;
    public static final int ERR_WALLET_STATUS = 2131690041;
    public static final int Input_Identify_num = 2131690329;
    public static final int Input_card_num = 2131690330;
    public static final int Input_msg_code = 2131690331;
    public static final int Input_reserve_phone_num = 2131690332;
    public static final int Input_true_name = 2131690333;
    /**
     * Twenty-seven abc_ constants with consecutive values from 2131691371 to 2131691397
     * (2131691371 + 26). The run begins 1038 above Input_true_name (2131691371 − 2131690333).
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
    /**
     * Follows abc_toolbar_collapse_description by exactly one, 2131691397 to 2131691398, yet
     * add_bank_cards on the next line jumps by seven to 2131691405. Neighbours in this listing
     * need not hold neighbouring values.
     */
    public static final int account_info = 2131691398;
    public static final int add_bank_cards = 2131691405;
    public static final int again_et_input = 2131691427;
    public static final int app_name = 2131691436;
    public static final int appbar_scrolling_view_behavior = 2131691441;
    /**
     * Value 2131691457 is followed directly by the eight biometricprompt_ constants, 2131691458
     * through 2131691465, so those nine values form one unbroken run.
     */
    public static final int ban_get_rp = 2131691457;
    public static final int biometricprompt_cancel = 2131691458;
    public static final int biometricprompt_fingerprint_verification = 2131691459;
    public static final int biometricprompt_tip = 2131691460;
    public static final int biometricprompt_verify_error_no_hardware = 2131691461;
    public static final int biometricprompt_verify_failed = 2131691462;
    public static final int biometricprompt_verify_fingerprint = 2131691463;
    public static final int biometricprompt_verify_success = 2131691464;
    public static final int biometricprompt_verify_usepwd = 2131691465;
    public static final int bottom_sheet_behavior = 2131691467;
    /**
     * The four brvah_ constants hold consecutive values, 2131691468 to 2131691471.
     */
    public static final int brvah_app_name = 2131691468;
    public static final int brvah_load_end = 2131691469;
    public static final int brvah_load_failed = 2131691470;
    public static final int brvah_loading = 2131691471;
    /**
     * The names cancel, cancle_str and text_cancle are not aliases. They carry three separate
     * values, 2131691475, 2131691478 and 2131692293, so changing which constant a caller uses
     * changes which entry it refers to.
     */
    public static final int cancel = 2131691475;
    public static final int cancle_str = 2131691478;
    public static final int character_counter_content_description = 2131691481;
    public static final int character_counter_pattern = 2131691482;
    /**
     * Likewise separate from confirm_str (2131691515) and from text_sure and text_ok further down,
     * even though the names look related.
     */
    public static final int confirm = 2131691514;
    public static final int confirm_str = 2131691515;
    public static final int deal_then_back = 2131691521;
    public static final int dialog_tips = 2131691526;
    public static final int fab_transformation_scrim_behavior = 2131691530;
    public static final int fab_transformation_sheet_behavior = 2131691531;
    /**
     * The four group_rp_ constants run consecutively from 2131691693 to 2131691696. They sort
     * before hide_bottom_view_on_scroll_behavior because 'g' comes before 'h'.
     */
    public static final int group_rp_is_already_finish = 2131691693;
    public static final int group_rp_is_out = 2131691694;
    public static final int group_rp_is_wait = 2131691695;
    public static final int group_rp_max_money = 2131691696;
    public static final int hide_bottom_view_on_scroll_behavior = 2131691705;
    public static final int http_exception = 2131691738;
    public static final int input_indentity_number = 2131691762;
    public static final int input_real_name = 2131691768;
    public static final int input_rp_num = 2131691769;
    public static final int input_rp_num_title = 2131691770;
    public static final int loading = 2131691966;
    public static final int mtrl_chip_close_icon_content_description = 2131691986;
    public static final int net_connected_error = 2131691995;
    public static final int net_error_try_again = 2131691998;
    public static final int no_deal_data = 2131692003;
    public static final int packet_detail = 2131692022;
    /**
     * Value 2131692028 is followed by the four path_password_ constants, 2131692029 through
     * 2131692032, so these five values also form one unbroken run.
     */
    public static final int password_toggle_content_description = 2131692028;
    public static final int path_password_eye = 2131692029;
    public static final int path_password_eye_mask_strike_through = 2131692030;
    public static final int path_password_eye_mask_visible = 2131692031;
    public static final int path_password_strike_through = 2131692032;
    public static final int pwd_is_forget = 2131692072;
    public static final int req_is_err_again = 2131692104;
    /**
     * The rp_ group spans 2131692107 to 2131692138 but has holes, for example from rp_bit at
     * 2131692109 to rp_group_left at 2131692111. Counting members does not give a value.
     */
    public static final int rp_account_is_not_normal = 2131692107;
    public static final int rp_account_no_real_name = 2131692108;
    public static final int rp_bit = 2131692109;
    public static final int rp_group_left = 2131692111;
    public static final int rp_is_back_user = 2131692112;
    public static final int rp_is_lined = 2131692113;
    public static final int rp_is_out = 2131692114;
    public static final int rp_max_num = 2131692115;
    public static final int rp_money_range = 2131692116;
    public static final int rp_no_bank_card = 2131692121;
    public static final int rp_no_out_maxCount = 2131692123;
    public static final int rp_no_set_pwd = 2131692124;
    public static final int rp_range_money = 2131692125;
    public static final int rp_rmb = 2131692128;
    public static final int rp_send_change_type = 2131692130;
    public static final int rp_send_current_type = 2131692132;
    public static final int rp_send_money_single = 2131692133;
    public static final int rp_send_money_total = 2131692134;
    public static final int rp_send_pin = 2131692135;
    public static final int rp_send_putong = 2131692136;
    public static final int rp_send_rp = 2131692137;
    public static final int rp_total_title = 2131692138;
    public static final int search_menu_title = 2131692153;
    public static final int send_rp_greeting = 2131692163;
    public static final int send_rp_hint = 2131692164;
    public static final int setting_finger_in_setting = 2131692176;
    /**
     * The four single_rp_ constants run consecutively from 2131692182 to 2131692185.
     */
    public static final int single_rp_is_out = 2131692182;
    public static final int single_rp_opener = 2131692183;
    public static final int single_rp_sender_is_ling = 2131692184;
    public static final int single_rp_sender_wait = 2131692185;
    /**
     * Seventeen srl_ constants run without gaps from 2131692190 to 2131692206 (2131692190 + 16).
     * The footer names come before the header names because 'f' sorts before 'h', and the values
     * follow suit.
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
    public static final int srl_header_failed = 2131692199;
    public static final int srl_header_finish = 2131692200;
    public static final int srl_header_loading = 2131692201;
    public static final int srl_header_pulling = 2131692202;
    public static final int srl_header_refreshing = 2131692203;
    public static final int srl_header_release = 2131692204;
    public static final int srl_header_secondary = 2131692205;
    public static final int srl_header_update = 2131692206;
    public static final int status_bar_notification_info_overflow = 2131692208;
    /**
     * Capital C (67) sorts before lowercase a (97). That puts text_Current_status ahead of
     * text_account_info and gives it the smallest value in the text_ group, 2131692236.
     */
    public static final int text_Current_status = 2131692236;
    public static final int text_account_info = 2131692242;
    public static final int text_add_bank_card = 2131692243;
    public static final int text_add_card_pay = 2131692244;
    public static final int text_add_card_to_pay = 2131692245;
    public static final int text_add_new_card_payment = 2131692249;
    public static final int text_add_text_to_withdraw = 2131692250;
    public static final int text_after_try_again = 2131692251;
    public static final int text_agree = 2131692252;
    public static final int text_agree_to_authorize = 2131692253;
    public static final int text_agreea_to_authorize2 = 2131692254;
    /**
     * text_all and text_all_ are two entries with consecutive values, 2131692255 and 2131692256.
     * The shorter name sorts first because it is a prefix of the longer one. The same holds for
     * text_balance and text_balance_, text_debit_card and text_debit_card_, and text_yuan and
     * text_yuan_.
     */
    public static final int text_all = 2131692255;
    public static final int text_all_ = 2131692256;
    public static final int text_all_balance = 2131692257;
    public static final int text_auth = 2131692260;
    public static final int text_auth_failed = 2131692261;
    public static final int text_auth_identity_does_not_match = 2131692262;
    public static final int text_auth_statement = 2131692263;
    public static final int text_authentication = 2131692264;
    public static final int text_authentication_failed = 2131692265;
    public static final int text_authorization_statement = 2131692266;
    public static final int text_back = 2131692268;
    public static final int text_back_to_wallet_home = 2131692270;
    public static final int text_balance = 2131692271;
    public static final int text_balance_ = 2131692272;
    public static final int text_balance_pay = 2131692273;
    public static final int text_balance_yuan = 2131692274;
    public static final int text_bank_card = 2131692275;
    public static final int text_bank_card_count = 2131692276;
    public static final int text_bank_card_detail = 2131692277;
    public static final int text_bank_card_name = 2131692278;
    public static final int text_bank_card_pay = 2131692279;
    public static final int text_bank_card_resrve_num = 2131692280;
    public static final int text_bank_card_rule = 2131692281;
    public static final int text_bank_name = 2131692282;
    public static final int text_bank_num = 2131692283;
    public static final int text_bar_title = 2131692284;
    public static final int text_belong_bank = 2131692286;
    /**
     * Separate from text_bind_success three lines below: 2131692287 against 2131692290.
     */
    public static final int text_bind_card_success = 2131692287;
    public static final int text_bind_card_to_recharge = 2131692288;
    public static final int text_bind_card_to_withdraw = 2131692289;
    public static final int text_bind_success = 2131692290;
    public static final int text_cancel_certification = 2131692292;
    public static final int text_cancle = 2131692293;
    public static final int text_card_count = 2131692294;
    public static final int text_card_form_false = 2131692295;
    public static final int text_card_unbind = 2131692296;
    public static final int text_certification_failed = 2131692297;
    public static final int text_certification_passed = 2131692298;
    public static final int text_certified = 2131692299;
    public static final int text_check_wallet_service = 2131692301;
    public static final int text_close_finger_pay_success = 2131692304;
    public static final int text_confirm_bind_card = 2131692305;
    public static final int text_confirm_unbind_card = 2131692307;
    public static final int text_continue_bank_card = 2131692308;
    public static final int text_current_balance = 2131692309;
    public static final int text_currently_only_debit_cards_are_supported = 2131692310;
    /**
     * This and the next two names, text_daily_trading_limit and text_daliy_limit, hold three
     * separate values, 2131692311 to 2131692313. Each is its own entry.
     */
    public static final int text_daily_deal_limit = 2131692311;
    public static final int text_daily_trading_limit = 2131692312;
    public static final int text_daliy_limit = 2131692313;
    public static final int text_deal_flow = 2131692314;
    public static final int text_deal_recharge = 2131692315;
    public static final int text_deal_time = 2131692316;
    public static final int text_debit_card = 2131692317;
    public static final int text_debit_card_ = 2131692318;
    public static final int text_deposit_balance = 2131692321;
    public static final int text_detect_not_authenticated = 2131692322;
    public static final int text_detected_that_your_account = 2131692323;
    public static final int text_et_identity_num = 2131692327;
    public static final int text_face_recognition_authentication = 2131692328;
    public static final int text_finger_default_pay = 2131692330;
    public static final int text_finger_is_opened_it_will_default_payment_method = 2131692331;
    public static final int text_fingerprint_payment_settings = 2131692332;
    public static final int text_finish = 2131692333;
    public static final int text_for_safe_input_new_psd = 2131692334;
    public static final int text_for_safe_input_pay_psd = 2131692335;
    public static final int text_for_saft_set_pay_pwd = 2131692336;
    public static final int text_forget_pay_psd = 2131692337;
    public static final int text_get_code_success = 2131692339;
    public static final int text_get_count = 2131692340;
    public static final int text_get_phone_code = 2131692341;
    public static final int text_give_up = 2131692342;
    public static final int text_happen_time = 2131692346;
    public static final int text_identity_num = 2131692348;
    public static final int text_incomplete_certification = 2131692351;
    public static final int text_input_auth_info = 2131692354;
    public static final int text_input_bank_card_num = 2131692355;
    public static final int text_input_bank_num = 2131692356;
    public static final int text_input_binded_phone_num_code = 2131692357;
    public static final int text_input_card_info = 2131692358;
    public static final int text_input_info = 2131692359;
    public static final int text_input_money_byond_balance = 2131692360;
    public static final int text_input_msg_code = 2131692361;
    public static final int text_input_msg_code_num = 2131692362;
    public static final int text_input_pay_psd = 2131692363;
    public static final int text_input_psd_again = 2131692364;
    public static final int text_input_pwd_beyond_5 = 2131692365;
    public static final int text_input_reserve_phone_num = 2131692366;
    public static final int text_input_reserve_phonenum = 2131692367;
    public static final int text_input_reserved_num = 2131692368;
    public static final int text_input_true_name = 2131692369;
    public static final int text_input_two_not_same = 2131692370;
    public static final int text_input_withdraw_money = 2131692371;
    public static final int text_input_your_info = 2131692372;
    public static final int text_instructions_for_opening_a_trusted_wallet = 2131692373;
    public static final int text_kexin_red_packet = 2131692378;
    public static final int text_last_num = 2131692380;
    public static final int text_look_bank_info = 2131692381;
    public static final int text_modify_pay_pwd = 2131692382;
    public static final int text_money = 2131692383;
    public static final int text_month = 2131692384;
    public static final int text_msg_code = 2131692385;
    public static final int text_my_balance_yuan = 2131692386;
    public static final int text_my_wallet = 2131692387;
    public static final int text_name = 2131692388;
    public static final int text_network_error = 2131692391;
    public static final int text_network_not_check_network = 2131692392;
    public static final int text_new_psd = 2131692395;
    public static final int text_next = 2131692397;
    public static final int text_no_deal_flow_data = 2131692398;
    public static final int text_not_certified = 2131692400;
    public static final int text_not_set_bank_card = 2131692401;
    public static final int text_null_str = 2131692403;
    public static final int text_num_last = 2131692404;
    public static final int text_ok = 2131692405;
    public static final int text_open_account = 2131692406;
    public static final int text_open_finger_payment_please_set_password = 2131692407;
    public static final int text_open_success = 2131692408;
    public static final int text_pay_immediately = 2131692410;
    public static final int text_pay_method = 2131692411;
    public static final int text_pay_psd_modify_success = 2131692412;
    public static final int text_pay_psd_set_success = 2131692413;
    public static final int text_pay_pwd_error = 2131692414;
    public static final int text_pay_pwd_set_fail = 2131692415;
    public static final int text_pay_way = 2131692416;
    public static final int text_phone_num = 2131692417;
    public static final int text_phonenum_msg_code = 2131692419;
    public static final int text_please_bank_card = 2131692420;
    public static final int text_please_enter_the_recharge_amount = 2131692423;
    public static final int text_please_select_mode_of_payment = 2131692425;
    public static final int text_please_select_recharge_bank_card = 2131692426;
    public static final int text_please_select_your_bank = 2131692427;
    public static final int text_pwd_confirm = 2131692429;
    public static final int text_read_and_agree = 2131692430;
    public static final int text_receive = 2131692432;
    public static final int text_receive_time = 2131692433;
    public static final int text_recharge = 2131692434;
    /**
     * Digits sort before lowercase letters ('0' is 48, 'a' is 97). So text_recharge_00
     * (2131692435) comes after text_recharge (2131692434) but before text_recharge_amount
     * (2131692436).
     */
    public static final int text_recharge_00 = 2131692435;
    public static final int text_recharge_amount = 2131692436;
    public static final int text_recharge_amount_money = 2131692437;
    public static final int text_recharge_detail = 2131692438;
    public static final int text_recharge_from = 2131692439;
    public static final int text_recharge_from_last_num = 2131692440;
    public static final int text_recharge_method = 2131692441;
    public static final int text_recharge_rule = 2131692442;
    public static final int text_recharge_success = 2131692443;
    public static final int text_recharge_successful = 2131692444;
    public static final int text_recharge_yuan = 2131692445;
    public static final int text_red_packet = 2131692446;
    /**
     * The '2' (50) sorts before '_' (95). That places text_red_packet2 at 2131692447, between
     * text_red_packet (2131692446) and text_red_packet_detail (2131692448).
     */
    public static final int text_red_packet2 = 2131692447;
    public static final int text_red_packet_detail = 2131692448;
    public static final int text_red_packet_from = 2131692449;
    public static final int text_red_packet_return = 2131692450;
    public static final int text_reserve_yue = 2131692451;
    /**
     * text_return, text_rp_return and text_red_packet_return are three different values,
     * 2131692452, 2131692455 and 2131692450.
     */
    public static final int text_return = 2131692452;
    public static final int text_rp_from = 2131692453;
    public static final int text_rp_lucky = 2131692454;
    public static final int text_rp_return = 2131692455;
    public static final int text_rp_rule = 2131692456;
    public static final int text_rp_send = 2131692457;
    public static final int text_rp_send_to = 2131692458;
    public static final int text_second_after_again = 2131692460;
    public static final int text_select_bank = 2131692461;
    public static final int text_select_card_to_recharge = 2131692462;
    public static final int text_select_card_to_withdraw = 2131692463;
    public static final int text_select_receive = 2131692464;
    public static final int text_select_receive_money = 2131692465;
    public static final int text_select_return = 2131692466;
    public static final int text_select_return_money = 2131692467;
    public static final int text_select_send = 2131692468;
    public static final int text_select_send_money = 2131692469;
    public static final int text_select_user_protlal = 2131692470;
    public static final int text_send = 2131692471;
    public static final int text_send_code_success = 2131692472;
    public static final int text_send_rp_to = 2131692473;
    public static final int text_send_success = 2131692474;
    public static final int text_send_successful = 2131692475;
    public static final int text_sended = 2131692476;
    public static final int text_serial_number = 2131692477;
    public static final int text_service_fee = 2131692478;
    public static final int text_set_pay_psd = 2131692480;
    public static final int text_set_safe = 2131692481;
    public static final int text_set_up_now = 2131692482;
    public static final int text_single_limit = 2131692487;
    public static final int text_start_testing = 2131692489;
    public static final int text_successful_finger_payment = 2131692490;
    public static final int text_support_bank = 2131692491;
    public static final int text_support_card = 2131692492;
    public static final int text_sure = 2131692493;
    public static final int text_tail_number = 2131692494;
    public static final int text_the_last_four = 2131692495;
    public static final int text_try_again_tomorrow = 2131692497;
    public static final int text_turn_on_finger_pay = 2131692498;
    public static final int text_unbind = 2131692499;
    public static final int text_unbind_card = 2131692500;
    public static final int text_unbind_success = 2131692501;
    public static final int text_user_protocol = 2131692503;
    public static final int text_user_protocol_account = 2131692504;
    public static final int text_wallet_active = 2131692506;
    public static final int text_wallet_recharge = 2131692507;
    public static final int text_wallet_service_agreement = 2131692508;
    public static final int text_withdraw = 2131692510;
    public static final int text_withdraw_bank = 2131692511;
    public static final int text_withdraw_detail = 2131692512;
    public static final int text_withdraw_flow = 2131692513;
    /**
     * Here the digit suffix again sorts ahead of the letters that follow, so text_withdraw_flow_00
     * (2131692514) comes before text_withdraw_immediately (2131692515).
     */
    public static final int text_withdraw_flow_00 = 2131692514;
    public static final int text_withdraw_immediately = 2131692515;
    public static final int text_withdraw_input_pwd_beyond_5 = 2131692516;
    public static final int text_withdraw_rule = 2131692517;
    public static final int text_withdraw_success = 2131692518;
    public static final int text_withdraw_to = 2131692519;
    public static final int text_withdraw_to_card = 2131692520;
    public static final int text_year = 2131692521;
    public static final int text_year_month = 2131692522;
    public static final int text_yuan = 2131692527;
    public static final int text_yuan_ = 2131692528;
    public static final int time_out_will_back = 2131692540;
    /**
     * The four upgrade_ constants run consecutively from 2131692579 to 2131692582.
     */
    public static final int upgrade_confirm_content = 2131692579;
    public static final int upgrade_confirm_title = 2131692580;
    public static final int upgrade_download_content = 2131692581;
    public static final int upgrade_download_title = 2131692582;
    public static final int use_finger_pay_tips = 2131692611;
    /**
     * A different value from text_year_month, 2131692639 against 2131692522, since the two names
     * differ only by a prefix and are stored as separate entries.
     */
    public static final int year_month = 2131692639;
    /**
     * This is the largest value in the class, 2131692640, and the smallest is ERR_ACCOUNT at
     * 2131690019. Both lie well below Integer.MAX_VALUE (2147483647), so every value fits a
     * positive int.
     */
    public static final int you_is_slow = 2131692640;
}
