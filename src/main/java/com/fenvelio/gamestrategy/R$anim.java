/*
 * Holds the integer IDs that Android assigns to this app's animation resources, which are passed
 * to calls that load an animation by ID.
 */
package com.fenvelio.gamestrategy;

public final class R$anim {
		public static final int dialog_enter_anim=0x7f040000;
		public static final int dialog_exit_anim=0x7f040001;
		public static final int from_left_in=0x7f040002;
		public static final int from_top_in=0x7f040003;
		public static final int from_top_out=0x7f040004;
		public static final int popup_anim=0x7f040005;
		public static final int push_left_in=0x7f040006;
		public static final int show_in=0x7f040007;
		public static final int show_out=0x7f040008;
	}
