/*
 * Lists installed games in a fragment and refreshes the list when a background task reports
 * through the Observer interface. onCreateView attaches the fragment to TaskManager under a fixed
 * key, builds the view once and keeps it in rootView, and onDestroyView detaches the same key. The
 * adapter reads GlobalApplication.installedPkgs, so update() and onResume only ask it to redraw.
 * update() also hides the loading overlay.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.GameAdapter;
import com.fenvelio.gamestrategy.bean.Observer;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.task.TaskManager;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 本地应用
 */
public class LocalGameActivity extends BaseFrament implements Observer
{
    private View rootView;
    private ListView gameList;
    private RelativeLayout loadingLayout;

    public GameAdapter gameAdapter;

    // 空通知部分
    private RelativeLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;

    private void showLoading()
    {
        // The overlay is shown only while GlobalApplication.initialized is false; update() is what
        // hides it again.
        if(GlobalApplication.initialized)
        {
            return;
        }
        else
        {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView(LayoutInflater inflater, ViewGroup container)
    {
        rootView = inflater.inflate(R.layout.game_category_layout, container, false);
        gameList = (ListView)rootView.findViewById(R.id.apk_list);
        loadingLayout = (RelativeLayout)rootView.findViewById(R.id.loadingLayout);
        // 对应空通知bar
        emptyLayout = (RelativeLayout)rootView.findViewById(R.id.empty);
        emptyIcon = (ImageView)rootView.findViewById(R.id.emptyIcon);
        emptyText = (TextView)rootView.findViewById(R.id.emptyText);

        emptyLayout.setOnClickListener(this);
    }

    private void setupAdapter()
    {
        gameAdapter = new GameAdapter(getActivity(), GlobalApplication.installedPkgs, 0, false,
                gameList, "");
        gameAdapter.addSelfEntry();
        gameList.setAdapter(gameAdapter);
        // The empty notice is chosen once, at setup time. With no network it shows the refresh
        // icon and the no-network text; otherwise it shows the empty icon and the no-data text.
        if(!CommonUtility.isNetworkAvailable(getActivity()))
        {
            emptyIcon.setBackgroundResource(R.drawable.refresh_icon);
            emptyText.setText(getString(R.string.noNetNotice));
        }
        else
        {
            emptyIcon.setBackgroundResource(R.drawable.empty_icon);
            emptyText.setText(getString(R.string.no_data));
            emptyLayout.setOnClickListener(this);
        }
        // The ListView shows emptyLayout in place of the rows whenever the adapter has no items.
        gameList.setEmptyView(emptyLayout);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        TaskManager.getInstance().attachObserver("LoaclGameActivity", this);
        // rootView survives when the fragment's view is recreated, so the views and the adapter
        // are built only on the first call, and later calls return the same view.
        if(rootView == null)
        {
            initView(inflater, container);
            // Both branches create the adapter. The loading overlay is considered only when
            // gamePkgs has entries or no packages are installed.
            if(GlobalApplication.gamePkgs != null && GlobalApplication.gamePkgs.size() > 0
                    || GlobalApplication.installedPkgs.size() == 0)
            {
                setupAdapter();
                showLoading();
            }
            else
            {
                setupAdapter();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        TaskManager.getInstance().detachObserver("LoaclGameActivity");
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        if(gameAdapter != null)
        {
            // On each return to the foreground, the adapter's own entry is added again before the
            // list is redrawn from the shared package list.
            gameAdapter.addSelfEntry();
            gameAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void update(Object... data)
    {
        loadingLayout.setVisibility(View.GONE);
        // Builds the adapter if none exists yet; otherwise it redraws the existing one from the
        // shared package list.
        if(gameAdapter == null)
        {
            setupAdapter();
        }
        else
        {
            gameAdapter.notifyDataSetChanged();
        }
    }
}
