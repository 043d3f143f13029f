/*
 * In remove mode, drops one member from the group voice grid by deleting its id from the adapter's
 * checked users and the member object from its members, then refreshes.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.bean.group.SimpleUser;

/**
 * 删除模式下群语音成员的删除标记：把该成员移出列表。
 */
class MemberClickListener implements View.OnClickListener {
	final GroupVoiceMemberAdapter adapter;
	final SimpleUser member;
	final int position;

	MemberClickListener(final GroupVoiceMemberAdapter adapter, final SimpleUser member, final int position) {
		this.adapter = adapter;
		this.member = member;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Both collections are updated so the checked ids and the shown members stay in step;
		// removal goes by id and by object, not by the stored position.
		adapter.checkedUsers.remove(member.getId());
		adapter.members.remove(member);
		adapter.notifyDataSetChanged();
	}
}
