/*
 * Appends pages of game players to the floating player list view and tracks which page to request
 * next. The first successful page creates the list and its adapter, and the adapter is also
 * installed as the scroll listener. Later pages are added to the same list, and the adapter is
 * then notified. Non-200 statuses show the server message, and 901 also clears the stored session
 * and login flag. The base task's onPost runs last.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.adapter.GameCirclePersonListAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.group.GamePlayerListRespBody;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.GamePlayerListReqTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.List;

class FloatGamePlayerListRequestTask extends GamePlayerListReqTask{

    final FloatGamePlayerListView playerListView;

    FloatGamePlayerListRequestTask(FloatGamePlayerListView view, Context context,
                                   View rootView, boolean check_login, int gameId, int pageIndex, int pageSize) {
        super(context, rootView, check_login, gameId, pageIndex, pageSize);
        playerListView = view;
    }

    @Override
    public void onPost(boolean requestSuccess, Data<GamePlayerListRespBody> data, String msg) {
        if (requestSuccess) {
            if (200 == data.getHead().getSt()) {
                List<SimpleUser> userInfos = data.getBody().getUserInfos();
                // A 200 reply without a user list returns at once, leaving the list and pageIndex
                // unchanged and skipping the base onPost below.
                if (userInfos == null) {
                    return;
                }
                // A null players list marks the first page. The fetched list object itself becomes
                // the adapter's backing list, so later addAll calls grow what the adapter shows.
                if (playerListView.players == null) {
                    playerListView.players = userInfos;
                    playerListView.personAdapter = new GameCirclePersonListAdapter(playerListView.players, playerListView.context, true);
                    playerListView.listView.setAdapter(playerListView.personAdapter);
                    playerListView.listView.setOnScrollListener(playerListView.personAdapter);
                } else {
                    playerListView.players.addAll(userInfos);
                    playerListView.personAdapter.notifyDataSetChanged();
                }
                // A page shorter than 40 users sets pageIndex back to 1, while a full page
                // advances it; for example, 40 users at pageIndex 2 gives 3.
                if ((userInfos != null) && (userInfos.size() < 40)) {
                    playerListView.pageIndex = 1;
                } else {
                    playerListView.pageIndex += 1;
                }
            } else {
                if (901 == data.getHead().getSt()) {
                    PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                }
                CommonUtility.showToast(playerListView.context, data.getHead().getMsg());
            }
        }
        super.onPost(requestSuccess, data, msg);
    }

}
