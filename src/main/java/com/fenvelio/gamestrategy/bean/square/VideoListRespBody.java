/*
 * Response body extending Body with one list of GameVideo items, the same type that SquareRespBody
 * uses for its videos.
 */
package com.fenvelio.gamestrategy.bean.square;

import com.fenvelio.gamestrategy.bean.Body;

import java.util.List;

/**
 * 视频列表（video/list）的回答。
 */
public class VideoListRespBody extends Body {
	private List<GameVideo> videos; // 视频

	public List<GameVideo> getVideos() {
		return videos;
	}

	public void setVideos(List<GameVideo> videos) {
		this.videos = videos;
	}
}
