/*
 * Maps dimension resource names to integer IDs, each with the upper bytes 0x7f07 and its own entry
 * index. Resolving an ID through the resource system yields a size for the current screen
 * configuration, not the number stored here.
 */
package com.fenvelio.gamestrategy;

/**
	 * @ 资源定义后，所有尺寸 前缀为 @dimen 即 @dimen/dimen_name
	 */
	public final class R$dimen {
		/**
		 * The abs__ entries and the app's own dimensions share one index space:
		 * abs__config_prefDialogWidth takes 0x0002, between activity_vertical_margin at 0x0001 and
		 * abs__action_bar_default_height at 0x0003.
		 */
		public static final int abs__action_bar_default_height=0x7f070003;
		public static final int abs__action_bar_icon_vertical_padding=0x7f070004;
		public static final int abs__action_bar_subtitle_bottom_margin=0x7f070008;
		public static final int abs__action_bar_subtitle_text_size=0x7f070006;
		public static final int abs__action_bar_subtitle_top_margin=0x7f070007;
		public static final int abs__action_bar_title_text_size=0x7f070005;
		public static final int abs__action_button_min_width=0x7f070009;
		public static final int abs__alert_dialog_title_height=0x7f07000a;
		public static final int abs__config_prefDialogWidth=0x7f070002;
		public static final int abs__dialog_min_width_major=0x7f07000b;
		public static final int abs__dialog_min_width_minor=0x7f07000c;
		public static final int abs__dropdownitem_icon_width=0x7f07000f;
		public static final int abs__dropdownitem_text_padding_left=0x7f07000d;
		public static final int abs__dropdownitem_text_padding_right=0x7f07000e;
		public static final int abs__search_view_preferred_width=0x7f070011;
		public static final int abs__search_view_text_min_width=0x7f070010;
		public static final int action_button_min_width=0x7f070012;
		/**
		 * Worked example: activity_horizontal_margin 0x7f070000 splits into package 0x7f, type
		 * 0x07 and entry 0x0000, the first dimension entry.
		 */
		public static final int activity_horizontal_margin=0x7f070000;
		public static final int activity_vertical_margin=0x7f070001;
		public static final int bottom_bar_text_size=0x7f070019;
		/**
		 * The seven drop_down_list_ entries hold consecutive indices 0x23 to 0x29, though in
		 * alphabetical order the footer ones, which have the higher indices, come first.
		 */
		public static final int drop_down_list_footer_button_height=0x7f070029;
		public static final int drop_down_list_footer_button_margin_left=0x7f070028;
		public static final int drop_down_list_footer_progress_bar_height=0x7f070027;
		public static final int drop_down_list_header_padding_bottom=0x7f070024;
		public static final int drop_down_list_header_padding_top=0x7f070023;
		public static final int drop_down_list_header_progress_bar_height=0x7f070026;
		public static final int drop_down_list_header_release_min_distance=0x7f070025;
		public static final int float_menu_text_size=0x7f07001d;
		public static final int game_icon_dimen=0x7f070017;
		public static final int indicator_size=0x7f070021;
		public static final int indicator_step_width=0x7f070022;
		public static final int label_bar_text_size=0x7f07001a;
		public static final int list_sub_title_text_size=0x7f07001c;
		public static final int list_title_text_size=0x7f07001b;
		public static final int menu_header_line=0x7f070015;
		public static final int menu_header_padding_top=0x7f070014;
		public static final int menu_icon_side=0x7f070016;
		public static final int menu_item_padding=0x7f070013;
		public static final int shadow_width=0x7f07001f;
		public static final int slidingmenu_offset=0x7f070020;
		public static final int small_btn_text_size=0x7f07001e;
		/**
		 * title_bar_text_size is 0x18 while bottom_bar_text_size above is 0x19, so values cannot
		 * be assumed to rise down the list.
		 */
		public static final int title_bar_text_size=0x7f070018;
	}
