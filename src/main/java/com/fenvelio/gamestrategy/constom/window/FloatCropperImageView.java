/*
 * Floating window for cropping a screenshot bitmap, then saving and sharing the cropped part. The
 * source bitmap goes into the crop view at construction and is turned 270 degrees when the device
 * is in landscape. Save writes the crop to a PNG named after the current time. It then opens the
 * share picker with that file path, the game's label and the stored top setting. Back returns to
 * the main floating window; minimize shows the small floating window.
 */
package com.fenvelio.gamestrategy.constom.window;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.constom.cropper.CropImageView;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.ShareUtils;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.SetWindowManager;

public class FloatCropperImageView extends LinearLayout implements OnClickListener {

	/** 上下文对象 */
	private Context context;
	
	/** 裁剪图片控件*/
	private CropImageView cropImageView;
	
	private String packageName;
	
	/** 收缩按钮*/
	private ImageView minimizeButton;

	/** 返回键 */
	private TextView backText;

	/** 保存 */
	private TextView saveButton;
	private TextView noticeButton;

	/**裁剪的原图*/
	private Bitmap sourceBitmap;
	
	public FloatCropperImageView(Context con,String packageName,Bitmap source) {
		super(con);
		this.context = con;
		this.packageName = packageName;
		this.sourceBitmap = source;
		LayoutInflater.from(context).inflate(R.layout.float_cropper_image_view,
				this);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		//初始化菜单按钮
		minimizeButton = (ImageView) findViewById(R.id.minimize_button);
		minimizeButton.setVisibility(View.VISIBLE);		
		minimizeButton.setOnClickListener(this);
		
		backText = (TextView) findViewById(R.id.back_textView);
		saveButton = (TextView) findViewById(R.id.save_button);
		noticeButton = (TextView) findViewById(R.id.confirm_button);

		//初始化裁剪图片控件
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		//初始化裁剪图片
		//处理图片方向
		if(sourceBitmap!=null){
			Bitmap bb = sourceBitmap;
			Configuration mConfiguration = context.getResources().getConfiguration(); // 获取设置的配置信息
			int ori = mConfiguration.orientation; // 获取屏幕方向
			if (ori == Configuration.ORIENTATION_LANDSCAPE) {
				// Example: a 1920x1080 landscape capture comes back as 1080x1920 after the quarter
				// turn, because createBitmap sizes the result to the rotated bounds.
				bb = rotateBitmap(sourceBitmap,270);
			}
			cropImageView.setImageBitmap(bb);
		}
		
		backText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		noticeButton.setOnClickListener(this);
	}
	
	 Bitmap rotateBitmap(Bitmap origin, int alpha) {
		int width = origin.getWidth();
		int height = origin.getHeight();
		Matrix matrix = new Matrix();
		// Rotates about the center. createBitmap then moves the result so its bounds start at the
		// origin, and the true filter flag smooths the resampled pixels.
		matrix.setRotate(alpha*1.0f, (float) width / 2, (float) height / 2);
		Bitmap newBM = null;
		try {
			newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
					true);
		} catch (OutOfMemoryError e) {
			newBM = origin;
		}
		// The unrotated original when the rotated copy cannot be allocated, so the crop view
		// always gets an image.
		return newBM;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.minimize_button:
			SetWindowManager.removeBigWindow(context,SetWindowManager.CROP_SCREENSHOT_VIEW,false,false);
			GuideWindowManager.createSmallWindow(context,packageName);
			break;
		case R.id.back_textView:
			// Back closes this window and reopens MAIN_BIG_FLOAT_VIEW.
			SetWindowManager.removeBigWindow(context,SetWindowManager.CROP_SCREENSHOT_VIEW,false,true);
			SetWindowManager.createBigWindow(getContext(), packageName,SetWindowManager.MAIN_BIG_FLOAT_VIEW,false,null);
			break;
		case R.id.confirm_button:
			// 提示图片保存位置
			CommonUtility.showToast(context, "图片已保存到sd卡下的/screen/目录下" );
			break;
		case R.id.save_button:
			//保存裁剪图片并分享
			String filePath = System.currentTimeMillis()+".png";
			CommonUtility.saveBitmap(context,cropImageView.getCroppedImage(),filePath);
			
			PackageManager packageManager = context.getPackageManager();
			// Blank placeholder. The game's label is what gets shared.
			ApplicationInfo applicationInfo = new ApplicationInfo();
			try {
				applicationInfo = packageManager.getApplicationInfo(packageName, 0);
			} catch (Exception e) {
			}
			
			// The top setting is read again from preferences on each share, keyed "top==" plus the
			// package name, or "-1" when unset.
			ShareUtils.showSelectView(context, this, 1, CommonUtility.getAppDownPath(context)+filePath,String.valueOf(packageManager.getApplicationLabel(applicationInfo)),PreferenceUtils.getStringValue("top=="+packageName, "-1"));
			break;
		}
	}
}
