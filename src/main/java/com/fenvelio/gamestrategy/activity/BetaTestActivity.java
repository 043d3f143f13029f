/*
 * A fragment that lists beta-test entries, held as Evaluation items, in a DropDownListView with
 * pull-to-refresh and load-more. Each load is a BetaTestLoadTask given 3 and the current page, and
 * the task is kept so it can be cancelled when the view is destroyed. The loadingMore flag blocks
 * a new load from the list listeners while set, and this class never resets it. A row tap opens
 * InfoDetailWebActivity for a result; the likes sent back replace that row's count.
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

public class BetaTestActivity extends BaseFrament implements AdapterView.OnItemClickListener, DropDownListView.IXListViewListener {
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
		// Only the first page gets the loading layout; later pages pass null. page is not
		// incremented in this method.
		loadTask = new BetaTestLoadTask(this, getActivity(), 1 == page ? loadingLayout : null, false, 3, page);
		AsyncUtils.execute(loadTask);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        // A RESULT_OK for request 100 copies the returned likes into evaluations at mPosition,
        // both extras defaulting to 0, then redraws the list. mPosition is already the data index,
        // not the list position.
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

	@Override
	public void onDestroyView() {
		// Stops an unfinished load, with interruption allowed, before the view goes away.
		if(loadTask!=null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		super.onDestroyView();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped and the others shift down by one, so tapping list position 1 opens
		// evaluations.get(0). The position is sent as mPosition so the result can find the same
		// item.
		if (position > 0) {
			position--;
			Intent it = new Intent(getActivity(), InfoDetailWebActivity.class);
			it.putExtra("url", evaluations.get(position).getContent());
			it.putExtra("title", getString(R.string.text_betatest));
			it.putExtra("favTitle", evaluations.get(position).getTitle());
			it.putExtra("type", GameInfoActivity.TAB_KEY_BETA);
			it.putExtra("id", evaluations.get(position).getId() + "");
			it.putExtra("like", evaluations.get(position).getLikes());
			it.putExtra("mPosition", position);
			startActivityForResult(it, 100);
			
		}
	}

	@Override
	public void onLoadMore() {
		// Uses whatever page is current; does nothing while loadingMore is set.
		if(!loadingMore) {
			loadingMore = true;
			loadData();
		}
	}

	@Override
	public void onRefresh() {
		// Sets page back to 1, so the loading layout is shown again, unless a load is already
		// flagged.
		if(!loadingMore) {
			loadingMore = true;
			page=1;
			loadData();
		}
	}

}
