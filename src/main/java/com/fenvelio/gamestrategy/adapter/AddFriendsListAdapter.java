package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.database.AddFriendDao;
import com.fenvelio.gamestrategy.service.CheckBroadCastReceiver;
import com.fenvelio.gamestrategy.task.AcceptFriendReqTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtParam;

import java.util.List;
import java.util.UUID;

/**
 * 新的好友（好友请求）列表：头像、昵称、验证信息，未处理的请求带“同意”按钮，已同意的显示“已添加”。
 * 请求来自 AddFriendDao：getElevel() 是验证信息，getIsFriends() 为 1 表示已同意。
 */
public class AddFriendsListAdapter extends BaseAdapter {

	final List<SimpleUser> friends;

	final Context context;

	/** 在悬浮窗里显示 */
	final boolean isFloat;

	final View loadingView;

	public AddFriendsListAdapter(List<SimpleUser> friends, Context context, boolean isFloat, View loadingView) {
		this.friends = friends;
		this.context = context;
		this.isFloat = isFloat;
		this.loadingView = loadingView;
	}

	@Override
	public int getCount() {
		return friends == null ? 0 : friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.add_friends_list_item, parent, false);
		}
		final SimpleUser user = friends.get(position);
		ImageUtils.with(context).loadListImage(user.getPhoto(), (ImageView) convertView.findViewById(R.id.float_friend_icon_iv),
				parent, R.drawable.icon_user_default);
		((TextView) convertView.findViewById(R.id.friend_name)).setText(user.getNickname());
		((TextView) convertView.findViewById(R.id.friend_desc)).setText(user.getElevel());
		Button acceptButton = (Button) convertView.findViewById(R.id.add_friend_btn);
		TextView addedText = (TextView) convertView.findViewById(R.id.friends_tv);
		if (user.getIsFriends() == 1) {
			acceptButton.setVisibility(View.GONE);
			addedText.setVisibility(View.VISIBLE);
		} else {
			acceptButton.setVisibility(View.VISIBLE);
			addedText.setVisibility(View.GONE);
			acceptButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					accept(user);
				}
			});
		}
		return convertView;
	}

	/**
	 * 同意请求：服务器记下好友关系后，本地请求标为已同意，并通知对方好友有变动。
	 */
	void accept(final SimpleUser user) {
		AsyncUtils.execute(new AcceptFriendReqTask(context, loadingView, true, user.getId()) {

			@Override
			public void handleAcceptResult(boolean status, Data<Body> data, String message) {
				CommonUtility.showToast(context, message);
				if (status && 200 == data.getHead().getSt()) {
					String me = PreferenceUtils.getStringValue("userId", "");
					AddFriendDao.getInstance(context).markAsRead(me, user.getId());
					user.setIsFriends(1);
					notifyDataSetChanged();
					UserInfo userInfo = PreferenceUtils.getUserValue();
					FtManager.getInstance().ftTextSend(userInfo.getNickname() + "已同意了您的好友请求",
							new String[] { user.getId() }, FtParam.FtBusType.FT_BT_12N,
							userInfo.getNickname() + "{w}" + userInfo.getPhoto() + "{w}" + UUID.randomUUID().toString()
									+ "{w}" + CheckBroadCastReceiver.friendChangeTag);
				}
			}
		}, new Void[0]);
	}
}
