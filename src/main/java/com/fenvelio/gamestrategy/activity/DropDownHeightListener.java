/*
 * After the first global layout, when sizes are measured, records the header content's height as
 * the list's trigger height. It then unregisters itself so it runs only once.
 */
package com.fenvelio.gamestrategy.activity;

import android.view.ViewTreeObserver;

class DropDownHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final DropDownListView listView;

    DropDownHeightListener(DropDownListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.triggerHeight = listView.headerContent.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
