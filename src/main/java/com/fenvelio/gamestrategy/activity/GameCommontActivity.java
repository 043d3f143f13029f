/*
 * An activity that shows a group's comments in a DropDownListView and posts new ones from a text
 * field. onCreate runs initViews before initData, because initData attaches the adapter and
 * listeners to the listView found there and then loads page 1. Refresh and load-more go through
 * loadComments, with the loading flag blocking overlapping loads. The send button posts the input
 * text through PostCommentTask unless the user is forbidden.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.CommentsAdapter;
import com.fenvelio.gamestrategy.bean.group.Comments;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class GameCommontActivity extends BaseActivity implements DropDownListView.IXListViewListener{
	// 列表
	DropDownListView listView;
	List<Comments> comments;
	// 输入
	private LinearLayout inputLayout;
	EditText commentInput;
	// 加载
	private RelativeLayout loadingLayout;
	// title
	private Button sendButton;
	private TextView titleView;
	
	// Data
	private int groupId;
	CommentsAdapter adapter;
	boolean loading;
	int page = 1;
	
	private void initViews(){
		// title
		titleView = (TextView) findViewById(R.id.activity_group_menu_header_back);
		titleView.setOnClickListener(this);
		String appName = getIntent().getStringExtra("appName");
		titleView.setText(appName);
		// 输入
		commentInput = (EditText) findViewById(R.id.activity_group_comment_list_comment_input);
		sendButton = (Button) findViewById(R.id.activity_group_comment_list_comment_send);
		sendButton.setOnClickListener(this);
		// 加载
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_dialog_view);
		// 列表
		listView = (DropDownListView) findViewById(R.id.activity_group_comment_list);
		listView.setOnBottomStyle(true);
		inputLayout = (LinearLayout) findViewById(R.id.activity_group_comment_list_comment_input_layout);
	}
	
	private void sendComment(String content){
		PostCommentTask task = new PostCommentTask(GameCommontActivity.this, GameCommontActivity.this, null, 
				true, groupId, content, 2, "");
		AsyncUtils.execute(task, new Void[0]);
	}
	
	private void loadComments(boolean refresh){
		// The loading overlay is shown only while the list is null or empty, as on the first load;
		// later loads pass null.
		RelativeLayout loadingView = comments!=null&&comments.size()>0?null:loadingLayout;
		LoadCommentsTask task = new LoadCommentsTask(GameCommontActivity.this, GameCommontActivity.this, loadingView,
				false, groupId+"", page, "1", 40, refresh);
		AsyncUtils.execute(task, new Void[0]);
	}
	
	private void initData(){
		// group id
		groupId = getIntent().getIntExtra("gid", 0);
		// list
		comments = new ArrayList<Comments>();
		adapter = new CommentsAdapter(comments, this, new CommentActionListener(this), false);
		listView.setAdapter(adapter);
		// The adapter also serves as the list's scroll listener.
		listView.setOnScrollListener(adapter);
		listView.setXListViewListener(this);
		// load comment list
		loadComments(true);
	}
	
	@Override
	public void onRefresh() {
		if(!loading){
			loading = true;
			page = 1;
			loadComments(true);
		}
	}
	
	@Override
	public void onLoadMore() {
		// Unlike onRefresh, it keeps the current page.
		if(!loading){
			loading = true;
			loadComments(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_group_menu_header_back: //返回键
			finish();
			break;
		case R.id.activity_group_comment_list_comment_send:
			// A forbidden user gets a toast, and the method returns before super.onClick runs;
			// empty input is ignored, so nothing is sent.
			if(PreferenceUtils.getUserValue().getForbidden()==1){
				Toast.makeText(GameCommontActivity.this, "您已被禁言！", Toast.LENGTH_SHORT).show();
				return;
			}
			String content = commentInput.getText().toString();
			if(!TextUtils.isEmpty(content)){
				sendComment(content);
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_comment_list);
		initViews();
		initData();
	}
}
