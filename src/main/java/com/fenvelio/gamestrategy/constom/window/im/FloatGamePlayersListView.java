/*
 * Shows the players of the current game in a floating window and loads more pages as the list is
 * scrolled to its end. The constructor reads the current-window preference into topValue, wires
 * the views and loads page 1 with GamePlayersListTask. That task gets topValue as an int, -1, the
 * page and whether to append. setViewData either builds a new adapter over users or appends users
 * to the existing one, then turns on the scroll listener. onScroll uses hasMore as a one-shot
 * gate, so each time the end is reached it starts at most one request until hasMore is set again.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.PlayGamePersonsListAdapter;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.FriendsWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.util.List;

@SuppressLint("NewApi")
public class FloatGamePlayersListView extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener  {

    private RelativeLayout loadingLayout;
    private RelativeLayout searchLayout;
    private ListView listView;

    private ImageView closeButton;
    private TextView titleView;

    private ImageView clearButton;
    private EditText searchInput;
    private ImageView searchButton;

    /**
     * Current-window value read from preference "top==" + key, or "-1" when absent; every request
     * parses it with Integer.valueOf.
     */
    private String topValue; // 当前微窗口

    private PlayGamePersonsListAdapter adapter;

    Context context;
    private String key;
    /**
     * True when another page may be fetched; onScroll clears it before requesting.
     */
    protected boolean hasMore;
    /**
     * Page to request; loadPlayers resets it to 1 for a fresh load and leaves it unchanged when
     * appending.
     */
    int page; // 请求用户列表分页信息
    protected List<SimpleUser> users;

    public FloatGamePlayersListView(Context context, String key) {
        super(context);
        this.context = context;
        this.key = key;
        inflate(context, R.layout.activity_game_persons_list, this);

        // 当前微窗口
        topValue = PreferenceUtils.getStringValue("top==" + key, "-1");

        initViews();

        loadPlayers(false);

    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.persons_list);
        titleView = (TextView) findViewById(R.id.cancel);
        titleView.setText("本游戏玩家");
        titleView.setOnClickListener(this);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        searchLayout.setVisibility(View.GONE);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_view);
        clearButton = (ImageView) findViewById(R.id.search_clear);
        searchButton = (ImageView) findViewById(R.id.button);
        searchInput = (EditText) findViewById(R.id.search_src_text);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        searchInput.setOnFocusChangeListener(this);
    }

    /**
     * A fresh load (isAdd false) restarts at page 1, and an append sends the current page. With no
     * stored value topValue is "-1", so the task gets -1.
     */
    private void loadPlayers(boolean isAdd) {
        if (!isAdd) {
            page = 1;
        }
        // 查询本游戏玩家
        AsyncUtils.execute(new GamePlayersListTask(this, context, loadingLayout,
                        false, Integer.valueOf(topValue), -1, page, isAdd),
                new Void[0]);

    }

    /**
     * isAdd true keeps the current adapter and calls addUsers, so an adapter from an earlier fresh
     * load must already exist; false replaces the adapter and with it the whole list.
     */
    final void setViewData(boolean isAdd) {
        listView.setVisibility(View.VISIBLE);
        if (isAdd) {
            adapter.addUsers(users);
        } else {
            adapter = new PlayGamePersonsListAdapter(users, context, true);
            listView.setAdapter(adapter);
        }
        // The scroll listener is attached only here, after an adapter exists, so paging cannot
        // start before the first page is shown.
        listView.setOnScrollListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // Close removes the players window with the third flag false and reopens the small
                // window for key; cancel passes true and opens nothing.
                FriendsWindowManager.removeBigWindow(context, FriendsWindowManager.GAME_PLAYERS_VIEW, false, false);
                // 创建小微窗口
                GuideWindowManager.createSmallWindow(context, key);
                break;
            case R.id.cancel:
                FriendsWindowManager.removeBigWindow(context, FriendsWindowManager.GAME_PLAYERS_VIEW, true, false);
                break;
            // Reloads from page 1, replacing the list.
            case R.id.empty_rl:
                loadPlayers(false);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The clear button hides when the input loses focus, and on gaining focus it shows only if
        // the input has text.
        if (v == searchInput && !hasFocus) {
            clearButton.setVisibility(View.GONE);
        } else if (v == searchInput && hasFocus && !TextUtils.isEmpty(searchInput.getText())) { // 获得焦点
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // The last row is visible when the first visible index plus the visible count equals the
        // total: showing rows 10 to 19 of 20 gives 10 + 10 = 20.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
            if (hasMore && null != adapter && adapter.getCount() > 0) {
                // Clearing hasMore first stops the repeated onScroll calls that arrive while the
                // request runs from starting more loads.
                hasMore = false;
                loadPlayers(true);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text always hides the clear button; non-empty text shows it only while the input
        // has focus.
        if (TextUtils.isEmpty(searchInput.getText())) {
            clearButton.setVisibility(View.GONE);
        } else if (searchInput.hasFocus()) {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

}
