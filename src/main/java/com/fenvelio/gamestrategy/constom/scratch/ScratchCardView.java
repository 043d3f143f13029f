/*
 * Builds a scratch card: a container of the given width and height holds a centered text label,
 * and a ScratchSurfaceView of the same size sits over it. The scratch layer gets a light gray
 * cover right after it is added, and its scratch events go to the listener passed in.
 */
package com.fenvelio.gamestrategy.constom.scratch;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;

/**
 * 刮刮卡控件
 */
public class ScratchCardView extends RelativeLayout {
	
	/** 上下文*/
	Context context;
	
	ScratchSurfaceView scratchView;
	
	RelativeLayout container;
	
	public ScratchCardView(Context con,String text,int width,int height,IScratchListener scratchListener) {
		super(con);
		this.context=con;
		container = new RelativeLayout(context);
		
		TextView textView = new TextView(context);
		textView.setTextSize(18);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setTextSize(24);
		container.addView(textView);
		
		scratchView = new ScratchSurfaceView(context, width*height, scratchListener);
		// Added after the label, so the scratch layer is drawn over the text and hides it until it
		// is scratched away.
		container.addView(scratchView);
		
		this.addView(container);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
		container.setId(100001);
		container.setLayoutParams(params);
		textView.setLayoutParams(params);
		scratchView.setLayoutParams(params);
		
		textView.setText(text);
		scratchView.initScratchCard(Color.parseColor("#d3d3d3"),30,10);
	}
}
