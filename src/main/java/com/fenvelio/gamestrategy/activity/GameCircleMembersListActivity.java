/*
 * Shows a group's post list in a pull-to-refresh DropDownListView and loads pages through
 * LoadMembersTask, using groupId and page, with the loading flag blocking overlapping loads.
 * Tapping an item opens member details, a web page, a special list or game details, or starts a
 * direct download, depending on the item's type and click type. When the detail screen returns
 * (request 100), the tapped item's counts are updated in place. A released post (request 200) or
 * result code 300 reloads from page 1 and sets the static needRefresh. saveImage writes a picture
 * into the app download folder and reports success or failure through the handler.
 */
package com.fenvelio.gamestrategy.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GameCircleMembersListAdapter;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.task.GroupPostReqTask;
import com.fenvelio.gamestrategy.task.LikeGameRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@SuppressLint({"NewApi", "ValidFragment"})
public class GameCircleMembersListActivity extends BaseFrament implements AdapterView.OnItemClickListener,DropDownListView.IXListViewListener{
	DropDownListView listView;
	private LinearLayout bottomBar;
	private RelativeLayout loadingLayout;
	GameCircleMembersListAdapter adapter;
	// Backing list for the adapter; list row p maps to members.get(p - 1) because position 0 is
	// the header row, which onItemClick skips.
	List<SimpleActivityInfo> members;
	
	RelativeLayout networkErrorLayout;
	private ImageView networkErrorIcon;
	private TextView networkErrorText;
	
	// Set true before each refresh or load-more, so another request that arrives while it is true
	// is ignored.
	boolean loading;
	private GroupPostReqTask loadTask;
	private View rootView; 
	int groupId;
	// Page requested by loadMembers; onRefresh and the reload paths reset it to 1, while
	// onLoadMore sends its current value.
	int page = 1;
	String appName;
	int userId;
	Dialog deleteDialog;
	// Static, so every instance shares it; onCreateView resets it to false, and it is set true
	// after a post is released or result code 300 arrives.
	public static boolean needRefresh;
	
    // What codes that saveImage sends to the handler: failMessage when no bitmap could be
    // obtained, successMessage with serviceDate as obj.
    private final int failMessage = 100;
    private final int successMessage = 200;
    String savedPicPath;
    Handler handler = new ResultHandler(this);
	
	// Stores the group id under "gid" and the app name under "appName"; onCreateView reads both
	// back, so the fragment must be created this way.
	public static final GameCircleMembersListActivity newInstance(int id, String appName) {
		GameCircleMembersListActivity f = new GameCircleMembersListActivity();
		Bundle bundle = new Bundle();
		bundle.putInt("gid", id);
		bundle.putString("appName", appName);
		f.setArguments(bundle);
		return f;
	}
	
	// Runs PostActionRunnable on a new plain thread instead of through AsyncUtils.
	final void startTask(SimpleActivityInfo info) {
		new Thread(new PostActionRunnable(this, info)).start();
	}
	
	// Builds a confirm dialog from the shared input layout, with the text field hidden, the
	// message shown and the width set to 80% of the screen (1080 px gives 864). Confirm hands info
	// to DialogConfirmListener, and the dialog is kept in deleteDialog.
	final void showDeleteDialog(SimpleActivityInfo info) {
		LayoutInflater factory = getActivity().getLayoutInflater();
		View dview = factory.inflate(R.layout.dialog_common_input, null);
		deleteDialog = new Dialog(getActivity(), R.style.dialog);
		deleteDialog.setContentView(dview);
		deleteDialog.setCanceledOnTouchOutside(true);
		Window window = deleteDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams p = window.getAttributes();
		int width = MobileDeviceUtil.getInstance(
				getActivity().getApplicationContext()).getScreenWidth();
		p.width = (int) (width * 0.8);
		window.setAttributes(p);
		deleteDialog.show();
		TextView title = (TextView) dview
				.findViewById(R.id.dialog_comoon_title_tv);
		title.setText("提示");
		TextView content = (TextView) dview
				.findViewById(R.id.dialog_comoon_content_tv);
		EditText input = (EditText) dview
				.findViewById(R.id.dialog_comoon_input_ed);
		content.setVisibility(View.VISIBLE);
		input.setVisibility(View.GONE);
		content.setText("确认删除该帖子吗?");
		Button cancel = (Button) dview
				.findViewById(R.id.dialog_comoon_cancel_btn);
		Button confirm = (Button) dview
				.findViewById(R.id.dialog_comoon_confirm_btn);
		cancel.setOnClickListener(new DialogCancelListener(this));
		confirm.setOnClickListener(new DialogConfirmListener(this, info));
	}
	
	// Divides by the ratio of densityDpi to 160 dpi, e.g. densityDpi 480 gives d = 3, so 300 px becomes
	// 100.
	public int pxToDp(int px) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;
		float d = densityDpi / 160f;
		int dp = Math.round(px / d);
		return dp;
	}
	
	// Returns the text after the last slash, so "img/a/b.png" gives "b.png". With no slash,
	// lastIndexOf is -1 and the whole string comes back; null, empty or "null" give an empty
	// string.
	public String getFileName(String pathandname){
		if (pathandname != null && !pathandname.equals("") && !"null".equalsIgnoreCase(pathandname)) {
			int start = pathandname.lastIndexOf("/");
			return pathandname.substring(start + 1);
		}
		return "";
     }
	
	void loadMembers(){
		// Once the list has items, the overlay field is cleared, so this load and every later one
		// pass no loading overlay to the task.
		if(members != null && members.size() > 0){
			loadingLayout = null;
		}
		loadTask = new LoadMembersTask(this, getActivity(), loadingLayout, false, groupId, page);
		AsyncUtils.execute(loadTask, new Void[0]);
	}
	
	public void followUser(SimpleActivityInfo user){
		FollowUserTask task = new FollowUserTask(this, getActivity(), null, true, 
				user.getTargetid()+"", "1", groupId+"", "0");
		AsyncUtils.execute(task, new Void[0]);
	}
	
	public void likePost(SimpleActivityInfo member,View v){
		TextView lt = (TextView) v;
		LikePostTask task = new LikePostTask(this, getActivity(), 
				null, true, groupId+"", "", "", "", member.getTargetid()+"", 
				"", "","", member.getId(), LikeGameRequestTask.LIKE_POST,member);
		AsyncUtils.execute(task, new Void[0]);
	}
	
	// Reuses a file already saved under the same name. Otherwise it takes the bitmap from the
	// image cache, falls back to a network download and writes it as PNG. Both success paths send
	// successMessage carrying serviceDate; only a missing bitmap sends failMessage, while file
	// errors surface as IOException.
	protected void saveImage(String imgUrl, String serviceDate) throws IOException {
		String SAVED_PIC_PATH = CommonUtility.getAppDownPath(getActivity()) + "savePic/";
		File fileDir = new File(SAVED_PIC_PATH);
		if (!fileDir.exists())
			fileDir.mkdirs();
		savedPicPath = SAVED_PIC_PATH + getFileName(imgUrl);
		File commpicFile = new File(savedPicPath);
		if (commpicFile.exists()) {
			Message msg = new Message();
			msg.what = successMessage;
			msg.obj = serviceDate;
			handler.sendMessage(msg);
		} else {
			Bitmap bitmap = ImageUtils.with(getActivity()).getCache(imgUrl);
			if (bitmap == null) {
				bitmap = ImageUtils.downloadNetworkBitmap(imgUrl);
			}
			if (bitmap != null) {
				commpicFile.createNewFile();
				FileOutputStream fos = null;
				fos = new FileOutputStream(commpicFile);
				// PNG is lossless, so the quality value 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				Message msg = new Message();
				msg.what = successMessage;
				msg.obj = serviceDate;
				handler.sendMessage(msg);
			} else
				handler.sendEmptyMessage(failMessage);
		}
	}
	
	// Slides the bar back to its resting offset over 300 ms; hideBottomBar instead moves it down
	// by its own height, so a 150 px bar ends 150 px lower.
	public void showBottomBar() {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(bottomBar, View.TRANSLATION_Y, 0));
		set.setDuration(300);
		set.start();
	}

	public void hideBottomBar() {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(bottomBar, View.TRANSLATION_Y,
				bottomBar.getHeight()));
		set.setDuration(300);
		set.start();
	}
	
	// Position 0 is the list header and does nothing; every other position is shifted down by one
	// to index into members.
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			break;
		default:
			SimpleActivityInfo sinfo = members.get(position-1);
			// Type -1 items open MembersDetailActivity with request code 100 and their list index,
			// which onActivityResult uses to update this same item.
			if (sinfo.getType() == -1){
				// 启动成员详情
				Intent intent = new Intent(getActivity(), MembersDetailActivity.class);
				intent.putExtra("MEMBER", sinfo);
				intent.putExtra("APP_NAME", appName);
				intent.putExtra("GID", groupId);
				intent.putExtra("POSITION", position-1);
				startActivityForResult(intent, 100);
			} else {
				int clickType = sinfo.getClicktype();
				Intent intent = null;
				String clickUrl = sinfo.getUrl();
				// Click types 1 to 3 build an intent that is started below; type 4 starts a direct
				// download with no intent, and any other value does nothing.
				switch (clickType) {
				case 1:
						intent = new Intent(getActivity(),
								CommonWebActivity.class);
						intent.putExtra("title", sinfo.getTitle());
						intent.putExtra("url", clickUrl);
					break;
				case 2:
					intent = new Intent(getActivity(),
							SpecialAppListActivity.class);
					intent.putExtra("categoryId", clickUrl);
					intent.putExtra("title", sinfo.getTitle());
					break;
				case 3:
					intent = new Intent();
					intent.setClass(getActivity(), GameDetailActivity.class);
					intent.putExtra("gid", clickUrl);
					intent.putExtra("appName", sinfo.getName());
					break;
				case 4:
					CommonUtility.directDown(getActivity(), clickUrl);
				}
				if (intent != null) {
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Ignored while loading; otherwise restarts from page 1.
		if(!loading){
			loading = true;
			page = 1;
			loadMembers();
		}
	}

	@Override
	public void onLoadMore() {
		// Keeps the current page instead of resetting it.
		if(!loading){
			loading = true;
			loadMembers();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			if(requestCode == 100){
				int position = data.getIntExtra("POSITION", 0);
				SimpleActivityInfo info = (SimpleActivityInfo)data.getSerializableExtra("MEMBER");
				SimpleActivityInfo sinfo = members.get(position);
				sinfo.setClicktype(info.getClicktype());
				sinfo.setCommenttotal(info.getCommenttotal());
				sinfo.setLiketotal(info.getLiketotal());
				adapter.notifyDataSetChanged();
			}
			if(requestCode == 200){
				if(!loading){
					loading = true;
					page = 1;
					loadMembers();
				}
				needRefresh = true;
			}
			break;
		case 300:
			if(!loading){
				loading = true;
				page = 1;
				loadMembers();
			}
			needRefresh = true;
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_common_nwci_ly: //重新加载
			loadMembers();
			break;
		case R.id.fragment_group_circle_member_list_forum_fab: //话题投稿
			// A forbidden user gets a toast, and the method returns before super.onClick runs.
			if(PreferenceUtils.getUserValue().getForbidden()==1){
				Toast.makeText(getActivity(), "您已被禁言！", Toast.LENGTH_SHORT).show();
				return;
			}
	        Intent intent = new Intent(getActivity(), ReleasePostsActivity.class);
	        intent.putExtra("GID", groupId);
	        // Request code 200 makes onActivityResult reload the list when the post screen returns
	        // OK.
	        startActivityForResult(intent, 200);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 传递参数
		groupId = getArguments().getInt("gid");
		appName = getArguments().getString("appName");
		needRefresh = false;
		// fragment layout
		rootView = inflater.inflate(R.layout.fragment_game_circle_member_list, container, false);
		listView = (DropDownListView) rootView.findViewById(R.id.fragment_group_circle_member_list);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setOnBottomStyle(true);
		listView.setOnTouchListener(new ListTouchListener(this));
		
		// 底部弹出布局
		bottomBar = (LinearLayout) rootView.findViewById(R.id.fragment_group_circle_member_list_forum_fab);
		bottomBar.setOnClickListener(this);
		// 加载
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_dialog_view);
		
		// 网络错误
		networkErrorLayout = (RelativeLayout) rootView.findViewById(R.id.activity_common_nwci_ly);
		networkErrorIcon = (ImageView) rootView.findViewById(R.id.activity_common_nwci_iv);
		networkErrorText = (TextView) rootView.findViewById(R.id.activity_common_nwci_tv);
		networkErrorLayout.setOnClickListener(this);
		
		// With the network up, the error layout gets the empty-list icon and text; without it, the
		// network-error ones. Tapping the layout calls loadMembers again.
		if(CommonUtility.isNetworkAvailable(getActivity())){
			networkErrorIcon.setBackgroundResource(R.drawable.hcap_gonglue_g06);
			networkErrorText.setText(getString(R.string.network_no_game_activityAll));
		} else {
			networkErrorIcon.setBackgroundResource(R.drawable.hcap_gonglue_g02);
			networkErrorText.setText(getString(R.string.network_error));
		}
		// 圈子打开时帖子页是当前页，没有翻页就不经过 onExtraPageSelected：首次在这里加载
		if (adapter == null) {
			loadMembers();
		}
		return rootView;
	}
	
	 @Override
	public void onDestroyView() {
		 // Cancels an unfinished load while the view is being torn down, and drops the reference
		 // to it.
		 if(loadTask != null){
			 loadTask.cancel(true);
			 loadTask  = null;
		 }
		super.onDestroyView();
	}
}
