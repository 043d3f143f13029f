/*
 * A fragment that shows a paged list of Evaluation items in a DropDownListView with refresh and
 * load-more. Each load is an EvaluationLoadTask given 5 and the current page. The loadingMore flag
 * stops refresh and load-more from starting a second load while it is set, and nothing here clears
 * it. Tapping a row opens InfoDetailWebActivity for a result, and the like count it sends back is
 * written into the matching item.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.InformationAdapter;
import com.fenvelio.gamestrategy.bean.evaluation.Evaluation;
import com.fenvelio.gamestrategy.task.EvaluationReqTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.List;

public class AnnouncementActivity extends BaseFrament implements  AdapterView.OnItemClickListener, DropDownListView.IXListViewListener {
	public List<Evaluation> evaluations;
	public InformationAdapter informationAdapter;
	DropDownListView	listView;
	boolean loadingMore;
	int page = 1;
	private EvaluationReqTask loadTask;
	private View	rootView;
	private RelativeLayout loadingLayout;
	RelativeLayout retryLayout;
	private ImageView retryIcon;
	private TextView retryText;
	
	private void initViews() {
		listView = (DropDownListView) rootView.findViewById(R.id.information_list);
		listView.setOnBottomStyle(true);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);

		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.layout_common_loading);

		retryLayout = (RelativeLayout) rootView.findViewById(R.id.layout_common_empty);
		retryIcon = (ImageView) rootView.findViewById(R.id.icon_common_empty);
		retryText = (TextView) rootView.findViewById(R.id.text_common_empty);
		retryLayout.setOnClickListener(this);

		if (CommonUtility.isNetworkAvailable(getActivity())) {
			retryIcon.setBackgroundResource(R.drawable.img_refresh);
			retryText.setText(getString(R.string.text_tip_retry));
		} else {
			retryIcon.setBackgroundResource(R.drawable.img_network);
			retryText.setText(getString(R.string.text_network_error));
		}
	}
	
	public void loadData() {
		// Passes loadingLayout only when page is 1 and null for later pages. page is not advanced
		// here; onRefresh resets it to 1 before calling.
		loadTask = new EvaluationLoadTask(this, getActivity(), 1 == page ? loadingLayout : null, false, 5, page);
		AsyncUtils.execute(loadTask);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        // On RESULT_OK for request 100, the mPosition and likes extras update that item's like
        // count, both defaulting to 0 if absent. mPosition indexes evaluations directly, because
        // onItemClick sent the position after it was decremented.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    int mPosition = data.getIntExtra("mPosition", 0);
                    int likes = data.getIntExtra("likes", 0);
                    evaluations.get(mPosition).setLikes(likes);
                    informationAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_common_empty:
			loadData();
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.activity_infomation, container,false);
		initViews();
		return rootView;
	}

	/**
	 * Cancels the load tied to this view, with interruption allowed, before the view is torn down.
	 */
	@Override
	public void onDestroyView() {
		if(loadTask!=null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		super.onDestroyView();
	}
	
	/**
	 * Position 0 is treated as a row before the data and ignored; list position 3 opens
	 * evaluations.get(2). The id is sent as a string, and the current likes are sent so the detail
	 * screen can return an updated count.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position > 0) {
			position--;
			Intent it = new Intent(getActivity(), InfoDetailWebActivity.class);
			it.putExtra("url", evaluations.get(position).getContent());
			it.putExtra("title", getString(R.string.text_evaluation));
			it.putExtra("type", GameInfoActivity.TAB_KEY_ANNOUNCE);
			it.putExtra("id", evaluations.get(position).getId() + "");
			it.putExtra("like", evaluations.get(position).getLikes());
			it.putExtra("favTitle", evaluations.get(position).getTitle());
			it.putExtra("mPosition", position);
			startActivityForResult(it, 100);
		}
	}

	/**
	 * Loads the current page; while loadingMore is set, further calls do nothing.
	 */
	@Override
	public void onLoadMore() {
		if(!loadingMore) {
			loadingMore = true;
			loadData();
		}
	}

	/**
	 * Resets page to 1 before loading, so the loading layout is passed to the task; ignored while
	 * loadingMore is set.
	 */
	@Override
	public void onRefresh() {
		if(!loadingMore) {
			loadingMore = true;
			page=1;
			loadData();
		}
	}

}
