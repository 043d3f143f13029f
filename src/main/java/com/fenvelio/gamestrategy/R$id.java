/*
 * Holds integer identifiers for named view and layout elements, as compile-time constants that
 * other code passes around or compares by value. The class has no methods and no instance fields,
 * so nothing runs beyond loading the class, and callers have no call order to follow. Each field
 * is a public static final int set from a literal, so javac copies the number into every class
 * that reads it. Editing a value here has no effect on callers that are already compiled until
 * they are rebuilt as well.
 */
package com.fenvelio.gamestrategy;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance carries no state, and every field is reached through the class
 * name. Declaration order does not follow value order: the first field holds 2131361970, while the
 * lowest value, 2131361792, sits on wrap_content near the end.
 */
public final class R$id {
    /**
     * These two names are the only ones here that start with a capital letter, and their values
     * are adjacent: 2131361970 here and 2131361971 on the next line. Because they are constants, a
     * switch over view identifiers can use them directly as case labels.
     */
    public static final int ImageView_image = 2131361970;
    public static final int CropOverlayView = 2131361971;
    /**
     * The abs__ names span 2131361802 (abs__home) to 2131361860 (abs__search_voice_btn), but other
     * names sit inside that span as well, such as about_icon_im at 2131361818 and edit_query at
     * 2131361849. So the prefix does not mark a block of values that belongs only to it.
     */
    public static final int abs__action_bar = 2131361844;
    public static final int abs__action_bar_container = 2131361843;
    public static final int abs__action_bar_subtitle = 2131361827;
    public static final int abs__action_bar_title = 2131361826;
    public static final int abs__action_context_bar = 2131361845;
    public static final int abs__action_menu_divider = 2131361804;
    public static final int abs__action_menu_presenter = 2131361805;
    public static final int abs__action_mode_bar = 2131361848;
    public static final int abs__action_mode_bar_stub = 2131361847;
    public static final int abs__action_mode_close_button = 2131361830;
    public static final int abs__activity_chooser_view_content = 2131361831;
    public static final int abs__checkbox = 2131361840;
    public static final int abs__content = 2131361839;
    public static final int abs__default_activity_button = 2131361834;
    public static final int abs__expand_activities_button = 2131361832;
    public static final int abs__home = 2131361802;
    public static final int abs__icon = 2131361836;
    public static final int abs__image = 2131361833;
    public static final int abs__imageButton = 2131361828;
    public static final int abs__list_item = 2131361835;
    public static final int abs__progress_circular = 2131361806;
    public static final int abs__progress_horizontal = 2131361807;
    public static final int abs__radio = 2131361842;
    public static final int abs__search_badge = 2131361851;
    public static final int abs__search_bar = 2131361850;
    public static final int abs__search_button = 2131361852;
    public static final int abs__search_close_btn = 2131361857;
    public static final int abs__search_edit_frame = 2131361853;
    public static final int abs__search_go_btn = 2131361859;
    public static final int abs__search_mag_icon = 2131361854;
    public static final int abs__search_plate = 2131361855;
    public static final int abs__search_src_text = 2131361856;
    public static final int abs__search_voice_btn = 2131361860;
    public static final int abs__shortcut = 2131361841;
    public static final int abs__split_action_bar = 2131361846;
    public static final int abs__submit_area = 2131361858;
    public static final int abs__textButton = 2131361829;
    public static final int abs__title = 2131361837;
    public static final int abs__titleDivider = 2131361838;
    public static final int abs__up = 2131361803;
    /**
     * about_icon_im holds 2131361818 and about_time holds 2131361825. Between them, our_desc_tv
     * through our_qr_desc_tv take 2131361819 to 2131361823, and office_qq_tv takes 2131361824, so
     * these related names fill one run of values even though they are declared far apart.
     */
    public static final int about_icon_im = 2131361818;
    public static final int about_time = 2131361825;
    public static final int action_settings = 2131362525;
    public static final int add_comments_btn = 2131362174;
    public static final int add_friend_btn = 2131361875;
    public static final int address_arrow = 2131362014;
    public static final int address_tip_tv = 2131362015;
    public static final int address_tv = 2131362495;
    public static final int all_select = 2131361967;
    public static final int already_add_tv = 2131361876;
    /**
     * The three announcement_list names take 2131362275 (rl), 2131362276 (tv) and 2131362277
     * (line_cb). The beta_list triple just before them in value runs from 2131362272 to
     * 2131362274, and the new_game_test_list triple from 2131362269 to 2131362271, so each triple
     * keeps the order rl, tv, line_cb.
     */
    public static final int announcement_list_line_cb = 2131362277;
    public static final int announcement_list_rl = 2131362275;
    public static final int announcement_list_tv = 2131362276;
    public static final int answer_btn = 2131362134;
    public static final int app_big_im = 2131362202;
    public static final int app_big_im_ll = 2131362409;
    public static final int app_big_im_rl = 2131362201;
    public static final int app_data_rl = 2131362346;
    public static final int app_desc = 2131361908;
    public static final int app_desc_tv = 2131362349;
    public static final int app_description = 2131362222;
    public static final int app_detail_main_sl = 2131362205;
    public static final int app_icon_iv = 2131362347;
    public static final int app_info_ll = 2131361903;
    public static final int app_item_rl = 2131361900;
    public static final int app_like = 2131362255;
    public static final int app_logo_im = 2131361901;
    public static final int app_logo_im_one = 2131362266;
    public static final int app_name = 2131361905;
    public static final int app_name_one = 2131362267;
    public static final int app_name_tv = 2131362348;
    public static final int app_size = 2131361907;
    public static final int app_time = 2131362254;
    public static final int app_type_im = 2131361913;
    public static final int back_arrow = 2131362158;
    public static final int back_layout = 2131361861;
    public static final int back_tv = 2131362491;
    public static final int background_iv = 2131362490;
    public static final int banner_ic = 2131362377;
    /**
     * Same rl, tv, line_cb layout as the other list triples: 2131362272, 2131362273 and
     * 2131362274. The value that follows, 2131362275, opens the announcement_list triple declared
     * much earlier in the file.
     */
    public static final int beta_list_line_cb = 2131362274;
    public static final int beta_list_rl = 2131362272;
    public static final int beta_list_tv = 2131362273;
    public static final int birthday_arrow = 2131362009;
    public static final int birthday_tip_tv = 2131362010;
    public static final int black_contact_tv = 2131362514;
    /**
     * The bottom_bar names run home 2131362317, game 2131362318, gift 2131362319 and manage
     * 2131362322, with bottom_bar_rgp just before them at 2131362316. The gap at 2131362320 and
     * 2131362321 is taken by bottom_game_information_bt and game_information_iv, so the manage
     * entry is not adjacent to the gift entry.
     */
    public static final int bottom_bar_game_rb = 2131362318;
    public static final int bottom_bar_gift_rb = 2131362319;
    public static final int bottom_bar_home_rb = 2131362317;
    public static final int bottom_bar_manage_rb = 2131362322;
    public static final int bottom_bar_rgp = 2131362316;
    public static final int bottom_game_information_bt = 2131362320;
    public static final int bottom_ll = 2131362437;
    public static final int bottom_option_ll = 2131362251;
    public static final int bottom_rl = 2131362423;
    public static final int camera_btn = 2131362418;
    /**
     * cancle_bt (2131361881) and sure_bt (2131361882, declared much later) are adjacent, and they
     * directly follow province (2131361879) and city (2131361880). Spelling such as cancle and
     * claer is part of the identifier, and any code that refers to these fields must match it
     * exactly.
     */
    public static final int cancle_bt = 2131361881;
    public static final int cao_zuo_fang_bian_cb = 2131362035;
    public static final int category_item_rl = 2131361914;
    public static final int change_a_batch_tv = 2131362480;
    public static final int change_pwd_layout = 2131362030;
    public static final int chat_body_rl = 2131362104;
    public static final int check_and_about_ll = 2131362339;
    public static final int check_new_tv = 2131362343;
    public static final int check_update_rl = 2131362342;
    public static final int chile_title_tv = 2131362393;
    /**
     * city, 2131361880, comes right after province at 2131361879, although the two are declared
     * hundreds of lines apart.
     */
    public static final int city = 2131361880;
    public static final int claer_conversation_btn = 2131362401;
    public static final int clock_time_rl = 2131362045;
    public static final int clock_time_show_tv = 2131362051;
    public static final int clock_time_tv = 2131362050;
    public static final int close_bt = 2131361980;
    public static final int close_iv = 2131361939;
    public static final int close_ll = 2131362323;
    public static final int code_del_imageView = 2131362310;
    public static final int code_et = 2131362240;
    public static final int code_rl = 2131362244;
    public static final int collect_tv = 2131361944;
    public static final int columns_only_tv = 2131361930;
    public static final int comments_content_et = 2131362173;
    public static final int comments_main_rl = 2131361933;
    public static final int common_list_view = 2131361891;
    public static final int common_null_tv = 2131362233;
    public static final int common_toast_msg = 2131361961;
    public static final int common_toast_title = 2131361960;
    public static final int common_web_view = 2131362090;
    public static final int confirm_password_del_imageView = 2131362369;
    public static final int confirm_password_edit_text = 2131362368;
    public static final int confirm_password_tv = 2131362367;
    public static final int content_frame = 2131361962;
    public static final int content_tv = 2131362361;
    public static final int controller_holder = 2131361965;
    public static final int copy_btn = 2131362245;
    public static final int current_person_tv = 2131362138;
    /**
     * day is 2131361899. With year at 2131361897 and month at 2131361898, the three form a
     * consecutive run in the order year, month, day. hour (2131362048) and min (2131362049) form a
     * separate pair elsewhere.
     */
    public static final int day = 2131361899;
    public static final int del_imageView = 2131362126;
    public static final int delete_clock_im = 2131362130;
    public static final int delete_game_bt = 2131361952;
    public static final int delete_group_iv = 2131362249;
    public static final int delete_icon_iv = 2131362181;
    public static final int desc_tv = 2131362118;
    public static final int detail_attrs_list_item = 2131362231;
    public static final int detail_common_list_view = 2131362234;
    public static final int detail_common_rl = 2131362232;
    public static final int detail_info_ll = 2131362226;
    public static final int detail_info_lv = 2131362228;
    public static final int detail_info_more_rl = 2131362227;
    public static final int detial_app_name_tv = 2131362207;
    public static final int detial_intro_cb = 2131362225;
    public static final int detial_intro_ll = 2131362221;
    public static final int detial_intro_tv1 = 2131362223;
    public static final int detial_intro_tv2 = 2131362224;
    public static final int detial_language_tv = 2131362218;
    public static final int detial_publisher_tv = 2131362220;
    public static final int detial_remark_ratingbar = 2131362191;
    public static final int detial_scrollview = 2131362209;
    public static final int detial_scrollview_ll = 2131362210;
    public static final int detial_title_rl = 2131362189;
    public static final int detial_update_time_tv = 2131362219;
    public static final int detial_version_name = 2131362192;
    public static final int detial_version_name_tv = 2131362217;
    public static final int device_id_tv = 2131362337;
    public static final int dialog_content = 2131362482;
    public static final int dialog_msg = 2131361926;
    public static final int dialog_msg_ll = 2131361925;
    public static final int dialog_title = 2131361878;
    public static final int dis_like_icon_tv = 2131362212;
    public static final int dis_like_ll = 2131362211;
    public static final int dis_like_num_tv = 2131362213;
    public static final int disableHome = 2131361801;
    public static final int do_fav_rl = 2131361941;
    public static final int do_like_rl = 2131361940;
    public static final int do_like_tv = 2131362054;
    public static final int do_share_rl = 2131361943;
    public static final int down_dialog_close_iv = 2131361958;
    public static final int down_load_mannage_rl = 2131362335;
    public static final int down_rl = 2131361978;
    public static final int download_tv = 2131362204;
    /**
     * The drop_down_list names cover 2131361985 to 2131361991 in this order: footer_progress_bar
     * 1985, footer_button 1986, header_progress_bar 1987, header_default_text_layout 1988,
     * header_image 1989, header_default_text 1990 and header_second_text 1991.
     */
    public static final int drop_down_list_footer_button = 2131361986;
    public static final int drop_down_list_footer_progress_bar = 2131361985;
    public static final int drop_down_list_header_default_text = 2131361990;
    public static final int drop_down_list_header_default_text_layout = 2131361988;
    public static final int drop_down_list_header_image = 2131361989;
    public static final int drop_down_list_header_progress_bar = 2131361987;
    public static final int drop_down_list_header_second_text = 2131361991;
    public static final int edit_info_layout = 2131362512;
    public static final int edit_query = 2131361849;
    public static final int edit_tv = 2131361946;
    public static final int email_arrow = 2131362028;
    public static final int email_tip_tv = 2131362029;
    public static final int enter_btn = 2131362391;
    public static final int exit_interim_tv = 2131362073;
    public static final int exp_tv = 2131362494;
    public static final int fav_guide_rl = 2131362031;
    public static final int feed_back_content_ed = 2131362041;
    public static final int feed_back_phone_ed = 2131362042;
    public static final int feed_back_rl = 2131362340;
    public static final int feed_back_tv = 2131362341;
    public static final int float_button = 2131362059;
    /**
     * The float_*_icon_iv values interleave with other names: history 2131362283, game 2131362286,
     * gift 2131362288 and friend 2131362291. history_rl (2131362282), gift_rl (2131362287) and
     * friend_rl (2131362290) sit just before their icons, so a loop that steps through these by
     * adding 1 would land on unrelated entries.
     */
    public static final int float_friend_icon_iv = 2131362291;
    public static final int float_game_icon_iv = 2131362286;
    public static final int float_gift_icon_iv = 2131362288;
    public static final int float_history_icon_iv = 2131362283;
    public static final int float_icon_rl = 2131362058;
    public static final int float_left_pop_rl = 2131362057;
    public static final int float_list_fast_call_tv = 2131362371;
    public static final int float_manager_rl = 2131362334;
    public static final int float_menu_ll = 2131362061;
    public static final int float_offline_tv = 2131361955;
    public static final int float_person_data_sl = 2131362101;
    public static final int float_right_option_rl = 2131361938;
    public static final int float_right_pop_rl = 2131362079;
    public static final int float_share_iv = 2131361956;
    public static final int fragment_container = 2131361947;
    public static final int friend_desc = 2131362295;
    public static final int friend_info_ll = 2131362292;
    public static final int friend_list_view = 2131362296;
    public static final int friend_name = 2131362294;
    public static final int friend_right_arrow_im = 2131362293;
    public static final int friend_rl = 2131362290;
    public static final int friend_submit_btn = 2131362421;
    public static final int friend_title_et = 2131362420;
    public static final int friend_title_tv = 2131362419;
    public static final int friends_tv = 2131362069;
    public static final int friends_tv_rl = 2131362068;
    public static final int fullscreen = 2131361811;
    public static final int game_area_grid_view = 2131362102;
    public static final int game_circle_scroll = 2131362152;
    public static final int game_circle_shared = 2131361813;
    public static final int game_circle_tv = 2131362072;
    public static final int game_column_down_rl = 2131362196;
    public static final int game_columns_lables_select_rl = 2131361927;
    public static final int game_delete_down_rl = 2131361949;
    public static final int game_detail_main_rl = 2131362200;
    public static final int game_icon = 2131362395;
    public static final int game_icon_image = 2131362164;
    public static final int game_icon_iv = 2131362159;
    public static final int game_information_iv = 2131362321;
    public static final int game_item_rl = 2131362235;
    public static final int game_members = 2131362169;
    public static final int game_name = 2131362165;
    public static final int game_posts = 2131362170;
    public static final int game_split_view = 2131362168;
    public static final int get_code_btn = 2131362515;
    public static final int get_gift_rt_rl = 2131361909;
    public static final int get_gold_tv = 2131362248;
    public static final int gift_desc = 2131361920;
    public static final int gift_detail_rl = 2131362241;
    public static final int gift_detail_tv = 2131362246;
    public static final int gift_down_rl = 2131361957;
    public static final int gift_info_ll = 2131361918;
    public static final int gift_name = 2131361919;
    public static final int gift_right_arrow_im = 2131362289;
    public static final int gift_rl = 2131362287;
    public static final int glod_desc_tv = 2131362247;
    public static final int gong_lue_you_bang_zu_cb = 2131362036;
    public static final int good_tv = 2131361942;
    public static final int gridview = 2131362523;
    public static final int group_name_tv = 2131362370;
    public static final int guide_all_line_cb = 2131362113;
    public static final int guide_all_rl = 2131362111;
    public static final int guide_all_tv = 2131362112;
    public static final int guide_column_tv = 2131362187;
    public static final int guide_detail_ll = 2131362250;
    public static final int guide_fav_line_cb = 2131362116;
    public static final int guide_fav_rl = 2131362114;
    public static final int guide_fav_tv = 2131362115;
    public static final int guide_listview = 2131362188;
    public static final int hands_free_btn = 2131362107;
    public static final int hands_free_rl = 2131362106;
    public static final int hands_quiet_rl = 2131362108;
    public static final int has_speaker_rl = 2131362086;
    public static final int head_iv = 2131361994;
    public static final int head_layout = 2131361993;
    public static final int head_tip_tv = 2131361996;
    public static final int header_banner_viewpager = 2131362259;
    public static final int hide_my_circle_tv = 2131362154;
    public static final int history_rl = 2131362282;
    public static final int homeAsUp = 2131361798;
    public static final int home_banner_rl = 2131362405;
    public static final int home_gift_line_cb = 2131362262;
    public static final int home_gift_new_message_iv = 2131362145;
    /**
     * The home tab groups each use three consecutive values in the order rl, tv, new_message_iv:
     * sign_in 2131362140 to 2131362142, gift 2131362143 to 2131362145, hot_lab 2131362146 to
     * 2131362148, and special_lab 2131362149 to 2131362151.
     */
    public static final int home_gift_rl = 2131362143;
    public static final int home_gift_tv = 2131362144;
    public static final int home_hot_lab_new_message_iv = 2131362148;
    public static final int home_hot_lab_rl = 2131362146;
    public static final int home_hot_lab_tv = 2131362147;
    public static final int home_list_null_rl = 2131361950;
    /**
     * home_local_game rl, tv and line_cb take 2131361972 to 2131361974, and home_new_strategy
     * takes 2131361975 to 2131361977. The run starts directly after CropOverlayView at 2131361971.
     */
    public static final int home_local_game_line_cb = 2131361974;
    public static final int home_local_game_rl = 2131361972;
    public static final int home_local_game_tv = 2131361973;
    public static final int home_main_rl = 2131362261;
    public static final int home_main_show_sl = 2131362403;
    public static final int home_more_new_rl = 2131362408;
    public static final int home_new_strategy_line_cb = 2131361977;
    public static final int home_new_strategy_rl = 2131361975;
    public static final int home_new_strategy_tv = 2131361976;
    public static final int home_option_rl = 2131361863;
    public static final int home_option_rl_1 = 2131362502;
    public static final int home_page_indictor = 2131362406;
    public static final int home_page_text = 2131362407;
    public static final int home_sign_in_new_message_iv = 2131362142;
    public static final int home_sign_in_rl = 2131362140;
    public static final int home_sign_in_tv = 2131362141;
    public static final int home_special_lab_new_message_iv = 2131362151;
    public static final int home_special_lab_rl = 2131362149;
    public static final int home_special_lab_tv = 2131362150;
    public static final int home_switch_viewPager = 2131361870;
    public static final int home_title_bar = 2131361817;
    public static final int hot_center_iv = 2131362167;
    public static final int hot_game_circl_grid = 2131362157;
    public static final int hot_game_circl_layout = 2131362156;
    public static final int hot_rl = 2131362260;
    public static final int hot_search_kf = 2131362444;
    public static final int hot_tv = 2131362166;
    /**
     * hour is 2131362048 and min, declared later, is 2131362049. Both sit between left_time_tv
     * (2131362047) and clock_time_tv (2131362050).
     */
    public static final int hour = 2131362048;
    public static final int icon_iv = 2131362280;
    public static final int id_tv = 2131362336;
    public static final int image_loading = 2131362476;
    public static final int imageview = 2131362350;
    public static final int imgs_num_denominator_tv = 2131361888;
    public static final int imgs_num_element_tv = 2131361887;
    public static final int in_iv = 2131362445;
    public static final int in_select = 2131362483;
    public static final int indicator = 2131362199;
    public static final int info_call_rl = 2131362513;
    public static final int info_layout = 2131362492;
    public static final int instanll_btn = 2131362353;
    public static final int instanll_tv = 2131362352;
    public static final int invisible_open_btn = 2131362208;
    public static final int invite_layout = 2131362307;
    public static final int is_ring_cb = 2131362052;
    public static final int is_shake_cb = 2131362053;
    public static final int item_main_rl = 2131362253;
    public static final int iv_detial_icon = 2131362190;
    public static final int iv_icon = 2131362378;
    public static final int iv_show = 2131362197;
    public static final int jie_mian_you_hao_cb = 2131362034;
    public static final int jing_chang_tui_chu_cb = 2131362040;
    public static final int jp_layout = 2131362439;
    public static final int jump_right_tv = 2131362384;
    public static final int layout = 2131362256;
    public static final int layoutMenu = 2131362172;
    public static final int layout_done = 2131362198;
    public static final int left = 2131361808;
    /**
     * The left call names use 2131362074 (left_warn_tv), 2131362075 (end), 2131362076 (answer),
     * 2131362077 (photo) and 2131362078 (phone). The right side uses a different order: photo
     * 2131362080, phone 2131362081, time 2131362082, end 2131362083, answer 2131362084 and warn
     * 2131362085. A mapping from one side to the other therefore cannot be done by a fixed offset.
     */
    public static final int left_call_answer_iv = 2131362076;
    public static final int left_call_end_iv = 2131362075;
    public static final int left_num_tv = 2131362243;
    public static final int left_phone_iv = 2131362078;
    public static final int left_photo_iv = 2131362077;
    public static final int left_time_ll = 2131362046;
    public static final int left_time_tv = 2131362047;
    public static final int left_warn_tv = 2131362074;
    public static final int level_tv = 2131361874;
    public static final int libao_bottom_iv = 2131362430;
    public static final int libao_layout = 2131362429;
    public static final int libao_top_iv = 2131362431;
    public static final int like_icon_tv = 2131362215;
    public static final int like_ll = 2131362214;
    public static final int like_num_tv = 2131362216;
    public static final int listMode = 2131361794;
    public static final int list_remark_ratingbar = 2131361906;
    public static final int list_top_rl = 2131362242;
    public static final int listview = 2131361945;
    public static final int ll_product_imgs_num = 2131361886;
    public static final int load_size_tv = 2131361981;
    public static final int load_speed_tv = 2131361982;
    public static final int loading_progress_rl = 2131362297;
    public static final int loading_progress_view = 2131362298;
    public static final int loding_msg_tv = 2131362299;
    /**
     * The login fields take consecutive values from 2131362301 (login_acount_icon) to 2131362313
     * (register_btn), with fields named without the login prefix interleaved, for example
     * user_name_edit_text 2131362302 and password_edit_text 2131362305.
     */
    public static final int login_acount_icon = 2131362301;
    public static final int login_and_reg_rl = 2131362311;
    public static final int login_btn = 2131362312;
    public static final int login_code_cion = 2131362308;
    public static final int login_name_del_imageView = 2131362303;
    public static final int login_or_reg_ll = 2131362447;
    public static final int login_password_cion = 2131362304;
    public static final int login_rl = 2131362356;
    public static final int login_tv = 2131362358;
    public static final int logo_iv = 2131362382;
    public static final int main_layout = 2131362055;
    public static final int main_message_iv = 2131362326;
    public static final int main_message_rl = 2131362325;
    public static final int main_navigation_rl = 2131362056;
    public static final int main_nearby_iv = 2131362328;
    public static final int main_search_iv = 2131362330;
    public static final int main_title_right_ll = 2131362324;
    public static final int manager_about_us_rl = 2131362345;
    public static final int margin = 2131361810;
    public static final int mei_you_gong_lue_cb = 2131362038;
    public static final int member_ad_iv = 2131362177;
    public static final int member_ad_packs_iv = 2131362178;
    public static final int member_ad_tv = 2131362179;
    public static final int member_comments_count_tv = 2131362098;
    public static final int member_content_tv = 2131362095;
    public static final int member_detail_comments_listview = 2131362171;
    public static final int member_head_icon_iv = 2131362092;
    public static final int member_image_view = 2131362096;
    public static final int member_listview = 2131362175;
    public static final int member_name_tv = 2131362093;
    public static final int member_report_tv = 2131362100;
    public static final int member_share_tv = 2131362099;
    public static final int member_time_tv = 2131362094;
    public static final int member_zan_count_tv = 2131362097;
    /**
     * The members_list names exist twice. The plain rl, tv and line_cb take 2131361864 to
     * 2131361866, and the _1 copies take 2131362506 to 2131362508. The suffix gives a different
     * value rather than an alias, so the two cannot be used in place of each other.
     */
    public static final int members_list_line_cb = 2131361866;
    /**
     * The _1 variant holds 2131362508, not the 2131361866 of the unsuffixed members_list_line_cb
     * on the line above.
     */
    public static final int members_list_line_cb_1 = 2131362508;
    public static final int members_list_rl = 2131361864;
    public static final int members_list_rl_1 = 2131362506;
    public static final int members_list_tv = 2131361865;
    public static final int members_list_tv_1 = 2131362507;
    public static final int members_listview = 2131362501;
    public static final int menu_frame = 2131362354;
    public static final int menu_layout = 2131362176;
    public static final int menu_main_rl = 2131362355;
    public static final int message_edit_text = 2131361922;
    public static final int message_list_view = 2131361916;
    public static final int message_tv = 2131362066;
    public static final int message_tv_rl = 2131362065;
    public static final int mid_bg_iv = 2131362422;
    public static final int min = 2131362049;
    public static final int mobile_arrow = 2131362023;
    public static final int mobile_tip_tv = 2131362024;
    public static final int modify_password_ll = 2131362331;
    public static final int modify_password_rl = 2131362332;
    public static final int month = 2131361898;
    public static final int more_im = 2131362117;
    public static final int my_copy_btn = 2131362427;
    public static final int my_layout = 2131362440;
    public static final int my_request_show_tv = 2131362426;
    public static final int my_request_tv = 2131362425;
    public static final int my_title_tv = 2131362424;
    public static final int my_webview = 2131362383;
    public static final int myself_game_circl_grid = 2131362155;
    public static final int myself_game_circl_layout = 2131362153;
    public static final int name_tv = 2131362239;
    public static final int net_null_iv = 2131362121;
    public static final int net_null_rl = 2131362120;
    public static final int net_null_tv = 2131362122;
    public static final int new_add_ball_iv = 2131362329;
    public static final int new_add_iv = 2131362070;
    public static final int new_friend = 2131362119;
    public static final int new_friend_header = 2131362372;
    public static final int new_friend_header_rl = 2131362373;
    public static final int new_friend_info_ll = 2131362374;
    public static final int new_friend_name = 2131362375;
    public static final int new_friend_num = 2131362376;
    public static final int new_game_test_list_line_cb = 2131362271;
    public static final int new_game_test_list_rl = 2131362269;
    public static final int new_game_test_list_tv = 2131362270;
    public static final int new_message = 2131362060;
    public static final int new_message_ball_iv = 2131362327;
    public static final int new_message_iv = 2131362067;
    public static final int new_vision_iv = 2131362344;
    public static final int nick_name_tv = 2131362387;
    public static final int nickname_layout = 2131362386;
    public static final int no_select_tv = 2131362088;
    public static final int no_speaker_rl = 2131362087;
    public static final int nologin_tv = 2131362359;
    public static final int normal = 2131361793;
    public static final int notify_select_cb = 2131362338;
    public static final int number_of_floor_tv = 2131361937;
    public static final int off = 2131361816;
    public static final int office_qq_tv = 2131361824;
    public static final int offline_down_ll = 2131361954;
    /**
     * old_password_et is 2131362364 and its delete view is 2131362365. password_tv (2131362366)
     * and the confirm_password tv, edit_text and del_imageView (2131362367 to 2131362369) continue
     * the same run.
     */
    public static final int old_password_del_imageView = 2131362365;
    public static final int old_password_et = 2131362364;
    public static final int on = 2131361814;
    public static final int onTouch = 2131361815;
    public static final int one_game_main_rl = 2131362410;
    public static final int one_icon = 2131362412;
    public static final int one_icon_before = 2131362413;
    public static final int one_iv = 2131362485;
    public static final int one_select = 2131361968;
    public static final int only_list_rl = 2131361948;
    public static final int open_btn = 2131361910;
    public static final int open_desc = 2131361911;
    public static final int our_desc_tv = 2131361819;
    public static final int our_game_code = 2131361820;
    public static final int our_game_desc_tv = 2131361821;
    public static final int our_qr_code = 2131361822;
    public static final int our_qr_desc_tv = 2131361823;
    public static final int parent_layout = 2131361877;
    public static final int password_code_text = 2131362309;
    public static final int password_del_imageView = 2131362306;
    public static final int password_edit_text = 2131362305;
    public static final int password_tv = 2131362366;
    /**
     * person_account_tv (2131361998) and person_account_data_tv (2131361999) are followed by
     * triples in the order rl, tv, data_tv: nick_name 2131362000 to 2131362002, sex 2131362003 to
     * 2131362005, and birthday 2131362006 to 2131362008. birthday_arrow (2131362009) and
     * birthday_tip_tv (2131362010) come next.
     */
    public static final int person_account_data_tv = 2131361999;
    public static final int person_account_tv = 2131361998;
    /**
     * The address triple continues the pattern with rl 2131362011, tv 2131362012 and data_tv
     * 2131362013, then address_arrow 2131362014 and address_tip_tv 2131362015. Signature follows
     * at 2131362016 to 2131362018, with sign_arrow_im at 2131362019.
     */
    public static final int person_address_data_tv = 2131362013;
    public static final int person_address_rl = 2131362011;
    public static final int person_address_tv = 2131362012;
    public static final int person_birthday_data_tv = 2131362008;
    public static final int person_birthday_rl = 2131362006;
    public static final int person_birthday_tv = 2131362007;
    public static final int person_data_ll = 2131361997;
    public static final int person_email_data_tv = 2131362027;
    public static final int person_email_rl = 2131362025;
    public static final int person_email_tv = 2131362026;
    public static final int person_head_iv = 2131361872;
    /**
     * person_list rl, tv and line_cb take 2131361867 to 2131361869, directly after the
     * members_list triple at 2131361864 to 2131361866. The _1 copies take 2131362509 to
     * 2131362511.
     */
    public static final int person_list_line_cb = 2131361869;
    public static final int person_list_line_cb_1 = 2131362511;
    public static final int person_list_rl = 2131361867;
    public static final int person_list_rl_1 = 2131362509;
    public static final int person_list_tv = 2131361868;
    public static final int person_list_tv_1 = 2131362510;
    public static final int person_listview = 2131362183;
    public static final int person_name_tv = 2131361873;
    public static final int person_nick_name_data_tv = 2131362002;
    public static final int person_nick_name_rl = 2131362000;
    public static final int person_nick_name_tv = 2131362001;
    /**
     * The phone triple (2131362020 to 2131362022) is followed by mobile_arrow (2131362023) and
     * mobile_tip_tv (2131362024). The email triple takes 2131362025 to 2131362027, then
     * email_arrow (2131362028) and email_tip_tv (2131362029).
     */
    public static final int person_phone_data_tv = 2131362022;
    public static final int person_phone_rl = 2131362020;
    public static final int person_phone_tv = 2131362021;
    public static final int person_sex_data_tv = 2131362005;
    public static final int person_sex_rl = 2131362003;
    public static final int person_sex_tv = 2131362004;
    public static final int person_signature_data_tv = 2131362018;
    public static final int person_signature_rl = 2131362016;
    public static final int person_signature_tv = 2131362017;
    public static final int personal_center_tv = 2131362333;
    public static final int phone_icon_iv = 2131362363;
    public static final int photo_iv = 2131362360;
    public static final int photo_layout = 2131362385;
    public static final int pic_rl = 2131362392;
    public static final int picture_btn = 2131362417;
    public static final int picture_iv = 2131362279;
    public static final int picture_layout = 2131362416;
    public static final int play_game_user_cb = 2131362195;
    public static final int play_game_user_rl = 2131362193;
    public static final int play_game_user_tv = 2131362194;
    /**
     * The three numbered icons are consecutive: _1 is 2131362184, _2 is 2131362185 and _3 is
     * 2131362186. Indexing them as base plus n holds only for this run, because 2131362187 belongs
     * to guide_column_tv.
     */
    public static final int playing_game_icon_iv_1 = 2131362184;
    public static final int playing_game_icon_iv_2 = 2131362185;
    public static final int playing_game_icon_iv_3 = 2131362186;
    public static final int playing_gridview = 2131362500;
    /**
     * playing_list rl, tv and line_cb take 2131362497 to 2131362499, and the _1 variants take
     * 2131362503 to 2131362505. As with members_list and person_list, the two sets of values do
     * not overlap.
     */
    public static final int playing_list_line_cb = 2131362499;
    public static final int playing_list_line_cb_1 = 2131362505;
    public static final int playing_list_rl = 2131362497;
    public static final int playing_list_rl_1 = 2131362503;
    public static final int playing_list_tv = 2131362498;
    public static final int playing_list_tv_1 = 2131362504;
    public static final int popup_down_btn = 2131361959;
    public static final int posts_content_edit = 2131362411;
    public static final int product_photos_big_viewpager = 2131361884;
    public static final int province = 2131361879;
    /**
     * The pull_to_refresh names run header 2131362396, image_yao 2131362397, image 2131362398,
     * text 2131362399 and updated_at 2131362400.
     */
    public static final int pull_to_refresh_header = 2131362396;
    public static final int pull_to_refresh_image = 2131362398;
    public static final int pull_to_refresh_image_yao = 2131362397;
    public static final int pull_to_refresh_text = 2131362399;
    public static final int pull_to_refresh_updated_at = 2131362400;
    public static final int qq_login_btn = 2131362448;
    public static final int qq_tv = 2131362456;
    public static final int quiet_btn = 2131362109;
    public static final int quit_login_btn = 2131362131;
    public static final int qzone_tv = 2131362453;
    public static final int ranking_num_tv = 2131362236;
    public static final int ratingbar = 2131362351;
    public static final int recommend_home_hor_sv = 2131362404;
    public static final int record_length_tv = 2131362362;
    public static final int refresh_btn = 2131362238;
    public static final int register_btn = 2131362313;
    public static final int register_warn_tv = 2131362300;
    public static final int reject_btn = 2131362133;
    public static final int request_tv = 2131362206;
    public static final int res_progress = 2131361983;
    public static final int right = 2131361809;
    public static final int right_arrow_head = 2131361995;
    public static final int right_arrow_im = 2131361904;
    public static final int right_btn = 2131362182;
    public static final int right_call_answer_iv = 2131362084;
    public static final int right_call_end_iv = 2131362083;
    public static final int right_option = 2131362180;
    public static final int right_phone_iv = 2131362081;
    public static final int right_photo_iv = 2131362080;
    public static final int right_time_tv = 2131362082;
    public static final int right_warn_tv = 2131362085;
    public static final int rl_main = 2131361883;
    public static final int root = 2131361963;
    public static final int save_right_tv = 2131362522;
    public static final int save_tv = 2131361889;
    public static final int score_tv = 2131362493;
    public static final int scratch_bg_view = 2131362433;
    public static final int scratch_desc_tv = 2131362432;
    public static final int scratch_layout = 2131362434;
    public static final int scroll_view = 2131362488;
    public static final int search_bg_im = 2131362443;
    public static final int search_bt = 2131362128;
    public static final int search_edit = 2131362125;
    public static final int search_line_iv = 2131362127;
    public static final int search_result_listview = 2131362129;
    public static final int search_rl = 2131362123;
    public static final int search_type_select_tv = 2131362442;
    public static final int select_all_other_rl = 2131361966;
    public static final int select_cancle_bt = 2131362457;
    public static final int select_cb = 2131361984;
    public static final int select_close_iv = 2131361928;
    public static final int select_columns_gv = 2131361929;
    public static final int select_columns_rl = 2131362110;
    public static final int select_img_icon = 2131362281;
    public static final int select_item_iv = 2131362139;
    public static final int select_item_name_btn = 2131362089;
    public static final int select_item_name_tv = 2131361915;
    public static final int select_item_tab_tv = 2131362032;
    public static final int select_iv = 2131362524;
    public static final int select_send_tv = 2131361921;
    public static final int select_top_rl = 2131362450;
    public static final int selected_view = 2131361812;
    public static final int send_msg_btn = 2131361923;
    public static final int send_msg_rl = 2131361917;
    public static final int serach_rl = 2131362124;
    public static final int sex_im = 2131361902;
    public static final int sex_layout = 2131362388;
    public static final int sex_man_tv = 2131362389;
    public static final int sex_woman_tv = 2131362390;
    public static final int share_btn = 2131362428;
    public static final int share_tv = 2131361890;
    public static final int shot_screen_iv = 2131362091;
    public static final int showCustom = 2131361800;
    public static final int showHome = 2131361797;
    public static final int showTitle = 2131361799;
    public static final int show_ll = 2131362478;
    public static final int show_store_icon_iv = 2131362475;
    public static final int showname_tv = 2131362402;
    public static final int sign_arrow_im = 2131362019;
    public static final int signature_tv = 2131362496;
    public static final int sina_login_btn = 2131362449;
    public static final int sinaweibo_tv = 2131362451;
    public static final int slidingmenulayout = 2131362459;
    public static final int slidingmenumain = 2131362458;
    public static final int slidingmenurowicon = 2131362460;
    public static final int slidingmenurowtitle = 2131362461;
    public static final int sm_layout = 2131362441;
    public static final int sound_play_icon_iv = 2131362135;
    public static final int sound_play_photo_iv = 2131362136;
    public static final int sound_recording_icon_iv = 2131362137;
    public static final int sound_recording_msg_tv = 2131362462;
    public static final int speak_iv = 2131362063;
    public static final int speak_iv_rl = 2131362062;
    public static final int speak_tv = 2131362064;
    public static final int special_im = 2131362268;
    /**
     * squre_main_sl holds 2131362463, and the squre names from squre_activity_ll (2131362464) to
     * squre_video_gv (2131362472) follow consecutively. squre_recommend_title_rl (2131362229) and
     * squre_recommend_gv (2131362230) sit far away in value, so the prefix does not bound one
     * range.
     */
    public static final int squre_activity_first_im = 2131362466;
    public static final int squre_activity_ll = 2131362464;
    public static final int squre_activity_second_im = 2131362467;
    public static final int squre_activity_title_rl = 2131362465;
    public static final int squre_gift_first_im = 2131362469;
    public static final int squre_gift_title_rl = 2131362468;
    public static final int squre_image_title_rl = 2131362470;
    public static final int squre_main_sl = 2131362463;
    public static final int squre_recommend_gv = 2131362230;
    public static final int squre_recommend_title_rl = 2131362229;
    public static final int squre_video_gv = 2131362472;
    public static final int squre_video_title_rl = 2131362471;
    public static final int start_btn = 2131362446;
    public static final int start_scratch_button = 2131362435;
    public static final int strategy_tv = 2131362071;
    public static final int sub_option_iv = 2131362161;
    public static final int sub_option_two_iv = 2131362477;
    public static final int sub_title_right_ll = 2131362160;
    public static final int submit_btn = 2131362043;
    public static final int sure_bt = 2131361882;
    public static final int tabMode = 2131361795;
    public static final int table_guess_you_like_gv = 2131362481;
    public static final int table_my_game_gv = 2131362479;
    public static final int tabs = 2131362162;
    public static final int tag_select_rl = 2131362033;
    public static final int tag_tv = 2131362394;
    public static final int task_control_start_bt = 2131361979;
    public static final int telephone_in_ll = 2131362132;
    /**
     * The tencent_weibo names take 2131361892 (layout), 2131361893 (icon), 2131361894
     * (auth_name_tv), 2131361895 (auth_state_tv) and 2131361896 (auth_state_iv). The state text
     * comes before the state image in value, which is the reverse of their declaration order.
     */
    public static final int tencent_weibo_auth_name_tv = 2131361894;
    public static final int tencent_weibo_auth_state_iv = 2131361896;
    public static final int tencent_weibo_auth_state_tv = 2131361895;
    public static final int tencent_weibo_icon = 2131361893;
    public static final int tencent_weibo_layout = 2131361892;
    public static final int tencentweibo_tv = 2131362452;
    public static final int test_main_ll = 2131362278;
    public static final int text_bottom_line_iv = 2131361932;
    public static final int text_right_line_iv = 2131361931;
    public static final int this_game_player_rl = 2131362285;
    public static final int three_select = 2131362484;
    public static final int time_tv = 2131361912;
    public static final int tip_tv = 2131361992;
    public static final int title_center_tv = 2131362103;
    public static final int title_layout = 2131362521;
    public static final int title_left_tv = 2131361862;
    public static final int title_rl = 2131361885;
    public static final int title_tv = 2131362044;
    public static final int to_load_game_bt = 2131361951;
    public static final int top_rl = 2131362163;
    public static final int tvQq = 2131362314;
    public static final int tvWeibo = 2131362315;
    public static final int tv_body = 2131362381;
    public static final int tv_time = 2131362379;
    public static final int tv_title = 2131362380;
    public static final int two_icon = 2131362414;
    public static final int two_icon_before = 2131362415;
    /**
     * two_select is 2131361969. With all_select at 2131361967 and one_select at 2131361968, the
     * three are consecutive. three_select (2131362484) and in_select (2131362483) belong to a
     * different run.
     */
    public static final int two_select = 2131361969;
    public static final int un_read_num_tv = 2131362284;
    public static final int useLogo = 2131361796;
    public static final int use_course_two_iv = 2131362486;
    public static final int user_content_tv = 2131361936;
    public static final int user_course_page_indictor = 2131362258;
    public static final int user_course_viewpager = 2131362257;
    public static final int user_couse_desc_image = 2131362487;
    public static final int user_head_icon_iv = 2131361934;
    public static final int user_icon_iv = 2131362357;
    public static final int user_info_ll = 2131362436;
    public static final int user_name_edit_text = 2131362302;
    public static final int user_name_tv = 2131361935;
    public static final int user_player_ll = 2131361871;
    public static final int user_score_tv = 2131362438;
    public static final int video_iv = 2131362473;
    public static final int video_play_num = 2131362517;
    public static final int video_play_shadow_rl = 2131362516;
    public static final int video_title = 2131362474;
    public static final int view_holder = 2131361964;
    public static final int voice_edit_text = 2131361924;
    public static final int wap_game_rl = 2131362263;
    public static final int wap_game_tv = 2131362264;
    public static final int wap_game_tv_line_cb = 2131362265;
    public static final int warn = 2131362237;
    public static final int warn_msg_tv = 2131362105;
    public static final int web_net_null_rl = 2131362252;
    public static final int web_view_ll = 2131361953;
    public static final int webview = 2131362203;
    public static final int wechat_tv = 2131362454;
    public static final int wechatmoments_tv = 2131362455;
    /**
     * wrap_content holds 2131361792, the lowest value in the class. normal, listMode, tabMode,
     * useLogo, showHome, homeAsUp, showTitle, showCustom and disableHome take 2131361793 to
     * 2131361801 in that order, and abs__home continues at 2131361802.
     */
    public static final int wrap_content = 2131361792;
    /**
     * The xlistview names run footer_content 2131362518, footer_hint_textview 2131362519 and
     * header_content 2131362520. The footer entries come before the header entry in value, which
     * is the reverse of the drop_down_list group.
     */
    public static final int xlistview_footer_content = 2131362518;
    public static final int xlistview_footer_hint_textview = 2131362519;
    public static final int xlistview_header_content = 2131362520;
    public static final int xuan_fu_chuang_bad_cb = 2131362039;
    public static final int xuan_fu_chuang_good_cb = 2131362037;
    /**
     * year is 2131361897 and opens the year, month, day run that ends at day (2131361899).
     * app_item_rl follows at 2131361900.
     */
    public static final int year = 2131361897;
    /**
     * zoom_layout is 2131362489. The highest value in the class is action_settings at 2131362525,
     * so the values shown span 2131361792 to 2131362525.
     */
    public static final int zoom_layout = 2131362489;
}
