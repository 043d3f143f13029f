/*
 * Hands the tapped member's uid and position to the adapter's inviteMember; the listener itself
 * changes no list or flag.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.bean.voice.SimpleContacts;

/**
 * 删除模式下成员头像上的删除标记：把该成员的 uid 交给适配器的请求。
 */
class MemberRemoveClickListener implements View.OnClickListener {
	final GroupInfoMemberAdapter adapter;
	final SimpleContacts contact;
	final int position;

	MemberRemoveClickListener(final GroupInfoMemberAdapter adapter, final SimpleContacts contact, final int position) {
		this.adapter = adapter;
		this.contact = contact;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.inviteMember(contact.getUid(), position);
	}
}
