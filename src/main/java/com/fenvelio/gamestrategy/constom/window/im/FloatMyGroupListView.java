/*
 * Floating panel that lists the user's groups, built on a LinearLayout that inflates a list layout
 * also used by the voice member picker. The constructor inflates the layout, looks up the views,
 * subscribes to group-rename broadcasts and starts an asynchronous load. A rename broadcast or a
 * tap on the empty view simply runs that load again. The groups field is wrapped by bindAdapter in
 * a fresh adapter, and updateEmptyView sets an empty view whose content depends on network state.
 * Header and add buttons hand navigation to FriendsWindowManager and GuideWindowManager.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GroupChatListAdapter;
import com.fenvelio.gamestrategy.bean.voice.SimpleGroup;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.FriendsWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.util.List;

@SuppressLint("NewApi")
public class FloatMyGroupListView extends LinearLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener, INotify {

	/**
	 * Not assigned anywhere in this class; bindAdapter reads it as it stands, so it must be set
	 * before that call.
	 */
	protected List<SimpleGroup> groups;

	private Context context;
	private RelativeLayout headerLayout;
	private TextView cancelText;
	private ImageView closeButton;
	private ListView groupListView;
	private RelativeLayout loadingLayout;
	private RelativeLayout emptyLayout;
	private ImageView emptyIcon;
	private TextView emptyText;
	private ImageView addButton;
	private GroupChatListAdapter adapter;
	private String tag, topFlag;

	public FloatMyGroupListView(Context context, String tag) {
		super(context);
		this.context = context;
		this.tag = tag;
		LayoutInflater.from(context).inflate(R.layout.float_group_list_view,
				this);
		// The preference key is built from the tag, e.g. tag "abc" reads "top==abc", and "-1"
		// comes back when nothing is stored.
		topFlag = PreferenceUtils.getStringValue("top==" + tag, "-1");
		// The subscription starts before the first load. onAttachedToWindow registers the same
		// action again, and onDetachedFromWindow removes it.
		NotifyCenter.getInstance().register(
				"com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
		// Views must be looked up before loadGroups, because the load task is handed
		// loadingLayout.
		initViews();
		loadGroups();
	}

	private void initViews() {
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		headerLayout.setVisibility(View.VISIBLE);
		cancelText = (TextView) findViewById(R.id.cancel_text);
		cancelText.setText(context.getString(R.string.text_back));
		cancelText.setOnClickListener(this);
		closeButton = (ImageView) findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);

		groupListView = (ListView) findViewById(R.id.list_view);
		groupListView.setOnItemClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		emptyIcon = (ImageView) findViewById(R.id.empty_icon);
		emptyText = (TextView) findViewById(R.id.empty_text);
		emptyLayout.setOnClickListener(this);

		addButton = (ImageView) findViewById(R.id.add_button);
		// The add button's drawable and visibility are set here because the inflated layout is
		// shared with other panels.
		addButton.setBackgroundResource(R.drawable.window_add);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(this);
	}

	private void loadGroups() {
		// Hands this view, the context and the loading overlay to a new GroupListLoadTask run
		// through AsyncUtils; the false flag is passed through unchanged.
		AsyncUtils.execute(new GroupListLoadTask(this, context, loadingLayout,
				false));
	}

	/**
	 * Builds a new adapter on every call instead of updating the old one, so a reload replaces the
	 * whole list.
	 */
	final void bindAdapter() {
		adapter = new GroupChatListAdapter(groups, context, true);
		groupListView.setAdapter(adapter);
	}

	protected void updateEmptyView() {
		// Connectivity is checked at call time: with a network the empty view says there are no
		// groups, and without one it shows the network error, which the empty_layout case in
		// onClick turns into a retry.
		if (CommonUtility.isNetworkAvailable(context)) {
			emptyIcon.setBackgroundResource(R.drawable.em_blank_avatar);
			emptyText.setText(context.getString(R.string.text_no_group));
		} else {
			emptyIcon.setBackgroundResource(R.drawable.em_net_error_icon);
			emptyText.setText(context.getString(R.string.text_net_error));
			emptyLayout.setOnClickListener(this);
		}
		// The ListView shows emptyLayout only while its adapter has no items.
		groupListView.setEmptyView(emptyLayout);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Pairs with the unregister in onDetachedFromWindow, so a panel that is re-attached
		// reloads on renames again.
		NotifyCenter.getInstance().register(
				"com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
	}

	/**
	 * A window taken off the screen stops reloading on renames until it is shown again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		NotifyCenter.getInstance().unregister(
				"com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME", this);
		super.onDetachedFromWindow();
	}

	@Override
	public void notify(String action, Object param) {
		// Any other action is ignored, and param is not read; a rename just triggers a full
		// reload.
		if ("com.fenvelio.gamestrategy.notify.NotifyConstant.CHANGE_GROUP_NAME".equals(action)) {
			loadGroups();
		}
	}

	@Override
	public void onClick(View v) {
		// cancel_text removes the big window with the true flag. close_button removes it with
		// false and then opens the small guide window for the tag. add_button opens the
		// create-group window, and the empty view retries the load.
		switch (v.getId()) {
			case R.id.cancel_text:
				FriendsWindowManager.removeBigWindow(context,
						FriendsWindowManager.GROUP_LIST_VIEW, true, false);
				break;
			case R.id.close_button :
				FriendsWindowManager.removeBigWindow(context,
						FriendsWindowManager.GROUP_LIST_VIEW, false, false);
				GuideWindowManager.createSmallWindow(context, tag);
				break;
			case R.id.add_button:
				FriendsWindowManager.createBigWindow(context, tag, "", "", "", "", FriendsWindowManager.CREATE_GROUP_VIEW,
						true);
				break;
			case R.id.empty_layout:
				loadGroups();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
