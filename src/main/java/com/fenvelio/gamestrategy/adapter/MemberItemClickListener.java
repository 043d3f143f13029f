/*
 * Adds nothing to MemberAvatarClickListener, so tapping the whole item behaves exactly like
 * tapping the avatar, including doing nothing in remove mode.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.bean.voice.SimpleContacts;

/**
 * 群资料成员（不可管理时）：与点头像一样打开成员资料页。
 */
class MemberItemClickListener extends MemberAvatarClickListener {

	MemberItemClickListener(final GroupInfoMemberAdapter adapter, final SimpleContacts contact) {
		super(adapter, contact);
	}
}
