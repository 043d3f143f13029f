/*
 * Searches users by a typed keyword through SearchFriendsReqTask and shows the results in a list.
 * Tapping a row routes on that user's isFriends flag. The users field links the two steps: the
 * search callback replaces it and sets a new adapter built from it, and onItemClick reads it by
 * position. Rows and users therefore stay matched only while the adapter is built from that same
 * list.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.MyFriendsListAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.voice.MyFriendListRespBody;
import com.fenvelio.gamestrategy.task.SearchFriendsReqTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.List;

/**
 * 查找好友：按昵称或账号查找用户；点已是好友的打开聊天，点其他人打开加好友验证页。
 */
public class SearchFriendsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private EditText searchEdit;

	private ListView resultList;

	private TextView emptyText;

	/**
	 * Results of the latest successful search. This is null until one completes.
	 */
	List<SimpleUser> users;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_search);
		findViewById(R.id.back_btn).setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		findViewById(R.id.search_bt).setOnClickListener(this);
		resultList = (ListView) findViewById(R.id.search_result_listview);
		resultList.setOnItemClickListener(this);
		emptyText = (TextView) findViewById(R.id.txt_tip);
		emptyText.setVisibility(View.GONE);
	}

	private void search() {
		String keyword = searchEdit.getText().toString().trim();
		// Blank or whitespace-only input never reaches the server; a hint toast is shown instead.
		if (keyword.length() == 0) {
			CommonUtility.showToast(this, getString(R.string.search_hint));
			return;
		}
		AsyncUtils.execute(new SearchFriendsReqTask(this, null, true, keyword) {

			@Override
			public void handleSearchResult(boolean status, Data<MyFriendListRespBody> data, String message) {
				// The transport status and a head status of 200 must both hold. Otherwise the
				// server's message is toasted and the earlier results stay on screen.
				if (status && 200 == data.getHead().getSt()) {
					users = data.getBody().getFriends();
					resultList.setAdapter(new MyFriendsListAdapter(users, SearchFriendsActivity.this, false));
					emptyText.setText(getString(R.string.search_null));
					// The "no result" tip shows when the list is null or empty and hides
					// otherwise.
					emptyText.setVisibility(users == null || users.isEmpty() ? View.VISIBLE : View.GONE);
				} else {
					CommonUtility.showToast(SearchFriendsActivity.this, message);
				}
			}
		}, new Void[0]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.search_bt:
			search();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SimpleUser user = users.get(position);
		Intent intent;
		// An isFriends value of 1 opens the chat with the user's id, photo and nickname. Any other
		// value opens the verification page with only the id.
		if (user.getIsFriends() == 1) {
			intent = new Intent(this, ChatDetailListActivity.class);
			intent.putExtra("TARGET_ID", user.getId());
			intent.putExtra("TARGET_PHOTO", user.getPhoto());
			intent.putExtra("TARGET_NAME", user.getNickname());
		} else {
			intent = new Intent(this, VerificationActivity.class);
			intent.putExtra("TARGET_ID", user.getId());
		}
		startActivity(intent);
	}
}
