/*
 * Adds nothing to PictureDetailImageClickListener, so tapping the row opens the viewer at the same
 * index as tapping its image.
 */
package com.fenvelio.gamestrategy.adapter;

/**
 * 图集详情的整行：与点图片一样打开大图浏览。
 */
class PictureDetailItemClickListener extends PictureDetailImageClickListener {

	PictureDetailItemClickListener(final PictureDetailAdapter adapter, final int position) {
		super(adapter, position);
	}
}
