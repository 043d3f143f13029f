/*
 * Shows the user's favorite guides as a list fragment. The first onCreateView inflates the layout
 * and calls loadData, which reads every favorite guide from FavoriteDao, wraps the list in a new
 * FavGuideListAdapter and sets up the empty view. The list also reloads when the empty view is
 * tapped and on any activity result. MyFavListActivity reads the public guides and adapter fields
 * to decide whether to load again, and onDestroyView clears and nulls guides.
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
import com.fenvelio.gamestrategy.adapter.FavGuideListAdapter;
import com.fenvelio.gamestrategy.bean.Guide;
import com.fenvelio.gamestrategy.database.FavoriteDao;

import java.util.List;

public class MyFavGuideActivity extends BaseFrament {
    private View rootView;
    private RelativeLayout loadingLayout;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    public FavGuideListAdapter adapter;

    /**
     * Null until the first loadData and again after onDestroyView; the host activity treats null
     * as a sign that the page must be loaded again.
     */
    public List<Guide> guides;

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
        // A fresh adapter is built on each load instead of refreshing the old one, so it always
        // wraps the list just fetched.
        adapter = new FavGuideListAdapter(MyFavGuideActivity.this, getActivity(), guides, false);
        listView.setAdapter(adapter);
    }

    public void loadData() {
        try {
            guides = FavoriteDao.getInstance().getAllFavoriteGuides();

            bindAdapter();
            updateEmptyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void updateEmptyView() {
        emptyImage.setBackgroundResource(R.drawable.logo);
        emptyText.setText(getString(R.string.list_empty));
        listView.setEmptyView(emptyLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept on the instance, so inflation and the first load run once; later calls
        // return the same view without reloading.
        if (rootView == null) {
            try {
                initViews(inflater, container);
                loadData();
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
        // Reloads whatever requestCode or resultCode came back, so favorites changed on another
        // screen show up here.
        loadData();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        if (null != guides) {
            // Clearing empties the list the adapter still refers to, and nulling it makes the host
            // reload when this page is next selected.
            guides.clear();
            guides = null;
        }
        super.onDestroyView();
    }
}
