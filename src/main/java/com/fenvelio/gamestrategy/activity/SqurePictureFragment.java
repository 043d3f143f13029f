/*
 * Shows one picture-set page in the square banner. newInstance stores a ParentPicture in the
 * arguments under extra_data, and onCreateView reads it back to set the title and load the cover.
 * Tapping the cover opens PictureListActivity.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.square.ParentPicture;
import com.fenvelio.gamestrategy.util.ImageUtils;

/**
 * 广场图集横幅的一页：图集封面和标题，点击打开图集列表。
 */
public class SqurePictureFragment extends BaseFrament {

	public static SqurePictureFragment newInstance(ParentPicture picture) {
		SqurePictureFragment fragment = new SqurePictureFragment();
		Bundle bundle = new Bundle();
		// The picture goes in the argument bundle, which the system restores when it recreates the
		// fragment, so ParentPicture must be Serializable.
		bundle.putSerializable("extra_data", picture);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments are read without a null check, so the fragment must be created through
		// newInstance.
		ParentPicture picture = (ParentPicture) getArguments().getSerializable("extra_data");
		View rootView = inflater.inflate(R.layout.squre_picture_item, container, false);
		ImageView coverView = (ImageView) rootView.findViewById(R.id.squre_picture_iv);
		TextView titleView = (TextView) rootView.findViewById(R.id.squre_picture_title);
		titleView.setText(picture.getTitle());
		ImageUtils.with(getActivity()).loadImage(picture.getCoverimg(), coverView, R.drawable.default_card, 0.0f);
		coverView.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.squre_picture_iv) {
			startActivity(new Intent(getActivity(), PictureListActivity.class));
		}
		super.onClick(v);
	}
}
