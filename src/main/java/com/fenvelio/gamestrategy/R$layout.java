/*
 * Holds one int constant per layout resource name, the IDs Android code passes wherever a layout
 * resource is expected, such as to an inflater or setContentView. The class has no methods or
 * instance state, and callers read its static fields directly. All 208 values share the upper half
 * 0x7f03 and rise by exactly one from line to line, from 0x7f030000 to 0x7f0300cf, with the names
 * listed in sorted order. Each field is a static final int set from a literal, so Java copies the
 * value into every class that reads it, and a changed value only reaches those classes when they
 * are recompiled.
 */
package com.fenvelio.gamestrategy;

/**
 * These constants are plain ints, so Java's type checks cannot tell a layout ID from any other
 * int. Passing one where a different kind of resource is expected compiles without complaint.
 */
public final class R$layout {
    /**
     * This is the first and lowest value, with low 16 bits of zero. For each later field, the low
     * bits equal its position counted from here, so about_us is index 0 and abs__action_bar_home
     * is index 1.
     */
    public static final int about_us=0x7f030000;
    /**
     * The abs__ names through abs__simple_dropdown_hint take values 0x01 to 0x17, which is
     * twenty-three consecutive entries. They sit together because sorting by name keeps a shared
     * prefix adjacent.
     */
    public static final int abs__action_bar_home=0x7f030001;
    public static final int abs__action_bar_tab=0x7f030002;
    public static final int abs__action_bar_tab_bar_view=0x7f030003;
    public static final int abs__action_bar_title_item=0x7f030004;
    public static final int abs__action_menu_item_layout=0x7f030005;
    public static final int abs__action_menu_layout=0x7f030006;
    public static final int abs__action_mode_bar=0x7f030007;
    public static final int abs__action_mode_close_item=0x7f030008;
    public static final int abs__activity_chooser_view=0x7f030009;
    public static final int abs__activity_chooser_view_list_item=0x7f03000a;
    public static final int abs__dialog_title_holo=0x7f03000b;
    public static final int abs__list_menu_item_checkbox=0x7f03000c;
    public static final int abs__list_menu_item_icon=0x7f03000d;
    public static final int abs__list_menu_item_layout=0x7f03000e;
    public static final int abs__list_menu_item_radio=0x7f03000f;
    public static final int abs__popup_menu_item_layout=0x7f030010;
    public static final int abs__screen_action_bar=0x7f030011;
    public static final int abs__screen_action_bar_overlay=0x7f030012;
    public static final int abs__screen_simple=0x7f030013;
    public static final int abs__screen_simple_overlay_action_mode=0x7f030014;
    public static final int abs__search_dropdown_item_icons_2line=0x7f030015;
    public static final int abs__search_view=0x7f030016;
    public static final int abs__simple_dropdown_hint=0x7f030017;
    /**
     * activity_list_main follows at 0x18 (24), because in sorted order "abs__" comes before
     * "activity" ('b' precedes 'c').
     */
    public static final int activity_list_main=0x7f030018;
    public static final int add_friends_list_item=0x7f030019;
    public static final int address_select_dialog=0x7f03001a;
    public static final int big_pictures_watcher=0x7f03001b;
    public static final int bind_share_account=0x7f03001c;
    public static final int bind_weibo_item=0x7f03001d;
    public static final int birthday_select_dialog=0x7f03001e;
    /**
     * Worked example: category_game_item is 0x7f03001f, and 0x1f is 31, so it is the 32nd entry
     * counting about_us as the first.
     */
    public static final int category_game_item=0x7f03001f;
    public static final int chat=0x7f030020;
    public static final int clock_show_dialog=0x7f030021;
    public static final int columns_lable_select=0x7f030022;
    public static final int columns_lable_text_view=0x7f030023;
    public static final int comments_list_item=0x7f030024;
    public static final int common_conversation_list=0x7f030025;
    public static final int common_dialog=0x7f030026;
    public static final int common_fragment_container=0x7f030027;
    public static final int common_only_list_view=0x7f030028;
    public static final int common_popup_dialog=0x7f030029;
    public static final int common_toast_layout=0x7f03002a;
    public static final int contacts_relationship_item=0x7f03002b;
    public static final int content_frame=0x7f03002c;
    public static final int controllerplaying=0x7f03002d;
    public static final int copy_pup=0x7f03002e;
    public static final int crop_image_view=0x7f03002f;
    public static final int detail_comments_list_item=0x7f030030;
    public static final int down_load=0x7f030031;
    public static final int down_loading_item=0x7f030032;
    public static final int download_completed_item=0x7f030033;
    /**
     * drop_down_list_footer (0x34) and drop_down_list_header (0x35) are distinct from the
     * xdrop_down_list_ pair near the end. The leading x sorts that pair to 0xcc and 0xcd instead
     * of next to these.
     */
    public static final int drop_down_list_footer=0x7f030034;
    public static final int drop_down_list_header=0x7f030035;
    public static final int edit_user_info=0x7f030036;
    public static final int fav_guide_list_item=0x7f030037;
    public static final int fav_info_list_item=0x7f030038;
    public static final int feed_back=0x7f030039;
    /**
     * The float_ names occupy 0x3a through 0x51, twenty-four consecutive values from
     * float_add_clock to float_system_message_detail.
     */
    public static final int float_add_clock=0x7f03003a;
    public static final int float_add_verify_view=0x7f03003b;
    public static final int float_button=0x7f03003c;
    public static final int float_chat_detail=0x7f03003d;
    public static final int float_common_web=0x7f03003e;
    public static final int float_cropper_image_view=0x7f03003f;
    public static final int float_edit_dialog=0x7f030040;
    public static final int float_game_circle_member_list_item=0x7f030041;
    public static final int float_group_info_view=0x7f030042;
    public static final int float_group_send_message_view=0x7f030043;
    public static final int float_group_voice_view=0x7f030044;
    public static final int float_guide_detail=0x7f030045;
    public static final int float_guide_home=0x7f030046;
    public static final int float_item=0x7f030047;
    public static final int float_manager_item=0x7f030048;
    public static final int float_my_friend_mian_list_view=0x7f030049;
    public static final int float_my_group_list_view=0x7f03004a;
    public static final int float_search_friend_mian=0x7f03004b;
    public static final int float_set_list_item=0x7f03004c;
    public static final int float_set_main=0x7f03004d;
    public static final int float_single_voice_view=0x7f03004e;
    public static final int float_sound_play_pop=0x7f03004f;
    public static final int float_sound_record_pop=0x7f030050;
    public static final int float_system_message_detail=0x7f030051;
    public static final int friends_search=0x7f030052;
    public static final int game_area=0x7f030053;
    public static final int game_area_group_item=0x7f030054;
    public static final int game_area_hot_tab=0x7f030055;
    public static final int game_area_item=0x7f030056;
    /**
     * The bare name game_circle takes 0x57 and is a separate ID from the longer game_circle_ names
     * after it. A name sorts before any name that extends it, so those follow in turn up to
     * game_circle_person_list_item at 0x5f.
     */
    public static final int game_circle=0x7f030057;
    public static final int game_circle_detail=0x7f030058;
    public static final int game_circle_item=0x7f030059;
    public static final int game_circle_member_detail=0x7f03005a;
    public static final int game_circle_member_list=0x7f03005b;
    public static final int game_circle_member_list_ad_item=0x7f03005c;
    public static final int game_circle_member_list_item=0x7f03005d;
    public static final int game_circle_person_list=0x7f03005e;
    public static final int game_circle_person_list_item=0x7f03005f;
    public static final int game_column_guide_list=0x7f030060;
    public static final int game_column_main=0x7f030061;
    public static final int game_detail_big_picture=0x7f030062;
    public static final int game_detail_comment_list=0x7f030063;
    public static final int game_detail_info_list_item=0x7f030064;
    public static final int game_detail_main=0x7f030065;
    public static final int game_info_detail=0x7f030066;
    public static final int game_introduce=0x7f030067;
    public static final int game_item=0x7f030068;
    /**
     * get_gift_code_dialog (0x69) starts with "get", so it lands just before the gift_ names at
     * 0x6a to 0x6c rather than among them.
     */
    public static final int get_gift_code_dialog=0x7f030069;
    public static final int gift_detail=0x7f03006a;
    public static final int gift_list_header=0x7f03006b;
    public static final int gift_list_item=0x7f03006c;
    public static final int gridview_game_item=0x7f03006d;
    public static final int group_voice_chat_view=0x7f03006e;
    public static final int guide_detail_web=0x7f03006f;
    public static final int guide_list_item=0x7f030070;
    public static final int guide_page=0x7f030071;
    public static final int header_banner=0x7f030072;
    public static final int hide_game_circle_item=0x7f030073;
    public static final int home=0x7f030074;
    public static final int home_new_game_item=0x7f030075;
    public static final int image_only_header=0x7f030076;
    public static final int information=0x7f030077;
    public static final int information_item=0x7f030078;
    public static final int left_menu_list_item=0x7f030079;
    /**
     * list (0x7a), list_history_header (0x7b) and listview (0x7c) are three separate IDs. The
     * underscore name falls between the other two because '_' sorts before 'v'.
     */
    public static final int list=0x7f03007a;
    public static final int list_history_header=0x7f03007b;
    public static final int listview=0x7f03007c;
    public static final int loading_progress_common=0x7f03007d;
    public static final int login=0x7f03007e;
    public static final int main=0x7f03007f;
    public static final int main_title_bar=0x7f030080;
    public static final int manager_main=0x7f030081;
    public static final int member_list_app_item=0x7f030082;
    public static final int menu_frame=0x7f030083;
    public static final int menu_left=0x7f030084;
    public static final int message_text_left=0x7f030085;
    public static final int message_text_right=0x7f030086;
    public static final int miui_open_float_dialog=0x7f030087;
    public static final int modify_password_dialog=0x7f030088;
    public static final int my_fav=0x7f030089;
    /**
     * my_friend_mian_list_view (0x8a) sits before my_friends_list_item (0x8b) because the names
     * first differ at '_' versus 's', and '_' sorts first. It is also a different ID from
     * float_my_friend_mian_list_view at 0x49.
     */
    public static final int my_friend_mian_list_view=0x7f03008a;
    public static final int my_friends_list_item=0x7f03008b;
    public static final int my_friends_list_view=0x7f03008c;
    public static final int my_gift_list_item=0x7f03008d;
    public static final int nearby_person_data_view=0x7f03008e;
    public static final int nearby_person_list_item=0x7f03008f;
    public static final int net_cannot_use_common=0x7f030090;
    public static final int new_friend_header=0x7f030091;
    public static final int new_game_test=0x7f030092;
    public static final int nothing_mian=0x7f030093;
    public static final int notification_install=0x7f030094;
    public static final int notification_layout=0x7f030095;
    public static final int only_big_and_gif_item=0x7f030096;
    public static final int only_image_item=0x7f030097;
    public static final int open_weixin_dialog=0x7f030098;
    public static final int our_game=0x7f030099;
    public static final int perfect_info=0x7f03009a;
    public static final int picture_detail_list_item=0x7f03009b;
    public static final int picture_list_item=0x7f03009c;
    public static final int play_game_item=0x7f03009d;
    public static final int playing_games_item=0x7f03009e;
    public static final int pull_to_refresh_header=0x7f03009f;
    public static final int recent_contact_list_item=0x7f0300a0;
    public static final int recent_conversation=0x7f0300a1;
    public static final int recent_conversation_item=0x7f0300a2;
    /**
     * recommend_home and its four recommend_home_ variants take the five consecutive values 0xa3
     * to 0xa7.
     */
    public static final int recommend_home=0x7f0300a3;
    public static final int recommend_home_banner=0x7f0300a4;
    public static final int recommend_home_hot_tab=0x7f0300a5;
    public static final int recommend_home_new_games=0x7f0300a6;
    public static final int recommend_home_one_game=0x7f0300a7;
    public static final int release_posts=0x7f0300a8;
    public static final int request_friend=0x7f0300a9;
    public static final int scratch=0x7f0300aa;
    public static final int search=0x7f0300ab;
    public static final int search_selection_item_dialog=0x7f0300ac;
    public static final int select_friends_list_item=0x7f0300ad;
    public static final int select_login=0x7f0300ae;
    public static final int select_share_platform=0x7f0300af;
    public static final int shadow=0x7f0300b0;
    /**
     * The two sherlock_ names follow shadow (0xb0) at 0xb1 and 0xb2. They are placed by sort
     * order, not grouped with the abs__ names at the top.
     */
    public static final int sherlock_spinner_dropdown_item=0x7f0300b1;
    public static final int sherlock_spinner_item=0x7f0300b2;
    public static final int single_selection_item_dialog=0x7f0300b3;
    public static final int slidingmenumain=0x7f0300b4;
    public static final int slidingmenumainlist=0x7f0300b5;
    public static final int slidingmenurow=0x7f0300b6;
    public static final int sound_recording_pop=0x7f0300b7;
    public static final int special_list_item=0x7f0300b8;
    /**
     * square_main (0xb9) precedes the two squre_ names at 0xba and 0xbb because the spellings
     * first differ at 'a' versus 'r'. The two spellings are separate names with separate IDs.
     */
    public static final int square_main=0x7f0300b9;
    public static final int squre_image_banner=0x7f0300ba;
    public static final int squre_recomend_video_item=0x7f0300bb;
    public static final int start_up=0x7f0300bc;
    public static final int subpage_title_bar=0x7f0300bd;
    public static final int system_message=0x7f0300be;
    public static final int system_msg_item=0x7f0300bf;
    public static final int table_shot_mian=0x7f0300c0;
    public static final int telephone_call=0x7f0300c1;
    public static final int tip_dialog=0x7f0300c2;
    public static final int title_right_selection_item_dialog=0x7f0300c3;
    public static final int transparent=0x7f0300c4;
    public static final int user_course_item=0x7f0300c5;
    public static final int user_info_activity=0x7f0300c6;
    public static final int user_member_list_item=0x7f0300c7;
    public static final int verification=0x7f0300c8;
    public static final int verification_phone_num=0x7f0300c9;
    public static final int video_list_item=0x7f0300ca;
    public static final int wap_detail_game=0x7f0300cb;
    /**
     * The x-prefixed pair gets 0xcc and 0xcd. Code that means these views must use these fields,
     * not the drop_down_list_ ones at 0x34 and 0x35.
     */
    public static final int xdrop_down_list_footer=0x7f0300cc;
    public static final int xdrop_down_list_header=0x7f0300cd;
    public static final int zone_background=0x7f0300ce;
    /**
     * This is the last and highest value, 0x7f0300cf. Since 0xcf is 207, the class holds 208
     * layout IDs, indexed 0 to 207 with no gaps.
     */
    public static final int zone_bg_item=0x7f0300cf;
}
