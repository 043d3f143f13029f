/*
 * A long press on a circle row opens the activity's options dialog for that position. Returning
 * true consumes the event, so no ordinary item click follows.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;
import android.widget.AdapterView;

class GameCircleItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final GameCircleActivity activity;

    GameCircleItemLongClickListener(GameCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        activity.showOptionsDialog(position);
        return true;
    }

}
