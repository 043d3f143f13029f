/*
 * Fragment that shows a game's guides one board at a time, with a dialog grid for picking another
 * board. The host calls loadGuides, which stores the game fields and starts a GuideLoadTask, and
 * the public pageResp holds the boards. showBoard binds one board's guides and title to the list,
 * and showing board 0 also builds the board picker that showSelectDialog later places in its
 * dialog. Picking a board shows it at once if its guides are present, or starts a BoardGuideTask
 * for it.
 */
package com.fenvelio.gamestrategy.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GuideListAdapter;
import com.fenvelio.gamestrategy.adapter.SelectColumnsAdapter;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.task.GameColumnRequestTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;

/**
 * Guide list page, grouped by board.
 */
@SuppressLint("ValidFragment")
public class GameGuideListActivity extends BaseFrament implements
		AdapterView.OnItemClickListener {
	private View rootView;
	private LinearLayout sliderPanel;
	private ListView guideList;
	private GuideListAdapter guideAdapter;
	private TextView boardTitle;
	private RelativeLayout loadingLayout;
	private RelativeLayout emptyView;
	private ImageView emptyIcon;
	private TextView emptyText;
	private String gameId;
	private String appName;
	private String packageName;

	/**
	 * Boards with their guides, read by showBoard, the picker and onActivityResult; the host
	 * checks it for null before calling loadGuides.
	 */
	public GuidePageRespBody pageResp;
	private Dialog selectDialog;
	private View selectView;
	private GridView columnGrid;
	private ImageView closeButton;
	/**
	 * Index of the board last passed to showBoard; onActivityResult uses it to find the guide
	 * whose likes changed.
	 */
	private int currentBoard;

	/**
	 * Only the GuideLoadTask from loadGuides is kept here, so it is the one task cancelled in
	 * onDestroyView.
	 */
	private GameColumnRequestTask requestTask;

	private void requestBoardGuides(int currentBoard, String boardId) {
		BoardGuideTask bgTask = new BoardGuideTask(this,getActivity(),loadingLayout,false,gameId,boardId,currentBoard);
		AsyncUtils.execute(bgTask);
	}

	private void initView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.activity_game_guide_list_layout,
				container, false);
		guideList = (ListView) rootView.findViewById(R.id.guide_list);
		guideList.setOnTouchListener(new GuideListTouchListener(this));
		sliderPanel = (LinearLayout) rootView.findViewById(R.id.slider_panel);
		sliderPanel.setOnClickListener(this);
		boardTitle = (TextView) rootView
				.findViewById(R.id.guide_board_name_text);

		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.progress_layout);
		
		emptyView = (RelativeLayout)rootView.findViewById(R.id.tipLayout);
		emptyIcon = (ImageView)rootView.findViewById(R.id.tipIcon);
		emptyText = (TextView)rootView.findViewById(R.id.tipText);
		emptyView.setOnClickListener(this);
	}

	/**
	 * Builds the picker from pageResp's boards, so a tapped cell's grid position is used as the
	 * board index in onItemClick.
	 */
	private void initColumnSelector() {
		selectView = View.inflate(getActivity(),
				R.layout.guides_select_column_dialog, null);
		columnGrid = (GridView) selectView.findViewById(R.id.guide_columns);
		closeButton = (ImageView) selectView.findViewById(R.id.dialog_close_btn);
		SelectColumnsAdapter columnsAdapter = new SelectColumnsAdapter(
				getActivity(), pageResp.getBoards());
		columnGrid.setAdapter(columnsAdapter);
		closeButton.setOnClickListener(this);
		columnGrid.setOnItemClickListener(this);
	}
	
	/**
	 * Picks the empty-list icon and text by network state: with no connection it shows the
	 * connection error, otherwise the no-guides message.
	 */
	protected void updateEmptyState(){
		if(CommonUtility.isNetworkAvailable(getActivity())){
			emptyIcon.setBackgroundResource(R.drawable.image_load_no_list);
			emptyText.setText(getString(R.string.no_guide_list));
		}else{
			emptyIcon.setBackgroundResource(R.drawable.network_link_pic);
			emptyText.setText(getString(R.string.common_net_connect_error));
		}
		guideList.setEmptyView(emptyView);
	}

	protected void showBoard(int boardIndex) {
		currentBoard = boardIndex;
		// currentBoard is updated even when the board list is null, while the list, adapter and
		// title are then left as they were.
		if (pageResp.getBoards() != null) {
			guideAdapter = new GuideListAdapter(this,null, getActivity(), pageResp
					.getBoards().get(boardIndex).getGuides(), false,
					this.packageName, this.gameId, pageResp.getBoards().get(boardIndex).getId(), appName);
			guideList.setAdapter(guideAdapter);
			boardTitle.setText(pageResp.getBoards().get(boardIndex).getTitle());
			// The picker is built when board 0 is shown, and that is the point from which
			// showSelectDialog has a selectView to use.
			if (boardIndex == 0) {
				initColumnSelector();
			}
		}
	}

	public void loadGuides(String gameId, String gameName, String packageName) {
		this.gameId = gameId;
		this.appName = gameName;
		this.packageName = packageName;
		requestTask = new GuideLoadTask(this,getActivity(),
				loadingLayout,false,gameId,true);
		AsyncUtils.execute(requestTask);
	}

	/**
	 * Converts pixels to dp by dividing by densityDpi / 160 and rounding: at 480 dpi the factor is
	 * 3, so 300 px gives 100 dp.
	 */
	public int pxToDp(int px) {
		float density = getResources().getDisplayMetrics().densityDpi;
		int dp = Math.round(px / (density / 160));
		return dp;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.slider_panel:
			showSelectDialog();
			break;
		case R.id.dialog_close_btn:
			selectDialog.dismiss();
			break;
		}
		super.onClick(v);
	}

	public void showSelectDialog() {
		// The dialog is created once around selectView, centred and 80% of the screen width; later
		// taps only show it again.
		if (selectDialog == null) {
			selectDialog = new Dialog(getActivity(), R.style.comDlg);
			selectDialog.setContentView(selectView);
			selectDialog.setCanceledOnTouchOutside(true);
			Window win = selectDialog.getWindow();
			win.setGravity(Gravity.CENTER);

			android.view.WindowManager.LayoutParams lp = win.getAttributes();
			MobileDeviceUtil mob = MobileDeviceUtil
					.getInstance(getActivity().getApplicationContext());
			lp.width = (int) (mob.getScreenWidth() * 0.8);
			win.setAttributes(lp);
		}
		selectDialog.show();
	}

	@SuppressLint("NewApi")
	public void showPanel() {
		// Slides the panel back to its resting place (translation 0) over 300 ms.
		AnimatorSet showPanel = new AnimatorSet();
		showPanel.playTogether(ObjectAnimator.ofFloat(sliderPanel,
				View.TRANSLATION_Y, 0));
		showPanel.setDuration(300);
		showPanel.start();
	}

	@SuppressLint("NewApi")
	public void hidePanel() {
		// Slides the panel down by its own height over 300 ms, moving it out of its resting place.
		AnimatorSet showPanel = new AnimatorSet();
		showPanel.playTogether(ObjectAnimator.ofFloat(sliderPanel,
				View.TRANSLATION_Y, sliderPanel.getHeight()));
		showPanel.setDuration(300);
		showPanel.start();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == getActivity().RESULT_OK) {
			// Request code 100 returns a guide's position in the current board and its new like
			// count, both 0 when missing; the count is written into pageResp and the list is
			// refreshed.
			if (requestCode == 100) {
				int mPosition = data.getIntExtra("mPosition", 0);
				int likes = data.getIntExtra("likes", 0);
				pageResp.getBoards().get(currentBoard).getGuides().get(mPosition).setLikes(likes);
				guideAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and reused when the pager recreates this fragment's view,
		// so the list and its adapter survive.
		if (rootView == null) {
			initView(inflater, container);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		if (requestTask != null) {
			requestTask.cancel(true);
			requestTask = null;
		}
		super.onDestroyView();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The picker dialog is closed before the chosen board is shown or requested.
		if (selectDialog != null && selectDialog.isShowing()) {
			selectDialog.dismiss();
		}
		// A board whose guides are already loaded is shown at once; otherwise its guides are
		// fetched by board id in the background.
		if (pageResp.getBoards().get(position) != null
				&& pageResp.getBoards().get(position).getGuides() != null) {
			showBoard(position);
		} else {
			requestBoardGuides(position, pageResp.getBoards().get(position)
					.getId());
		}
	}
}
