/*
 * Maps color resource names to the integer IDs that Android assigns them, and code passes an ID to
 * a resource lookup to get the actual color. Every ID shares the upper bytes 0x7f06, which mark
 * this package and the color type, and differs only in its low entry index.
 */
package com.fenvelio.gamestrategy;

/**
	 * @ 资源定义后，所有颜色 前缀为 @color 即@color/colorname
	 */
	public final class R$color {
		/**
		 * Fields are sorted by name, not by ID: abs__background_holo_dark is 0x7f060001 while
		 * background_tab_pressed further down is 0x7f060000, so listing order says nothing about
		 * index order.
		 */
		public static final int abs__background_holo_dark=0x7f060001;
		public static final int abs__background_holo_light=0x7f060002;
		public static final int abs__bright_foreground_disabled_holo_dark=0x7f060005;
		public static final int abs__bright_foreground_disabled_holo_light=0x7f060006;
		public static final int abs__bright_foreground_holo_dark=0x7f060003;
		public static final int abs__bright_foreground_holo_light=0x7f060004;
		public static final int abs__bright_foreground_inverse_holo_dark=0x7f060007;
		public static final int abs__bright_foreground_inverse_holo_light=0x7f060008;
		public static final int abs__holo_blue_light=0x7f060009;
		public static final int abs__primary_text_disable_only_holo_dark=0x7f06002a;
		public static final int abs__primary_text_disable_only_holo_light=0x7f06002b;
		public static final int abs__primary_text_holo_dark=0x7f06002c;
		public static final int abs__primary_text_holo_light=0x7f06002d;
		public static final int background_tab_pressed=0x7f060000;
		/**
		 * These are static final constants with constant initializers, so Java copies each number
		 * into every class that reads it. A changed ID takes effect only after those classes are
		 * rebuilt.
		 */
		public static final int black=0x7f06001a;
		public static final int black_hint=0x7f06000c;
		public static final int black_overlay=0x7f06000b;
		public static final int blue=0x7f060012;
		public static final int common_bottom_bg=0x7f06001e;
		public static final int common_gray=0x7f06001c;
		public static final int common_title_bg=0x7f06001d;
		public static final int desc=0x7f060019;
		public static final int drop_down_list_footer_font_color=0x7f060029;
		public static final int drop_down_list_header_font_color=0x7f060027;
		public static final int drop_down_list_header_second_font_color=0x7f060028;
		public static final int gray=0x7f060014;
		public static final int green=0x7f060011;
		public static final int hint=0x7f060016;
		public static final int hint_edit=0x7f060017;
		public static final int holo_blue_bright=0x7f06000a;
		public static final int home_title_gray=0x7f060013;
		public static final int list_line=0x7f060022;
		public static final int list_pressed=0x7f06001f;
		public static final int menu_left_select=0x7f060021;
		public static final int red=0x7f06000f;
		public static final int rotate_progressbar_color=0x7f060026;
		public static final int start_up_bg=0x7f060020;
		public static final int title=0x7f060018;
		public static final int trans=0x7f06000e;
		public static final int transparent=0x7f06001b;
		public static final int wash_code=0x7f060025;
		public static final int water_green=0x7f060023;
		public static final int water_red=0x7f060024;
		public static final int weak=0x7f060015;
		public static final int white=0x7f06000d;
		/**
		 * yellow is 0x7f060010: package 0x7f, type 0x06 and entry 0x10, which is entry 16 of the
		 * color table.
		 */
		public static final int yellow=0x7f060010;
	}
