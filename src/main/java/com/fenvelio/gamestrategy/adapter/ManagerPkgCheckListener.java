/*
 * Per-package checkbox handler: on click it records the checkbox's state for its InstalledPkgs
 * entry in GlobalApplication.pkgSelectMap and also persists it as a boolean preference keyed by
 * the package name, so the two stores stay in step.
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class ManagerPkgCheckListener implements View.OnClickListener {
    final FloatManagerAdapter adapter;
    final ManagerViewHolder holder;
    final InstalledPkgs pkgInfo;

    ManagerPkgCheckListener(FloatManagerAdapter adapter,
	    ManagerViewHolder holder, InstalledPkgs pkgInfo) {
	this.adapter = adapter;
	this.holder = holder;
	this.pkgInfo = pkgInfo;
    }

    @Override
    public void onClick(View v) {
	// isChecked already reflects the toggle made by this click.
	if (holder.checkBox.isChecked()) {
	    GlobalApplication.pkgSelectMap.put(pkgInfo.getPkg(), true);
	    PreferenceUtils.setBooleanValue(pkgInfo.getPkg(), true);
	} else {
	    GlobalApplication.pkgSelectMap.put(pkgInfo.getPkg(), false);
	    PreferenceUtils.setBooleanValue(pkgInfo.getPkg(), false);
	}
    }

}
