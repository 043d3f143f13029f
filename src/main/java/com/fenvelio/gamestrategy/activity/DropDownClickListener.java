/*
 * Click handler that asks the drop-down list view to start loading more items.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.View;

class DropDownClickListener implements View.OnClickListener {

    private final DropDownListView listView;

    DropDownClickListener(DropDownListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }

}
