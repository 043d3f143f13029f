/*
 * Collects a nickname, sex and avatar for the user profile. The avatar comes from the album or
 * camera, goes through the system crop activity at 150 by 150 and is uploaded as JPEG bytes by
 * FileUpload; onActivityResult chains these steps by request codes 1, 2 and 3. Saving checks the
 * nickname's byte length and sends a UserInfo through SaveUserInfoTask.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.util.AndroidUtil;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.FileUpload;
import com.fenvelio.gamestrategy.util.FileUtil;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.PackageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;

public class PerfectInfoActivity extends BaseActivity {
	private TextView skipView;

	private ImageView avatarView;

	private EditText nicknameInput;

	/**
	 * 1 for male, 0 for female; stays 0 until a button is tapped.
	 */
	private int sex = 0;

	private TextView maleView;

	private TextView femaleView;

	/**
	 * Request codes; onActivityResult matches them as the literals 1, 2 and 3.
	 */
	private final int requestAlbum = 1;
	private final int requestCamera = 2;
	private final int requestCrop = 3;

	private final int albumResult = 1;
	private final int cameraResult = 2;

	/**
	 * File the camera writes to, or the picked album file; cropPhoto reads it, so it must be set
	 * before the crop step.
	 */
	private Uri photoUri = null;

	/**
	 * Avatar URL, sent with the profile only when non-empty.
	 */
	String photoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_info_layout);
		skipView = (TextView) findViewById(R.id.tv_save_user_skip);
		avatarView = (ImageView) findViewById(R.id.iv_user_avatar);
		nicknameInput = (EditText) findViewById(R.id.et_user_nickname);
		maleView = (TextView) findViewById(R.id.tv_male_btn);
		femaleView = (TextView) findViewById(R.id.tv_female_btn);
		skipView.setOnClickListener(this);
		findViewById(R.id.ll_top_back).setOnClickListener(this);
		findViewById(R.id.ll_change_avatar).setOnClickListener(this);
		maleView.setOnClickListener(this);
		femaleView.setOnClickListener(this);
		findViewById(R.id.tv_save_user_money).setOnClickListener(this);
	}

	private void showPhotoDialog() {
		String text1 = getString(R.string.info_photo_album);
		String text2 = getString(R.string.info_photo_camera);
		final String[] items = { text1, text2 };
		String title = getString(R.string.info_photo_title);
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setItems(items, new AvatarChoiceListener(this))
				.show();

	}

	/**
	 * 调用相机
	 */
	final void takePhoto() {
		// Both storage checks must pass; either failure shows the same no-camera toast.
		if (AndroidUtil.isSdcardReady()) {
			if (AndroidUtil.isSdcardAvailable()) {
				try {
					Intent cameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// A millisecond timestamp names the file, so each shot gets its own file in
					// the camera folder under the download path.
					String fileName = String.valueOf(System.currentTimeMillis())
							+ ".jpg";
					File file = new File(CommonUtility.getAppDownPath(this)
							+ "camera", fileName);
					FileUtil.createParentDir(file);
					// Kept in photoUri because the camera writes to EXTRA_OUTPUT and the crop step
					// needs that file afterwards.
					photoUri = Uri.fromFile(file);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(cameraIntent, requestCamera);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(PerfectInfoActivity.this,
							R.string.info_no_camera, 0).show();
				}
			} else {
				Toast.makeText(PerfectInfoActivity.this,
						R.string.info_no_have_camera, 0).show();
			}
		} else {
			Toast.makeText(PerfectInfoActivity.this,
					R.string.info_no_have_camera, 0).show();
		}
	}

	private void cropPhoto() {
		Intent intent = new Intent();
		// Asks for a 1:1 crop at 150 by 150; return-data makes the crop activity send the bitmap
		// back in the "data" extra read in onActivityResult.
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);

		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCrop);
	}

	Handler handler = new UserInfoHandler(this);

	/**
	 * Nickname and photo are set only when non-empty; sex is always sent, as "0" or "1" from
	 * onClick.
	 */
	protected void saveUserInfo(String nickname, String sex) {
		UserInfo userInfo = new UserInfo();
		if(!TextUtils.isEmpty(nickname)){
			userInfo.setNickname(nickname);
		}
		userInfo.setSex(sex);
		if(!TextUtils.isEmpty(photoUrl)){
			userInfo.setPhoto(photoUrl);
		}
		
		AsyncUtils.execute(new SaveUserInfoTask(this, this, null, true,
				userInfo), new Void[0]);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Bitmap photo = null;
			switch (requestCode) {
			// Album result: the picked URI is resolved to a file path through the MediaStore DATA
			// column; with no row or column the path stays null and the crop is skipped.
			case 1:
				if (data != null) {
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(originalUri,
							proj, null, null, null);
					String path = null;
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							int index = cursor
									.getColumnIndex(MediaStore.Images.Media.DATA);
							if (index >= 0) {
								path = cursor.getString(index);
							}
						}
						cursor.close();
					}
					if (path == null) {
						break;
					}
					photoUri = Uri.fromFile(new File(path));
					cropPhoto();
				} else {
					// Null data returns here without reaching super.onActivityResult.
					return;
				}
				break;
			case 2:
				// The camera result needs no data from the intent; the photo is at photoUri from
				// takePhoto.
				cropPhoto();
				break;
			case 3:
				// A missing intent or bitmap ends the step with the avatar view unchanged.
				photo = data == null ? null : data.getParcelableExtra("data");
				if (photo == null) {
					break;
				}
				avatarView.setImageBitmap(ImageUtils.getRoundedBitmap(photo));
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// The full bitmap, not the rounded display copy, is compressed at quality 100 and
				// uploaded.
				photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] bytes = stream.toByteArray();

				new FileUpload(bytes, new PhotoUploadCallback(this), "photo")
						.start();

				break;

			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_top_back:
			finish();
			break;
		case R.id.tv_save_user_skip:
			PackageUtils.skipActivity(this);
			break;

		case R.id.ll_change_avatar:
			showPhotoDialog();
			break;
		case R.id.tv_male_btn:// 男
			sex = 1;
			maleView.setTextColor(getResources()
					.getColor(R.color.user_title_bg));
			femaleView.setTextColor(getResources().getColor(R.color.gray_text));
			break;
		case R.id.tv_female_btn:// 女
			sex = 0;

			maleView.setTextColor(getResources().getColor(R.color.gray_text));
			femaleView
					.setTextColor(getResources().getColor(R.color.user_title_bg));
			break;

		case R.id.tv_save_user_money:

			String nickname = nicknameInput.getText().toString();
			String length = "";
			try {
				// Decoding GBK bytes as ISO-8859-1 keeps one char per byte, so the length is the
				// GBK byte count: ASCII counts 1 and Chinese characters 2. "ab" gives 2 and fails,
				// two Chinese characters give 4 and pass, nine give 18 and fail. If GBK is
				// unsupported the length stays 0 and fails.
				length = new String(nickname.getBytes("GBK"), "ISO8859_1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			int lengths = length.length();

			if (lengths < 4 || lengths > 16) {
				CommonUtility.showToast(this, getString(R.string.nickname_info));
				// An invalid nickname returns before BaseActivity.onClick runs.
				return;
			} else {
				saveUserInfo(nickname, sex + "");
			}

			break;

		default:
			break;
		}

		super.onClick(v);
	}

}
