/*
 * Shows the user's favorite evaluations in a list fragment backed by FavoriteDao. Unlike the guide
 * tab, onCreateView only inflates and wires the views. Data loads when MyFavListActivity selects
 * this page and finds evaluations null or the adapter empty, when the empty view is tapped, or on
 * any activity result. Each load replaces the list and builds a new FavInfoAdapter, and
 * onDestroyView clears and nulls the list so the next selection loads it again.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.FavInfoAdapter;
import com.fenvelio.gamestrategy.bean.evaluation.Evaluation;
import com.fenvelio.gamestrategy.database.FavoriteDao;

import java.util.List;

public class MyFavInfoActivity extends BaseFrament {
    private View rootView;
    private RelativeLayout loadingLayout;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    public FavInfoAdapter adapter;

    /**
     * Public so the host activity can test it for null before deciding to call loadData.
     */
    public List<Evaluation> evaluations;

    protected int page = 1;

    private ListView listView;

    private void initViews(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_gift, container, false);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);

        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
        emptyImage = (ImageView) rootView.findViewById(R.id.empy_image);
        emptyText = (TextView) rootView.findViewById(R.id.empy_text);
        emptyLayout.setOnClickListener(this);
    }

    private void bindAdapter() {
        adapter = new FavInfoAdapter(MyFavInfoActivity.this, getActivity(), evaluations);
        listView.setAdapter(adapter);
    }

    public void loadData() {
        // There is no exception handling here, so a failing query reaches whichever caller
        // triggered the load: a click, a page change or an activity result.
        evaluations = FavoriteDao.getInstance().getFavoriteEvaluations();
        bindAdapter();
        updateEmptyView();
    }

    protected void updateEmptyView() {
        emptyImage.setBackgroundResource(R.drawable.logo);
        emptyText.setText(getString(R.string.list_info_empty));
        // With the empty view set, the ListView hides itself and shows emptyLayout while the
        // adapter has no items; tapping that layout reloads through onClick.
        listView.setEmptyView(emptyLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            try {
                // No data is loaded here, so adapter stays null until the page is first selected;
                // the host checks evaluations for null first and never reads that null adapter.
                initViews(inflater, container);
            } catch (Exception e) {
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_layout:
                loadData();
                break;
        }
        super.onClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        loadData();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        if (null != evaluations) {
            evaluations.clear();
            evaluations = null;
        }
        super.onDestroyView();
    }
}
