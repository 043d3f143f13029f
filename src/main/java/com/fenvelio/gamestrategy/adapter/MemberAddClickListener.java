/*
 * Adds no behavior of its own; every click is handled by AddMemberClickListener with the same
 * adapter.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

/**
 * 群资料（不可管理时）的加号格：与 AddMemberClickListener 相同。
 */
class MemberAddClickListener extends AddMemberClickListener {

	MemberAddClickListener(final GroupInfoMemberAdapter adapter) {
		super(adapter);
	}
}
