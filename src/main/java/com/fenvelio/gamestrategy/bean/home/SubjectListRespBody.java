/*
 * Response body for one page of subjects; hasMore starts false, so if it is never set the caller
 * treats the current page as the last.
 */
package com.fenvelio.gamestrategy.bean.home;

import com.fenvelio.gamestrategy.bean.Body;

import java.util.List;

/**
 * 专题列表响应体
 */
public class SubjectListRespBody extends Body {
	private List<Subjects> subjects; // 专题列表
	private boolean hasMore; // 是否还有下一页

	public List<Subjects> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<Subjects> subjects) {
		this.subjects = subjects;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
