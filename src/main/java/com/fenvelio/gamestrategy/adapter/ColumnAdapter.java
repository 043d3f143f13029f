package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvelio.gamestrategy.bean.GuideBoard;

import java.util.List;

/**
 * 专栏的版块列表：每行一个版块标题及其攻略篇数。
 */
public class ColumnAdapter extends BaseAdapter {

	private Context context;
	private List<GuideBoard> boards;
	/** 是否在悬浮窗中显示 */
	private boolean isFloat;

	/**
	 * gameId、columnTitle、columnId标明所属游戏和专栏，列表只显示版块。
	 */
	public ColumnAdapter(Context context, List<GuideBoard> boards, String gameId,
			String columnTitle, boolean isFloat, String columnId) {
		this.context = context;
		this.boards = boards;
		this.isFloat = isFloat;
	}

	@Override
	public int getCount() {
		return boards == null ? 0 : boards.size();
	}

	@Override
	public Object getItem(int position) {
		return boards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView titleView;
		if (convertView instanceof TextView) {
			titleView = (TextView) convertView;
		} else {
			titleView = new TextView(context);
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			titleView.setPadding(padding, padding, padding, padding);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isFloat ? 14 : 16);
		}
		GuideBoard board = boards.get(position);
		int guideCount = board.getGuides() == null ? 0 : board.getGuides().size();
		titleView.setText(board.getTitle() + "（" + guideCount + "篇）");
		return titleView;
	}
}
