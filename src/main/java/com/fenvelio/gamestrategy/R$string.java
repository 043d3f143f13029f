/*
 * Holds a single class of public static final int fields, each pairing a name with a fixed int and
 * nothing else: there are no methods, no instance fields and no mutable state, so the order in
 * which callers read entries never matters. Callers pick an entry by its field name, and because
 * every initializer is an int literal, each field is a compile-time constant that the Java
 * compiler copies into any class that reads it. Fields are written roughly in name order, so
 * values jump around down the list, while neighbouring values tend to group names that share a
 * prefix or theme, as the comments below trace.
 */
package com.fenvelio.gamestrategy;

/**
 * The class is final, so it cannot be subclassed, and since no constructor is written, Java
 * supplies a public no-argument one; an instance carries nothing, so fields are read through the
 * class name. Each field is a constant expression, so reading code can use it as a switch case
 * label or an annotation element value. A changed number here only reaches other classes once they
 * are recompiled, because their compiled code holds the literal rather than a read of this field.
 */
public final class R$string
{
  /**
   * Order here follows names, not numbers: about_us holds 2131230812 yet sits before about_us_copr
   * at 2131230757 and about_us_desc at 2131230756, so finding the field for a given value means
   * scanning the whole list rather than stopping at the first larger number.
   */
  public static final int about_us = 2131230812;
  public static final int about_us_copr = 2131230757;
  public static final int about_us_desc = 2131230756;
  public static final int about_us_qq = 2131230816;
  /**
   * Every field with the abs__ prefix falls in the unbroken run 2131230723 through 2131230737,
   * fifteen values for fifteen fields, with no other name in between, though within the run the
   * numbering does not follow the alphabetical order used for listing.
   */
  public static final int abs__action_bar_home_description = 2131230723;
  public static final int abs__action_bar_up_description = 2131230724;
  public static final int abs__action_menu_overflow_description = 2131230725;
  public static final int abs__action_mode_done = 2131230726;
  public static final int abs__activitychooserview_choose_application = 2131230730;
  public static final int abs__activity_chooser_view_dialog_title_default = 2131230728;
  public static final int abs__activity_chooser_view_see_all = 2131230727;
  public static final int abs__searchview_description_clear = 2131230735;
  public static final int abs__searchview_description_query = 2131230734;
  public static final int abs__searchview_description_search = 2131230733;
  public static final int abs__searchview_description_submit = 2131230736;
  public static final int abs__searchview_description_voice = 2131230737;
  /**
   * abs__share_action_provider_share_with (2131230729) and abs__shareactionprovider_share_with
   * (2131230731) differ only by underscores yet are separate fields with separate values, so
   * writing one spelling where the other was meant compiles cleanly and silently yields the other
   * number.
   */
  public static final int abs__share_action_provider_share_with = 2131230729;
  public static final int abs__shareactionprovider_share_with = 2131230731;
  public static final int abs__shareactionprovider_share_with_application = 2131230732;
  public static final int action_settings = 2131230721;
  public static final int activation_code = 2131230941;
  public static final int activity = 2131231088;
  public static final int activity_time = 2131231110;
  public static final int add_alarm_clock = 2131231109;
  public static final int add_contacts = 2131231154;
  public static final int add_friend = 2131231084;
  public static final int add_friend_content_null = 2131231163;
  public static final int add_friend_request_success = 2131231085;
  public static final int alarm_clock = 2131231108;
  public static final int already_good = 2131231067;
  public static final int announ_test = 2131231080;
  public static final int announcement = 2131231083;
  /**
   * app_name holds 2131230720, the lowest value in the class, with action_settings at 2131230721
   * and hello_world at 2131230722 right after it; part_app_name at 2131231187 is the highest. All
   * values are positive and below Integer.MAX_VALUE (2147483647), so they fit an int without
   * wrapping and compare as expected with < and >.
   */
  public static final int app_name = 2131230720;
  /**
   * Values 2131230738 through 2131230748 form one run: network_not_connected at 2131230738,
   * xml_parser_failed at 2131230739, then the fields named after failures, from io_exception_error
   * at 2131230740 through app_run_code_error at 2131230744 to class_cast_exception at 2131230748.
   */
  public static final int app_run_code_error = 2131230744;
  public static final int array_index_out_of_bounds_exception = 2131230747;
  /**
   * auth_cancel (2131230790), auth_error (2131230791) and auth_complete (2131230792) are
   * consecutive in the order cancel, error, complete, while the alphabetical listing shows cancel,
   * complete, error; code that relies on adjacent numbers must follow the values, not the listing.
   */
  public static final int auth_cancel = 2131230790;
  public static final int auth_complete = 2131230792;
  public static final int auth_error = 2131230791;
  public static final int back_login = 2131230783;
  public static final int baodian = 2131230876;
  public static final int best_recommend = 2131231099;
  public static final int beta_test = 2131231079;
  public static final int bind_phone_title = 2131231164;
  public static final int brief_introduction = 2131231092;
  public static final int browser_history = 2131230942;
  public static final int browser_history_desc = 2131230943;
  public static final int call_in = 2131231161;
  public static final int call_out = 2131231162;
  /**
   * cancel (2131231053) and cancle (2131230807) are two distinct fields with different values;
   * each caller reaches exactly the one it spells, so removing or renaming either spelling changes
   * or breaks the number seen by the code that uses it. The same spelling recurs in other separate
   * fields such as offline_cancle_toast and release_finger_cancle.
   */
  public static final int cancel = 2131231053;
  public static final int cancle = 2131230807;
  public static final int cant_into_game_cicle = 2131231138;
  public static final int change_server = 2131230777;
  public static final int channel = 2131231178;
  public static final int check_new = 2131230797;
  public static final int check_new_dialog_title = 2131230798;
  public static final int circle_install_first = 2131230985;
  public static final int class_cast_exception = 2131230748;
  public static final int client_not_available = 2131230964;
  public static final int clock_show_title = 2131231123;
  public static final int code_has_already_copy = 2131230934;
  public static final int code_has_already_copy_warn = 2131230936;
  public static final int code_has_already_copy_wash_warn = 2131230937;
  public static final int common_chat_space_not_enough = 2131231167;
  public static final int confirm_new_password = 2131230933;
  public static final int contacts = 2131230813;
  public static final int contacts_null = 2131230948;
  public static final int content_has_already_copy = 2131230935;
  public static final int content_null = 2131231142;
  public static final int copy = 2131230939;
  public static final int copy_and_open = 2131230940;
  public static final int create_group_chat = 2131231153;
  public static final int current_person = 2131231150;
  public static final int data_load_fail_please_check_network_settings = 2131230857;
  /**
   * day is one of five consecutive values: year 2131230905, mouth 2131230906, day 2131230907, hour
   * 2131230908, min 2131230909, so in value order they run from the largest time unit to the
   * smallest, whereas the name order scatters them across the list.
   */
  public static final int day = 2131230907;
  /**
   * The relative-time names form the run 2131230858 through 2131230866: just_now, expired,
   * one_min, one_hour, only_one_hour, minute_before, hour_before, day_before at 2131230865 and
   * year_before at 2131230866, one value each with no gaps.
   */
  public static final int day_before = 2131230865;
  public static final int delete = 2131230805;
  public static final int delete_friend = 2131230806;
  public static final int delete_gift_null = 2131230968;
  public static final int delete_pkg_null = 2131230967;
  public static final int delete_task_msg = 2131230801;
  public static final int delete_task_title = 2131230800;
  public static final int detial_language = 2131230831;
  public static final int detial_publisher = 2131230832;
  public static final int detial_update_time = 2131230830;
  public static final int detial_version_name = 2131230829;
  public static final int dis_fav_success = 2131231136;
  public static final int do_not_click_youself = 2131230803;
  public static final int douban = 2131231030;
  public static final int down = 2131230843;
  public static final int down_commpleted_list_null = 2131230958;
  public static final int down_completed_delete_all = 2131230872;
  public static final int down_completed_edit = 2131230870;
  public static final int down_completed_edit_end = 2131230871;
  public static final int down_fail = 2131230820;
  public static final int down_install_set = 2131230873;
  public static final int down_load_finish = 2131230795;
  public static final int down_load_loading = 2131230794;
  public static final int down_load_manager = 2131230868;
  public static final int down_num = 2131230821;
  public static final int down_pkg_null = 2131230966;
  public static final int down_url_null = 2131230965;
  public static final int downing_list_null = 2131230957;
  /**
   * The drop_down_list entries take 2131231169 through 2131231174 with the header ones first (pull
   * 1169, release 1170, loading 1171 in the last four digits) and the footer ones after (default
   * 1172, loading 1173, no more 1174), the reverse of their alphabetical placement here.
   */
  public static final int drop_down_list_footer_default_text = 2131231172;
  public static final int drop_down_list_footer_loading_text = 2131231173;
  public static final int drop_down_list_footer_no_more_text = 2131231174;
  public static final int drop_down_list_header_loading_text = 2131231171;
  public static final int drop_down_list_header_pull_text = 2131231169;
  public static final int drop_down_list_header_release_text = 2131231170;
  public static final int dropbox = 2131231040;
  /**
   * The edit_*_title fields and their neighbours share the run 2131230894 to 2131230900:
   * edit_name_title, edit_sign_title, edit_phone_title, edit_email_title, person_birthday_title,
   * person_address_title, then edit_name_hint at 2131230900.
   */
  public static final int edit_email_title = 2131230897;
  public static final int edit_name_hint = 2131230900;
  public static final int edit_name_title = 2131230894;
  public static final int edit_phone_title = 2131230896;
  public static final int edit_sign_title = 2131230895;
  public static final int email = 2131231025;
  public static final int end_time = 2131230922;
  public static final int evernote = 2131231032;
  public static final int exp_intro = 2131231139;
  public static final int expired = 2131230859;
  public static final int facebook = 2131231021;
  public static final int fast_login = 2131230779;
  public static final int fav_success = 2131231135;
  public static final int favorite = 2131231020;
  public static final int feed_back = 2131230998;
  public static final int finger_sliding_to_cancle = 2131231148;
  public static final int finish = 2131231054;
  public static final int firends = 2131230796;
  public static final int flickr = 2131231038;
  public static final int float_manager = 2131230793;
  public static final int foursquare = 2131231035;
  public static final int friend_null = 2131230950;
  public static final int friend_request_already = 2131231131;
  public static final int friend_request_success = 2131231130;
  /**
   * game and the game_* state names cluster from 2131230842 to 2131230853: game_down, down,
   * game_downing, offline_downing, game at 2131230846, game_open, game_wait, game_pause,
   * game_connect, game_install, game_install_fail and game_apen_fail at 2131230853.
   */
  public static final int game = 2131230846;
  public static final int game_apen_fail = 2131230853;
  public static final int game_area_option = 2131230773;
  public static final int game_beta_test = 2131231082;
  public static final int game_comment = 2131231098;
  public static final int game_connect = 2131230850;
  public static final int game_describe = 2131231096;
  public static final int game_down = 2131230842;
  public static final int game_downing = 2131230844;
  public static final int game_id = 2131231182;
  public static final int game_install = 2131230851;
  public static final int game_install_fail = 2131230852;
  public static final int game_is_good = 2131231094;
  public static final int game_not_good = 2131231095;
  public static final int game_num = 2131230999;
  public static final int game_open = 2131230847;
  public static final int game_path = 2131231185;
  public static final int game_pause = 2131230849;
  public static final int game_screenshot = 2131231093;
  public static final int game_speed_up = 2131231106;
  public static final int game_tag = 2131231097;
  public static final int game_test = 2131231078;
  public static final int game_wait = 2131230848;
  /**
   * get_gift sits inside 2131230917 to 2131230928, a run holding my_gift, get_gift, wash_gift, the
   * two success entries, end_time, lef_num, has_wash_num, has_already_get, has_already_do_good,
   * is_out_of_date and is_sell_out at 2131230928.
   */
  public static final int get_gift = 2131230918;
  public static final int get_gift_success = 2131230920;
  public static final int get_gold = 2131231134;
  public static final int get_group_mumbers_fail = 2131231166;
  public static final int get_phone_code_first = 2131231159;
  public static final int getagain_check_code = 2131231155;
  public static final int gift = 2131230910;
  public static final int gift_fast_go = 2131230944;
  public static final int gift_null = 2131230952;
  public static final int gold = 2131231133;
  public static final int good = 2131231068;
  public static final int google_plus_client_inavailable = 2131231007;
  public static final int googleplus = 2131231034;
  public static final int group_chat = 2131231152;
  public static final int group_nick_name_wrong = 2131230978;
  public static final int group_null = 2131230949;
  public static final int group_voice_chat = 2131231165;
  public static final int guess_you_lick = 2131230994;
  public static final int has_already_do_good = 2131230926;
  public static final int has_already_get = 2131230925;
  public static final int has_gold_and_desc = 2131231115;
  public static final int has_not_login = 2131230930;
  public static final int has_null_gold_and_desc = 2131231116;
  public static final int has_sige_days = 2131230914;
  public static final int has_sige_in = 2131230912;
  public static final int has_sige_one_day = 2131230915;
  public static final int has_wash_num = 2131230924;
  public static final int hello_world = 2131230722;
  public static final int hide = 2131230835;
  public static final int hide_circle_null = 2131230770;
  public static final int hide_circle_title = 2131230769;
  public static final int hide_window = 2131230836;
  public static final int home_app_float = 2131230854;
  public static final int home_bottom_bar_game = 2131230763;
  public static final int home_bottom_bar_home = 2131230762;
  public static final int home_bottom_bar_manage = 2131230764;
  public static final int home_bottom_bar_message = 2131230765;
  public static final int home_bottom_game_information = 2131230766;
  public static final int home_hot_lab = 2131230767;
  public static final int home_local_game_option = 2131230771;
  public static final int home_new_strategy_option = 2131230774;
  public static final int home_special_lab = 2131230768;
  public static final int hour = 2131230908;
  public static final int hour_before = 2131230864;
  public static final int how_to_get_gold = 2131231117;
  public static final int http_exception_error = 2131230742;
  public static final int http_status_code_error = 2131230741;
  /**
   * The fields ending in _null, together with the no_post, no_person and not_available names,
   * mostly sit in the run 2131230947 (list_null) through 2131230968 (delete_gift_null);
   * input_phone_num_null at 2131231157 and content_null at 2131231142 lie outside that run.
   */
  public static final int info_no_person = 2131230962;
  public static final int input_phone_code = 2131231160;
  public static final int input_phone_num_null = 2131231157;
  public static final int input_phone_num_wrong = 2131231158;
  public static final int instagram = 2131231042;
  public static final int instagram_client_inavailable = 2131231010;
  public static final int install_first = 2131230984;
  public static final int intercept_screen = 2131230988;
  public static final int intercept_screen_share = 2131230989;
  public static final int into_game_circle = 2131231105;
  public static final int introduce = 2131230877;
  public static final int invite_code_hint = 2131230881;
  public static final int io_exception_error = 2131230740;
  public static final int is_crash = 2131231181;
  public static final int is_debug = 2131231180;
  public static final int is_detail = 2131231186;
  public static final int is_new_vision = 2131230815;
  public static final int is_our_game = 2131231183;
  public static final int is_out_of_date = 2131230927;
  public static final int is_produce = 2131231179;
  public static final int is_sell_out = 2131230928;
  public static final int just_now = 2131230858;
  public static final int kaixin = 2131231024;
  public static final int key = 2131231175;
  public static final int lef_num = 2131230923;
  public static final int line = 2131231046;
  public static final int line_client_inavailable = 2131231012;
  public static final int linkedin = 2131231033;
  public static final int list_friends = 2131231061;
  public static final int list_gift_null = 2131230953;
  public static final int list_null = 2131230947;
  public static final int list_player_null = 2131230955;
  public static final int list_post_null = 2131230956;
  public static final int list_video_null = 2131230954;
  public static final int loading = 2131230761;
  public static final int local_game_strategy = 2131230993;
  public static final int local_ranking = 2131231103;
  public static final int login = 2131230778;
  public static final int login_first = 2131230983;
  public static final int login_success = 2131230981;
  public static final int login_with_qzone = 2131230787;
  public static final int login_with_sina_weibo = 2131230786;
  public static final int logining = 2131230789;
  public static final int look_detail = 2131231141;
  /**
   * mainfest_channel (2131230760) and mainfest_gid (2131230759) are separate fields from channel
   * (2131231178) and game_id (2131231182); similar names do not share values, so each must be
   * referenced by its exact name.
   */
  public static final int mainfest_channel = 2131230760;
  public static final int mainfest_gid = 2131230759;
  public static final int make_sure = 2131230804;
  public static final int members = 2131230995;
  /**
   * The six menu_item fields take consecutive values 2131231072 through 2131231077 in counting
   * order, one through six, while the alphabetical listing reads five, four, one, six, three, two;
   * code needing them in sequence has to go by value or by name, not by their position here.
   */
  public static final int menu_item_five = 2131231076;
  public static final int menu_item_four = 2131231075;
  public static final int menu_item_one = 2131231072;
  public static final int menu_item_six = 2131231077;
  public static final int menu_item_three = 2131231074;
  public static final int menu_item_two = 2131231073;
  public static final int message = 2131230996;
  public static final int message_list_null = 2131230959;
  public static final int min = 2131230909;
  public static final int mingdao = 2131231045;
  public static final int mingdao_share_content = 2131231049;
  public static final int minute_before = 2131230863;
  public static final int miui_open_float = 2131230799;
  public static final int modify_password = 2131230776;
  public static final int modify_password_success = 2131230982;
  public static final int more = 2131231087;
  public static final int mouth = 2131230906;
  public static final int multi_share = 2131231057;
  public static final int my_gift = 2131230917;
  public static final int my_info_no_post = 2131230960;
  public static final int nearby_person = 2131230991;
  public static final int nearby_person_data = 2131230997;
  public static final int nearby_persons = 2131230992;
  public static final int need_des = 2131231177;
  public static final int net_fail = 2131230810;
  public static final int net_fail_msg = 2131230811;
  public static final int net_not_available = 2131230946;
  public static final int neteasemicroblog = 2131231029;
  public static final int network_not_connected = 2131230738;
  public static final int new_friend = 2131231086;
  public static final int new_friend_null = 2131230951;
  public static final int new_game_test = 2131231081;
  public static final int new_online = 2131231100;
  public static final int new_password = 2131230932;
  public static final int new_password_null = 2131230973;
  public static final int next_time = 2131230814;
  public static final int nick_name_wrong = 2131230977;
  public static final int no_clear_msg = 2131231145;
  public static final int no_game_desc = 2131230840;
  public static final int no_game_to_down = 2131230841;
  public static final int no_sdcard = 2131231137;
  public static final int not_fav_evlo = 2131231119;
  public static final int not_fav_guide = 2131231118;
  public static final int not_my_request = 2131231132;
  public static final int not_need_up = 2131230802;
  public static final int not_open = 2131230855;
  public static final int not_root = 2131231140;
  public static final int not_select_all = 2131230818;
  public static final int null_pointer_exception = 2131230746;
  /**
   * The offline_ entries other than offline_downing fill 2131230823 through 2131230828 in the
   * order finish, fail, finish_toast, cancle_toast, success_toast, start_toast; offline_downing
   * instead sits at 2131230845 among the game state values.
   */
  public static final int off_line_strategy = 2131230874;
  public static final int offline_cancle_toast = 2131230826;
  public static final int offline_downing = 2131230845;
  public static final int offline_fail = 2131230824;
  public static final int offline_finish = 2131230823;
  public static final int offline_finish_toast = 2131230825;
  public static final int offline_start_toast = 2131230828;
  public static final int offline_success_toast = 2131230827;
  public static final int old_password = 2131230931;
  public static final int old_password_null = 2131230972;
  public static final int one_hour = 2131230861;
  public static final int one_key_register = 2131230785;
  public static final int one_min = 2131230860;
  public static final int online_ranking = 2131231102;
  public static final int only_one_hour = 2131230862;
  public static final int open = 2131230833;
  public static final int open_camera_fail = 2131231168;
  public static final int open_fail = 2131230819;
  public static final int other_info_no_post = 2131230961;
  public static final int our_game_code = 2131231070;
  public static final int our_qr_code = 2131231071;
  public static final int out_of_memory = 2131230745;
  public static final int part_app_name = 2131231187;
  /**
   * The account-validation names run from user_name_rule at 2131230969 through password_rule,
   * user_name_null, old_password_null, new_password_null, password_not_equal, password_null,
   * user_name_wrong, nick_name_wrong and group_nick_name_wrong to password_wrong at 2131230979.
   */
  public static final int password_not_equal = 2131230974;
  public static final int password_null = 2131230975;
  public static final int password_rule = 2131230970;
  public static final int password_wrong = 2131230979;
  public static final int person_account = 2131230879;
  public static final int person_address = 2131230886;
  public static final int person_address_title = 2131230899;
  public static final int person_birthday = 2131230885;
  public static final int person_birthday_title = 2131230898;
  public static final int person_code = 2131230889;
  public static final int person_email = 2131230888;
  public static final int person_nick_name = 2131230882;
  public static final int person_password = 2131230880;
  public static final int person_phone = 2131230887;
  public static final int person_phono_dialog_title = 2131230891;
  public static final int person_phono_select_album = 2131230893;
  public static final int person_phono_select_tick = 2131230892;
  /**
   * person_sex at 2131230883 and person_sex_title at 2131230884 sit apart from the dialog entries,
   * which run person_sex_dialog_title 2131230901, then select_all 2131230902, select_man
   * 2131230903 and select_girl 2131230904.
   */
  public static final int person_sex = 2131230883;
  public static final int person_sex_dialog_title = 2131230901;
  public static final int person_sex_select_all = 2131230902;
  public static final int person_sex_select_girl = 2131230904;
  public static final int person_sex_select_man = 2131230903;
  public static final int person_sex_title = 2131230884;
  public static final int person_signature = 2131230890;
  public static final int personal_center = 2131230775;
  public static final int pictures = 2131231089;
  public static final int pinterest = 2131231037;
  public static final int pinterest_client_inavailable = 2131231009;
  public static final int play_num = 2131230822;
  public static final int play_this_game = 2131230916;
  public static final int please_login = 2131230780;
  public static final int pressed_to_speak = 2131231146;
  /**
   * pull_to_refresh (2131231063), release_to_refresh (2131231064) and refreshing (2131231065) are
   * separate from the pull_to_refresh_*_label fields at 2131230749 through 2131230754, where the
   * top labels take 749 to 751 and the from_bottom labels 752 to 754 in the order pull, release,
   * refreshing.
   */
  public static final int pull_to_refresh = 2131231063;
  public static final int pull_to_refresh_from_bottom_pull_label = 2131230752;
  public static final int pull_to_refresh_from_bottom_refreshing_label = 2131230754;
  public static final int pull_to_refresh_from_bottom_release_label = 2131230753;
  public static final int pull_to_refresh_pull_label = 2131230749;
  public static final int pull_to_refresh_refreshing_label = 2131230751;
  public static final int pull_to_refresh_release_label = 2131230750;
  public static final int qq = 2131231036;
  public static final int qq_client_inavailable = 2131231008;
  public static final int quit_login = 2131230781;
  public static final int quit_login_success = 2131230782;
  public static final int qzone = 2131231016;
  public static final int ranking = 2131231104;
  public static final int ready_go = 2131231069;
  public static final int recommend = 2131231091;
  public static final int refresh = 2131230938;
  public static final int refreshing = 2131231065;
  public static final int regain_parity_check_code_later = 2131231156;
  public static final int register = 2131230784;
  public static final int register_success = 2131230980;
  public static final int register_warn = 2131230929;
  public static final int release_finger_cancle = 2131231149;
  public static final int release_posts_hint = 2131231013;
  public static final int release_to_end = 2131231147;
  public static final int release_to_refresh = 2131231064;
  public static final int renren = 2131231023;
  public static final int request_hint = 2131230838;
  public static final int save = 2131231122;
  public static final int save_clock_success = 2131231124;
  public static final int save_pic_fail = 2131231113;
  public static final int save_pic_success = 2131231112;
  public static final int screen_type = 2131231184;
  public static final int search = 2131230834;
  public static final int search_hint = 2131230837;
  public static final int search_null = 2131230839;
  public static final int select_all = 2131230817;
  public static final int select_one_plat_at_least = 2131231060;
  public static final int send_message = 2131231151;
  public static final int server_not_available = 2131230963;
  public static final int set = 2131230808;
  public static final int set_net = 2131230809;
  public static final int set_to_wallpaper = 2131230945;
  public static final int shake2share = 2131231066;
  /**
   * share shares its prefix with many entries but not their range: share at 2131231001 is apart
   * from the share_to_* and sharing entries around 2131231047 to 2131231062, which also hold
   * cancel, finish and list_friends.
   */
  public static final int share = 2131231001;
  public static final int share_app = 2131230987;
  public static final int share_canceled = 2131231059;
  public static final int share_completed = 2131231058;
  public static final int share_content = 2131230986;
  public static final int share_content_fail = 2131230990;
  public static final int share_failed = 2131231062;
  public static final int share_to = 2131231056;
  public static final int share_to_mingdao = 2131231050;
  public static final int share_to_qq = 2131231048;
  public static final int share_to_qzone = 2131231047;
  public static final int share_to_qzone_default = 2131231051;
  public static final int sharing = 2131231055;
  public static final int shortmessage = 2131231026;
  /**
   * sige_in begins the run 2131230911 to 2131230915 with has_sige_in, toady_has_sige_in,
   * has_sige_days and has_sige_one_day, so the two has_sige_ spellings and the toady_ one sit
   * between values their names would not suggest.
   */
  public static final int sige_in = 2131230911;
  public static final int sinaweibo = 2131231014;
  public static final int socket_exception_error = 2131230743;
  public static final int sohumicroblog = 2131231027;
  public static final int sohusuishenkan = 2131231028;
  public static final int speed_up = 2131231107;
  public static final int start_no_net = 2131230856;
  public static final int strategy = 2131230875;
  public static final int system_down_start = 2131231000;
  public static final int system_message = 2131231111;
  public static final int tencentweibo = 2131231015;
  /**
   * title_name at 2131230755 opens a run with about_us_desc (756), about_us_copr (757),
   * version_show (758), mainfest_gid (759), mainfest_channel (760), loading (761), then the
   * home_bottom_bar entries from 762.
   */
  public static final int title_name = 2131230755;
  public static final int toady_has_sige_in = 2131230913;
  public static final int today = 2131231120;
  public static final int tomorrow = 2131231121;
  public static final int tumblr = 2131231039;
  public static final int twitter = 2131231022;
  public static final int uninstall_qq = 2131231144;
  public static final int uninstall_weixin = 2131231143;
  public static final int update = 2131230867;
  public static final int update_off_line_strategy = 2131230878;
  public static final int use_login_button = 2131231052;
  public static final int user_name_null = 2131230971;
  public static final int user_name_rule = 2131230969;
  public static final int user_name_wrong = 2131230976;
  public static final int userid_found = 2131230788;
  /**
   * The block from 2131231014 through 2131231046 holds one field per sharing target with no other
   * names mixed in, and the client_inavailable fields for several of those targets sit just below
   * it at 2131231006 through 2131231012.
   */
  public static final int verification = 2131231002;
  /**
   * key (2131231175), version_code, need_des, channel, is_produce, is_debug, is_crash, game_id,
   * is_our_game, screen_type, game_path, is_detail and part_app_name (2131231187) form the last
   * run, thirteen consecutive values ending at the class's highest number.
   */
  public static final int version_code = 2131231176;
  public static final int version_show = 2131230758;
  public static final int video = 2131231090;
  public static final int video_play_num = 2131231114;
  public static final int vkontakte = 2131231041;
  public static final int wap_game_option = 2131230772;
  public static final int warn_close = 2131230869;
  public static final int wash_gift = 2131230919;
  public static final int wash_gift_success = 2131230921;
  public static final int website = 2131231004;
  /**
   * Fields named for the same target can live far apart, for example a sharing name near
   * 2131231017 and its client_inavailable twin near 2131231006, so finding every entry tied to one
   * target means searching by name stem across the list rather than reading one block.
   */
  public static final int wechat = 2131231017;
  public static final int wechat_client_inavailable = 2131231006;
  public static final int wechatfavorite = 2131231019;
  public static final int wechatmoments = 2131231018;
  public static final int week_ranking = 2131231101;
  public static final int weibo_bind_title = 2131231125;
  public static final int weibo_has_bind = 2131231127;
  public static final int weibo_has_bind_btn = 2131231128;
  public static final int weibo_not_bind = 2131231126;
  public static final int weibo_not_bind_btn = 2131231129;
  public static final int weibo_oauth_regiseter = 2131231003;
  public static final int weibo_upload_content = 2131231005;
  public static final int xml_parser_failed = 2131230739;
  /**
   * year also belongs to the time-unit run that begins at 2131230905, and year_before at
   * 2131230866 belongs to the relative-time run instead, showing that a shared name stem does not
   * place two fields next to each other in value.
   */
  public static final int year = 2131230905;
  public static final int year_before = 2131230866;
  public static final int yixin = 2131231043;
  public static final int yixin_client_inavailable = 2131231011;
  public static final int yixinmoments = 2131231044;
  public static final int youdao = 2131231031;
}
