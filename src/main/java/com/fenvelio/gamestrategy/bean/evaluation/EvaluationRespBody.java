/*
 * Extends Body with the BannerInfo carousel list and the Evaluation items of one page; both are
 * held by reference and null until set.
 */
package com.fenvelio.gamestrategy.bean.evaluation;

import com.fenvelio.gamestrategy.bean.Body;
import com.fenvelio.gamestrategy.bean.home.BannerInfo;
import java.util.List;

/**
 * 新游测评响应体
 */
public class EvaluationRespBody extends Body {
	private List<BannerInfo> banners; // 轮播图
	private List<Evaluation> evaluations; // 这一页的资讯

	public List<BannerInfo> getBanners() {
		return banners;
	}

	public void setBanners(List<BannerInfo> banners) {
		this.banners = banners;
	}

	public List<Evaluation> getEvaluations() {
		return evaluations;
	}

	public void setEvaluations(List<Evaluation> evaluations) {
		this.evaluations = evaluations;
	}

}
