/*
 * Loads the guides of one board in the floating game column view. The board index given at
 * construction picks which board of the view's already loaded page receives the guides, and that
 * board is then redrawn. Other statuses show the server message, and 901 also clears the stored
 * session and login flag.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuideListRespBody;
import com.fenvelio.gamestrategy.config.ConfigKeys;
import com.fenvelio.gamestrategy.task.GuideListRequestTask;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class FloatGuideListRequestTask extends GuideListRequestTask{

    final FloatGameColumnView columnView;
    /**
     * Position in pageResp's board list; it must be in range when the reply arrives, because
     * get(boardIndex) is called with it.
     */
    final int boardIndex;

    FloatGuideListRequestTask(FloatGameColumnView view, Context context,
                              View rootView, boolean check_login, String boardId, String msg, int position) {
        super(context, rootView, check_login, boardId, msg);
        columnView = view;
        boardIndex = position;
    }

    @Override
    public void onPost(boolean requestSuccess, Data<GuideListRespBody> data, String msg) {
        super.onPost(requestSuccess, data, msg);
        if (requestSuccess) {
            if (200 == data.getHead().getSt()) {
                GuideListRespBody body = data.getBody();
                // Relies on pageResp having been filled by an earlier column page reply.
                columnView.pageResp.getBoards().get(boardIndex).setGuides(body.getGuides());
                columnView.setViewData(boardIndex);
            } else {
                if (901 == data.getHead().getSt()) {
                    PreferenceUtils.setStringValue(ConfigKeys.LOGIN_SESSION_KEY, "");
                    PreferenceUtils.setBooleanValue("hasLogin", false);
                }
                CommonUtility.showToast(columnView.context, data.getHead().getMsg());
            }
        }
        columnView.updateEmptyState();
    }
}
