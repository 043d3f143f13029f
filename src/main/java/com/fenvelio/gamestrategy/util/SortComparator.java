/*
 * Compares installed-package records by parsing each update time as a long and reversing the
 * natural order.
 */
package com.fenvelio.gamestrategy.util;

import com.fenvelio.gamestrategy.bean.InstalledPkgs;

import java.util.Comparator;

/**
 * 本地游戏排序：更新时间（秒）新的在前，没有时间的排在最后。
 */
public class SortComparator implements Comparator<InstalledPkgs> {

	@Override
	public int compare(InstalledPkgs a, InstalledPkgs b) {
		long ta = time(a.getUpdateTime());
		long tb = time(b.getUpdateTime());
		// E.g. "200" against "abc" gives 200 and -1, so the result is -1 and the first record
		// sorts first.
		return ta < tb ? 1 : (ta == tb ? 0 : -1);
	}

	private static long time(String updateTime) {
		try {
			return Long.parseLong(updateTime);
		} catch (Exception e) {
			// Null or unparsable times become -1, below any valid non-negative time.
			return -1L;
		}
	}
}
