/*
 * Profile editing screen: it reads the stored user record into userInfo, shows each field in its
 * own row, and opens a dialog for each row tapped. The address and birthday dialogs report back
 * through the two FinishDialogListener methods, which change userInfo and the row text in memory
 * only. Tapping the submit text copies nine fields into a new UserInfo and saves it through
 * SaveUserInfoTask on AsyncUtils. The avatar takes its own path: a gallery pick or camera shot
 * sets photoUri, the system crop activity is asked for a 150-by-150 bitmap, and that bitmap is
 * shown at once and uploaded as JPEG bytes.
 */
package com.fenvelio.gamestrategy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Province;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constom.AddressSelectDialog;
import com.fenvelio.gamestrategy.constom.BirthdaySelectDialog;
import com.fenvelio.gamestrategy.constom.CustomSelectDialog;
import com.fenvelio.gamestrategy.util.AndroidUtil;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.FileUpload;
import com.fenvelio.gamestrategy.util.FileUtil;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.LocationTool;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditUserInfoActivity extends BaseActivity implements AddressSelectDialog.FinishDialogListener,BirthdaySelectDialog.FinishDialogListener {
	private LinearLayout backButton;
	private TextView submitText;
	/**
	 * 昵称
	 */
	private String nickname;

	/**
	 * 头像布局
	 */
	private RelativeLayout avatarLayout;
	/**
	 * 昵称布局
	 */
	private RelativeLayout nicknameLayout;
	/**
	 * 性别布局
	 */
	private RelativeLayout sexLayout;
	/**
	 * 所在地布局
	 */
	private RelativeLayout addressLayout;
	/**
	 * 个性签名布局
	 */
	private RelativeLayout signatureLayout;
	/**
	 * 个人动态布局
	 */
	private RelativeLayout customLayout;
	/**
	 * 生日布局
	 */
	private RelativeLayout birthdayLayout;
	/**
	 * 手机号布局
	 */
	private RelativeLayout mobileLayout;
	/**
	 * 邮箱布局
	 */
	private RelativeLayout emailLayout;

	/**
	 * 当前登录的用户名
	 */
	private TextView loginNameText;
	/**
	 * 昵称
	 */
	TextView nicknameText;
	/**
	 * 性别
	 */
	TextView sexText;
	/**
	 * 地址
	 */
	private TextView addressText;
	/**
	 * 签名
	 */
	TextView signatureText;
	/**
	 * 生日
	 */
	private TextView birthdayText;
	/**
	 * 手机号
	 */
	TextView mobileText;
	/**
	 * 邮箱
	 */
	TextView emailText;
	
	/**
	 * 头像
	 */
	private ImageView avatarImage;
	
	/**
	 * 提示文字
	 */
	private TextView tipText;
	/**
	 * 头像箭头提示
	 */
	private ImageView avatarArrow;
	/**
	 * 生日箭头提示
	 */
	private ImageView birthdayArrow;
	/**
	 * 签名箭头提示
	 */
	private ImageView signatureArrow;
	/**
	 * 手机箭头提示
	 */
	private ImageView mobileArrow;
	/**
	 * 邮箱箭头提示
	 */
	private ImageView emailArrow;
	
	/**
	 * 选择照片请求码
	 */
	private final int pickPhotoRequest = 1;
	/**
	 * 拍照请求码
	 */
	private final int cameraRequest = 2;
	/**
	 * 系统裁剪请求码
	 */
	private final int cropRequest = 3;
	/**
	 * Set by openCamera before the camera starts and by a gallery result before cropping;
	 * cropPhoto reads it as the image to crop.
	 */
	private Uri photoUri = null;
	private final int genderMale = 1;
	private final int genderFemale = 2;
	
	/**
	 * Working copy of the profile: replaced by refreshUserInfo, changed by the address and
	 * birthday callbacks, and read field by field by submitUserInfo.
	 */
	UserInfo userInfo;
	
	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper;
	 * showEditDialog posts its delayed task on it.
	 */
	Handler handler = new EditUserInfoHandler(this); 
	/**
	 * dialog
	 */
	Dialog dialog;  
	
	/**
	 * 省列表
	 */
	private ArrayList<Province> provinceList;
    /** 
     * 显示修改字段的弹出框
     * @param fieldType 所点击布局的id（昵称、个性签名、手机号、邮箱）
     */
    private void showEditDialog(int fieldType, String defaultValue) {
        //获取dialog布局
        View view = getLayoutInflater().inflate(R.layout.activity_edit_dialog, null);
        //初始化dialog  
        dialog = new Dialog(EditUserInfoActivity.this, R.style.FullHeightDialog);
        // One layout serves the nickname, signature, mobile and email rows; fieldType, the id of
        // the tapped row, picks the title, hint and input type below, and the new dialog replaces
        // any earlier one in the shared dialog field.
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);     //触摸dialog以外的区域，dialog消失  
          
        //获取dialog所在的窗体  
        Window dialogWindow = dialog.getWindow();  
        //设置Dialog居中显示  
        dialogWindow.setGravity(Gravity.CENTER);  
        //获得窗体的属性  
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置宽度 
        lp.width = (int) (MobileDeviceUtil.getInstance(getApplicationContext()).getScreenWidth() *0.8);
        //将属性设置给窗体  
        dialogWindow.setAttributes(lp);  
        // The width set above is 80% of the screen, for example 864 px on a 1080 px wide screen;
        // the inner views are configured after the dialog is already showing.
        dialog.show();//显示对话框 
        
        TextView showText = (TextView) view.findViewById(R.id.showValueText);
        EditText editText = (EditText) view.findViewById(R.id.editValueText);
        // The layout holds a read-only text and an edit field; here the read-only one is taken out
        // of layout and the edit field shown.
        showText.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        editText.setText(defaultValue);
        // Places the cursor after the current text, for example at index 5 for a five-character
        // value.
        editText.setSelection(editText.getText().toString().length());
        //打开软键盘
        handler.postDelayed(new ValidateInputTask(EditUserInfoActivity.this,editText), 200);
        // Hints are set only when there is no current value; the nickname case sets only the
        // title, and any other id keeps the layout's default title.
        switch (fieldType) {

		case R.id.signatureLayout://签名
			if (TextUtils.isEmpty(defaultValue)) {
				editText.setHint("请输入签名");
			}
			TextView edit1 = (TextView) view.findViewById(R.id.editTitleText);
			edit1.setText(getString(R.string.edit_signature));
			break;
		case R.id.mobileLayout://手机号
			if (TextUtils.isEmpty(defaultValue)) {
				editText.setHint("请输入手机号");
			}
			// The phone input type brings up a phone keypad instead of the full keyboard.
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			TextView edit2 = (TextView) view.findViewById(R.id.editTitleText);
			edit2.setText(getString(R.string.edit_mobile));
			break;
		case R.id.emailLayout://邮箱
			if (TextUtils.isEmpty(defaultValue)) {
				editText.setHint("请输入邮箱");
			}
			TextView edit3 = (TextView) view.findViewById(R.id.editTitleText);
			edit3.setText(getString(R.string.edit_email));
			break;
		case R.id.nicknameLayout://昵称
			TextView nicknameText1 = (TextView) view.findViewById(R.id.editTitleText);
			nicknameText1.setText(getString(R.string.edit_nickname));
			break;

		default:
			break;
		}
        // 取消与确认按钮的点击事件 
        Button exitBtn = (Button) view.findViewById(R.id.editDialogCancelButton);
        Button confirmBtn = (Button) view.findViewById(R.id.editDialogConfirmButton);
        
        exitBtn.setOnClickListener(new DismissDialogListener(this));  
        // The confirm listener receives the edit field and fieldType, giving it both the typed
        // text and the row it belongs to.
        confirmBtn.setOnClickListener(new FieldEditConfirmListener(this, editText, fieldType));
    }  
    /**
     * 邮箱验证
     * @param email
     * @return
     */
    boolean isEmailValid(String email) {
        String check = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return matcher.matches();
    }
    /**
     * 弹出头像修改的选择框
     */
    private void showAvatarChoiceDialog() {
		// Items are listed in this order, so index 0 of a click is the choose-photo entry and
		// index 1 the take-photo entry.
		String[] choices = new String[] { getString(R.string.choice_photo),
				getString(R.string.take_photo) };
		String title = getString(R.string.set_avatar);
		new AlertDialog.Builder(this).setTitle(title)
				.setItems(choices, new EditAvatarDialogListener(EditUserInfoActivity.this))
				.show();
	}
    /**
     * 照相
     */
    final void openCamera() {
		// Both storage checks must pass before a file path is made; either failing shows the same
		// no-sdcard toast and returns.
		if (!AndroidUtil.isSdcardReady()) {
			Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (!AndroidUtil.isSdcardAvailable()) {
			Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		try {
			Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
			// A millisecond timestamp name gives each capture its own file under the app's camera
			// folder.
			String imageName = String.valueOf(System.currentTimeMillis())
					+ ".jpg";
			File path = new File(CommonUtility.getAppDownPath(this)
					+ "camera", imageName);
			// The parent folder is created first so the camera app has a directory to write into.
			FileUtil.createParentDir(path);
			// Kept in the field because with EXTRA_OUTPUT the camera writes the picture to this
			// file, and the crop step works from this uri rather than the result intent.
			photoUri = Uri.fromFile(path);
			i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(i, cameraRequest);
		} catch (ActivityNotFoundException e) {
			// Reached when no app handles the capture intent; photoUri has already been set by
			// then.
			Toast.makeText(this, R.string.no_camera, Toast.LENGTH_SHORT)
					.show();
		}
	}
    /**
     * 裁剪
     */
    private void cropPhoto() {
		// Sends photoUri to the crop action with a 1:1 aspect and 150x150 output; return-data asks
		// for the bitmap in the result's "data" extra, which the cropRequest branch of
		// onActivityResult reads.
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, cropRequest);
	}
    private void showGenderDialog() {
        //获取dialog布局
        View view = getLayoutInflater().inflate(R.layout.activity_gender_dialog, null);
        //初始化dialog  
        dialog = new Dialog(EditUserInfoActivity.this, R.style.FullHeightDialog);
        // Sized and placed like the edit dialog, and also stored in the shared dialog field.
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);     //触摸dialog以外的区域，dialog消失  
          
        //获取dialog所在的窗体  
        Window dialogWindow = dialog.getWindow();  
        //设置Dialog居中显示  
        dialogWindow.setGravity(Gravity.CENTER);  
        //获得窗体的属性  
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置宽度 
        lp.width = (int) (MobileDeviceUtil.getInstance(getApplicationContext()).getScreenWidth() *0.8);
        //将属性设置给窗体  
        dialogWindow.setAttributes(lp);  
        dialog.show();//显示对话框 
        
        TextView titleText = (TextView) view.findViewById(R.id.editTitleText);
        titleText.setText(getString(R.string.select_gender));
        
        TextView cancelText = (TextView) view.findViewById(R.id.cancelSexButton);
        // The layout's cancel entry is hidden, leaving the two gender choices and a tap outside to
        // close.
        cancelText.setVisibility(View.GONE);
        
        TextView menText = (TextView) view.findViewById(R.id.menButton);
        TextView womenText = (TextView) view.findViewById(R.id.womenButton);
        
        menText.setOnClickListener(new MaleSexClickListener(EditUserInfoActivity.this));
        womenText.setOnClickListener(new FemaleSexClickListener(EditUserInfoActivity.this));
		
	}
    /**
     * 弹出生日的dialog
     */
	private void showBirthdayDialog() {
		// A local dialog, so the shared field is untouched; the current birthday text seeds it and
		// the activity, which implements its FinishDialogListener, is passed in as well.
		BirthdaySelectDialog dialog = new BirthdaySelectDialog(
				EditUserInfoActivity.this, R.style.FullHeightDialog, birthdayText.getText().toString(),
				EditUserInfoActivity.this);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = (int) (MobileDeviceUtil.getInstance(getApplicationContext())
				.getScreenWidth() * 0.8);
		window.setAttributes(p);
		dialog.show();
	}
	/**
	 * 弹出省市选择的dialog
	 */
	private void showAddressDialog() {
		// Passes the displayed "province-city" text and the province list loaded in onCreate; like
		// the birthday dialog it is a local variable, not the shared field.
		AddressSelectDialog dialog = new AddressSelectDialog(EditUserInfoActivity.this, R.style.FullHeightDialog, addressText.getText().toString(), EditUserInfoActivity.this,provinceList);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = (int) (MobileDeviceUtil.getInstance(getApplicationContext())
				.getScreenWidth() * 0.8);
		window.setAttributes(p);
		dialog.show();
	}
	/**
	 * 弹出自定义动态的dialog
	 */
	private void showCustomSelectDialog() {
		// Centred at 80% of the screen width like the other dialogs, with the activity passed in
		// two argument slots.
		CustomSelectDialog dialog = new CustomSelectDialog(EditUserInfoActivity.this, EditUserInfoActivity.this, R.style.FullHeightDialog);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = (int) (MobileDeviceUtil.getInstance(getApplicationContext())
				.getScreenWidth() * 0.8);
		window.setAttributes(p);
		dialog.show();
	}
    
	final void refreshUserInfo() {
		// Replaces the userInfo reference with the stored record and rewrites every row from it.
		userInfo = PreferenceUtils.getUserValue();
		nickname = userInfo.getNickname();
		nicknameText.setText(nickname);
		ImageUtils.with(EditUserInfoActivity.this).loadCirCleImage(userInfo.getPhoto(), avatarImage,R.drawable.default_img);
		// Only "0" shows female; any other value, including null or empty, shows male.
		if("0".equals(userInfo.getSex())) {
			sexText.setText(getString(R.string.female));
		}else {
			sexText.setText(getString(R.string.male));
		}
		nicknameText.setText(nickname);
		loginNameText.setText(userInfo.getLoginName());
		// With no province the row stays blank; otherwise it reads province, a hyphen and city, so
		// a province "P" with an empty city shows "P-".
		String cityShow = "";
		if(!TextUtils.isEmpty(userInfo.getProvince())) {
			cityShow = userInfo.getProvince()+"-"+userInfo.getCity();
		}
		addressText.setText(cityShow);
		signatureText.setText(userInfo.getSignature());
		birthdayText.setText(userInfo.getBirthday());
		mobileText.setText(userInfo.getMobile());
		emailText.setText(userInfo.getEmail());
		
		// The tip shows when any one of photo, birthday, province, mobile or email is empty;
		// nickname, sex and signature are not checked.
		if(TextUtils.isEmpty(userInfo.getPhoto())||TextUtils.isEmpty(userInfo.getBirthday())||TextUtils.isEmpty(userInfo.getProvince())||TextUtils.isEmpty(userInfo.getMobile())||TextUtils.isEmpty(userInfo.getEmail())) {
			tipText.setVisibility(View.VISIBLE);
		}else {
			tipText.setVisibility(View.GONE); 
		}
		 // Each arrow copies the tip's VISIBLE or GONE value, so the arrows appear exactly when
		 // the tip does.
		 avatarArrow.setVisibility(tipText.getVisibility());
		 birthdayArrow.setVisibility(tipText.getVisibility());
		 signatureArrow.setVisibility(tipText.getVisibility());
		 mobileArrow.setVisibility(tipText.getVisibility());
		 emailArrow.setVisibility(tipText.getVisibility());
	}
	
	/**
	 * 提交用户信息
	 */
	protected void submitUserInfo() {
		// Builds a new object from the nine editable fields of userInfo; the login name is not
		// copied.
		UserInfo info=null;
		info=new UserInfo();
		info.setNickname(userInfo.getNickname());
        info.setPhoto(userInfo.getPhoto());
        info.setSex(userInfo.getSex());
        info.setBirthday(userInfo.getBirthday());
        info.setProvince(userInfo.getProvince());
        info.setCity(userInfo.getCity());
        info.setSignature(userInfo.getSignature());
        info.setMobile(userInfo.getMobile());
        info.setEmail(userInfo.getEmail());
		
		// The task runs through AsyncUtils with an empty parameter array and receives the new
		// object, not userInfo itself.
		AsyncUtils.execute(new SaveUserInfoTask(this, EditUserInfoActivity.this, null, true,info), new Void[0]);
	}
	
	/**
	 * 得到焦点
	 */
	public void showSoftKeyboard(EditText v) {
        // Null is ignored. Focus is requested first because the input method shows the keyboard
        // only for the focused view; flag 0 means no extra show flags.
        if (v!= null) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, 0);
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so backing out of the camera or crop leaves the
		// current avatar; super is still called for every result.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The camera wrote to photoUri, so cropping starts from that file with nothing read
			// from the intent.
			case cameraRequest:
				cropPhoto();
				break;
			case pickPhotoRequest: {
				if (data == null) {
					return;
				}
				// The picked content uri is resolved to a file path through the MediaStore DATA
				// column, because photoUri is rebuilt from a File.
				Uri uri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri,
						filePathColumn, null, null, null);
				String picturePath = null;
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						if (columnIndex >= 0) {
							picturePath = cursor.getString(columnIndex);
						}
					}
					cursor.close();
				}
				// A null cursor, an empty result or a missing column leaves picturePath null, and
				// the pick is dropped without a message.
				if (picturePath == null) {
					break;
				}
				photoUri = Uri.fromFile(new File(picturePath));
				cropPhoto();
			}
				break;
			case cropRequest: {
				// The bitmap comes from the "data" extra requested by cropPhoto; a missing intent
				// or extra leaves everything as it was.
				Bitmap cropPhoto = data == null ? null : data.getParcelableExtra("data");
				if (cropPhoto == null) {
					break;
				}
				// The rounded bitmap is shown at once, before the upload finishes.
				avatarImage.setImageBitmap(ImageUtils.getRoundedBitmap(cropPhoto));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Quality 100 is JPEG's highest setting; the bytes go to FileUpload under the name
				// "photo", started with start() and given an AvatarUploadListener for this
				// activity.
				cropPhoto.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] datas = baos.toByteArray();
				new FileUpload(datas,new AvatarUploadListener(EditUserInfoActivity.this),"photo").start();
			}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.submitText://提交
			//进行提交操作
			submitUserInfo();
			break;
			case R.id.avatarLayout://头像
				showAvatarChoiceDialog();
			break;
		case R.id.sexLayout:
			// Before the gender dialog, keys 8 and 9 are removed from the static sortOrderMap and
			// key 7 set to 34; the nickname and custom branches do the same with 32 and 39.
			GlobalApplication.sortOrderMap.remove(Integer.valueOf(8));
			GlobalApplication.sortOrderMap.remove(Integer.valueOf(9));
			GlobalApplication.sortOrderMap.put(7, 34);
			showGenderDialog();
			break;
			case R.id.addressLayout://所在地
				showAddressDialog();
				break;
			case R.id.nicknameLayout://昵称
				GlobalApplication.sortOrderMap.remove(Integer.valueOf(8));
				GlobalApplication.sortOrderMap.remove(Integer.valueOf(9));
				GlobalApplication.sortOrderMap.put(7, 32);
				showEditDialog(R.id.nicknameLayout, nicknameText.getText().toString());
				break;
			case R.id.signatureLayout://签名
				showEditDialog(R.id.signatureLayout, signatureText.getText().toString());
				break;
			case R.id.birthdayLayout://生日
				showBirthdayDialog();
				break;
			case R.id.mobileLayout://手机号
				showEditDialog(R.id.mobileLayout, mobileText.getText().toString());
				break;
			case R.id.emailLayout://邮箱
				showEditDialog(R.id.emailLayout, emailText.getText().toString());
				break;
			case R.id.customLayout://个人动态
				GlobalApplication.sortOrderMap.remove(Integer.valueOf(8));
				GlobalApplication.sortOrderMap.remove(Integer.valueOf(9));
				GlobalApplication.sortOrderMap.put(7, 39);
				showCustomSelectDialog();
				break;
			default:
				break;
		}
		// super.onClick runs after the switch for every click, whichever branch was taken.
		super.onClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_edit_user);
		
		backButton = (LinearLayout) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);

		avatarImage = (ImageView) findViewById(R.id.avatarImage);
	    
		submitText = (TextView) findViewById(R.id.submitText);
		submitText.setOnClickListener(this);
		
		avatarLayout = (RelativeLayout) findViewById(R.id.avatarLayout);
		nicknameLayout = (RelativeLayout) findViewById(R.id.nicknameLayout);
		sexLayout = (RelativeLayout) findViewById(R.id.sexLayout);
		addressLayout = (RelativeLayout) findViewById(R.id.addressLayout);
		signatureLayout = (RelativeLayout) findViewById(R.id.signatureLayout);
		customLayout = (RelativeLayout) findViewById(R.id.customLayout);
		birthdayLayout = (RelativeLayout) findViewById(R.id.birthdayLayout);
		mobileLayout = (RelativeLayout) findViewById(R.id.mobileLayout);
		emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);
		
		loginNameText = (TextView) findViewById(R.id.loginNameText);
		nicknameText = (TextView) findViewById(R.id.nicknameText);
		sexText = (TextView) findViewById(R.id.sexText);
		addressText = (TextView) findViewById(R.id.addressText);
		signatureText = (TextView) findViewById(R.id.signatureText);
		birthdayText = (TextView) findViewById(R.id.birthdayText);
		mobileText = (TextView) findViewById(R.id.mobileText);
		emailText = (TextView) findViewById(R.id.emailText);
		
		//提示文字
		tipText = (TextView) findViewById(R.id.tipText);
		
		avatarArrow = (ImageView) findViewById(R.id.avatarArrow);
		birthdayArrow = (ImageView) findViewById(R.id.birthdayArrow);
		signatureArrow = (ImageView) findViewById(R.id.signatureArrow);
		mobileArrow = (ImageView) findViewById(R.id.mobileArrow);
		emailArrow = (ImageView) findViewById(R.id.emailArrow);
		addressLayout.setOnClickListener(this);
		
		
		avatarLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		signatureLayout.setOnClickListener(this);
		customLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		mobileLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		// The province list is loaded once here and reused by every address dialog.
		provinceList = LocationTool.getLocationTools(EditUserInfoActivity.this).getProvinceList();
		// Must follow all the findViewById calls above, since it writes into those views.
		refreshUserInfo();
	}
	@Override
	public void onFinishAddressDialog(String province, String city) {
		// Changes only the in-memory copy and the row text; nothing is saved until submit is
		// tapped.
		userInfo.setProvince(province);
		userInfo.setCity(city);
		addressText.setText(province + "-" + city);
	}
	@Override
	public void onFinishBirthdayDialog(String birthday) {
		// Same as the address callback: memory and row only, saved only by submitUserInfo.
		userInfo.setBirthday(birthday);
		birthdayText.setText(birthday);
	}

}
