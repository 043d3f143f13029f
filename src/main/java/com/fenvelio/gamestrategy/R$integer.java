/*
 * Holds one integer resource ID, whose value is read through Resources.
 */
package com.fenvelio.gamestrategy;

public final class R$integer {
		public static final int abs__max_action_buttons=0x7f0c0000;
	}
