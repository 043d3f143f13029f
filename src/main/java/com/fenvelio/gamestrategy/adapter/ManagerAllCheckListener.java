/*
 * Select-all handler for the package manager list: after a click it copies the checkbox's new
 * state to every package in GlobalApplication.updatedPkgs, both in the in-memory pkgSelectMap and
 * in boolean preferences keyed by package name, and stores the same value under "homePkg".
 */
package com.fenvelio.gamestrategy.adapter;

import android.view.View;

import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

class ManagerAllCheckListener implements View.OnClickListener {
    final FloatManagerAdapter adapter;
    final ManagerViewHolder holder;

    ManagerAllCheckListener(FloatManagerAdapter adapter,
	    ManagerViewHolder holder) {
	this.adapter = adapter;
	this.holder = holder;
    }

    @Override
    public void onClick(View v) {
	// The checkbox has already toggled when onClick runs, so isChecked gives the new state.
	if (holder.checkBox.isChecked()) {
	    for (int i = 0; i < GlobalApplication.updatedPkgs.size(); i++) {
		GlobalApplication.pkgSelectMap.put(
			GlobalApplication.updatedPkgs.get(i).getPkg(), true);
		PreferenceUtils.setBooleanValue(GlobalApplication.updatedPkgs
			.get(i).getPkg(), true);
	    }
	    PreferenceUtils.setBooleanValue("homePkg", true);
	} else {
	    for (int i = 0; i < GlobalApplication.updatedPkgs.size(); i++) {
		GlobalApplication.pkgSelectMap.put(
			GlobalApplication.updatedPkgs.get(i).getPkg(), false);
		PreferenceUtils.setBooleanValue(GlobalApplication.updatedPkgs
			.get(i).getPkg(), false);
	    }
	    PreferenceUtils.setBooleanValue("homePkg", false);
	}
    }

}
