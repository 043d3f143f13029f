/*
 * Lists the user's gift packs with a multi-select delete mode. DeleteGiftsTask serves both to load
 * and to delete: onCreate and a tap on the empty view call deletePacks with null, while the bottom
 * bar sends the selected ids. Selection lives in the static selectMode flag and the selectedIds
 * map, keyed by pack id as a string, so it outlives this activity and is reset on exit through the
 * back text or the back key. The action button enters select mode, then switches between selecting
 * every pack and clearing the selection.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.MyGiftAdapter;
import com.fenvelio.gamestrategy.bean.Pack;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGiftActivity extends BaseActivity {
    private RelativeLayout topBar;
    private Button actionButton;
    private TextView titleText;

    private RelativeLayout bottomBar;
    private TextView bottomText;

    private RelativeLayout loadingLayout;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private ListView listView;

    private MyGiftAdapter adapter;

    private boolean firstLoad = true;

    /**
     * Static and public, so these values stay with the class between instances; a new instance
     * starts with whatever state the last one left unless it was reset.
     */
    public static boolean selectMode;
    public static HashMap<String, Boolean> selectedIds = new HashMap<>();

    List<Pack> packs;

    private void initViews() {
        listView = (ListView) findViewById(R.id.list_view);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        topBar.setVisibility(View.VISIBLE);
        actionButton = (Button) findViewById(R.id.action_button);
        actionButton.setText(getString(R.string.cancel));
        actionButton.setOnClickListener(this);
        actionButton.setVisibility(View.GONE);

        titleText = (TextView) findViewById(R.id.action_text);
        titleText.setOnClickListener(this);
        titleText.setText(getString(R.string.user_my_gold));
        CommonUtility.setBackImg(this, titleText);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);

        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar_3);
        bottomText = (TextView) findViewById(R.id.right_text);
        bottomBar.setOnClickListener(this);

        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        emptyImage = (ImageView) findViewById(R.id.empy_image);
        emptyText = (TextView) findViewById(R.id.empy_text);
    }

    final void bindAdapter() {
        adapter = new MyGiftAdapter(this, packs, bottomText);
        listView.setAdapter(adapter);
        // Only a non-null empty list hides the action button and resets the bottom label; a null
        // list takes the else branch and shows the button.
        if (packs != null && packs.size() == 0) {
            bottomText.setText(getString(R.string.delete_string));
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    protected void updateEmptyState() {
        // The retry tap is attached in both branches.
        if (CommonUtility.isNetworkAvailable(this)) {
            emptyImage.setBackgroundResource(R.drawable.logo);
            emptyText.setText(getString(R.string.no_data_retry));
            emptyLayout.setOnClickListener(this);
        } else {
            emptyImage.setBackgroundResource(R.drawable.no_net);
            emptyText.setText(getString(R.string.no_net_retry));
            emptyLayout.setOnClickListener(this);
        }
        listView.setEmptyView(emptyLayout);
    }

    public void updateActionButton(int count) {
        // In select mode the label offers all_cancel when the count equals the number selected,
        // otherwise all_select. With 3 items, 3 selected gives all_cancel and 2 gives all_select;
        // with 0 items and none selected, 0 equals 0 and all_cancel shows.
        if (selectMode && selectedIds != null) {
            if (count == selectedIds.size()) {
                actionButton.setText(getString(R.string.all_cancel));
            } else {
                actionButton.setText(getString(R.string.all_select));
            }
        } else {
            actionButton.setText(getString(R.string.cancel));
        }
    }

    public void deletePacks(List<Pack> ids) {
        if (null != ids && ids.size() > 0) {
            // A non-empty delete stores 25 under key 5 in the shared sort-order map; the key is
            // removed when the user leaves through the back text or the back key outside select
            // mode.
            GlobalApplication.sortOrderMap.put(5, 25);
        }
        AsyncUtils.execute(new DeleteGiftsTask(this, this, loadingLayout, false, ids), new Void[0]);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_layout:
                deletePacks(null);
                break;
            case R.id.action_button:
                if (!selectMode) {
                    selectMode = true;
                    actionButton.setText(R.string.all_select);
                    bottomBar.setVisibility(View.VISIBLE);
                    if (null != adapter)
                        adapter.notifyDataSetChanged();
                } else {
                    // The button's current label decides the action: all_select marks every pack
                    // id, and any other label clears the selection and recomputes the label.
                    if (getString(R.string.all_select).equals(actionButton.getText())) {
                        for (int i = 0; packs != null && i < packs.size(); i++) {
                            selectedIds.put("" + packs.get(i).getId(), true);
                        }
                    } else {
                        selectedIds.clear();
                        updateActionButton(adapter.getCount());
                    }
                    bottomBar.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.bottom_bar_3:
                // Every key in selectedIds is sent, whatever its Boolean value, and each Pack
                // built here carries only the id.
                if (null == selectedIds || selectedIds.size() <= 0) {
                    CommonUtility.showToast(this, getString(R.string.no_select_info));
                } else {
                    List<Pack> ids = new ArrayList<Pack>();
                    for (Map.Entry<String, Boolean> item : selectedIds.entrySet()) {
                        Pack pack = new Pack();
                        pack.setId(item.getKey().toString());
                        ids.add(pack);
                    }
                    deletePacks(ids);
                }
                break;
            case R.id.action_text:
                // The static selection is reset before finishing so that a later instance does not
                // open in select mode.
                selectedIds.clear();
                selectMode = false;
                GlobalApplication.sortOrderMap.remove(5);
                finish();
                break;
        }
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are found and the first load is started before super.onCreate runs.
        setContentView(R.layout.fragment_gift);
        initViews();
        deletePacks(null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            selectedIds.clear();
            // The selection is cleared in both branches. In select mode the back key only leaves
            // select mode, and skipping super.onKeyDown keeps the activity open; outside select
            // mode the sort-order entry is dropped and the default back handling runs.
            if (selectMode) {
                selectMode = false;
                actionButton.setText(R.string.cancel);
                bottomBar.setVisibility(View.GONE);
                if (null != adapter)
                    adapter.notifyDataSetChanged();
                return false;
            } else {
                GlobalApplication.sortOrderMap.remove(5);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
