/*
 * Lets the user write a post for the game id passed as "GID", attach at most one picture from the
 * gallery or camera, and choose QQ or Weibo accounts to sync it to. A picked or captured image is
 * downscaled and written as JPEG under a name from FileUtil.getMD5 of its bytes, then shown as a
 * 200-pixel square thumbnail. On publish that file goes to FileUpload; with no image, publish()
 * starts ReleasePostTask directly. The bound-account list comes from preferences under "BIND_LIST"
 * plus the user id, and its positions 0 and 1 pair with the QQ and Weibo icons. Binding runs
 * BindSnsTask with request code 100 or 101, and a later result code 201 updates the list and saves
 * it back under that key.
 */
package com.fenvelio.gamestrategy.activity;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.BindList;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.FileUploadResult;
import com.fenvelio.gamestrategy.bean.sns.PublicInfo;
import com.fenvelio.gamestrategy.util.AndroidUtil;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.FileUpload;
import com.fenvelio.gamestrategy.util.FileUtil;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * 发表帖子Activity
 */
public class ReleasePostsActivity extends BaseActivity {
    private ImageView picView;
    private Button pickImageButton;
    private Button cameraButton;
    private ImageView qqSyncMark;
    private ImageView weiboSyncMark;
    private LinearLayout backLayout;
    private EditText contentEdit;
    private RelativeLayout containerLayout;
    TextView publishView;

    /**
     * Index i here pairs with bindList.get(i): 0 is the QQ icon and 1 the Weibo icon, and loops
     * stop at the shorter of the two.
     */
    private int[] syncIconIds = new int[] {R.id.qq_sync_iv,
            R.id.sina_sync_iv};

    /**
     * Stays null unless onCreate finds a stored list; the sync-icon clicks index it directly, and
     * those icons are made visible only for entries that exist.
     */
    private List<PublicInfo> bindList;
    /**
     * Request codes that onActivityResult matches to tell a gallery pick from a camera shot.
     */
    private final int typeGallery = 1, typeCamera = 2;
    /**
     * Path the camera was told to write to; set in openCamera(), then deleted and cleared once the
     * image is compressed.
     */
    private String cameraFilePath;
    /**
     * Path of the compressed copy; when non-empty, tapping publish uploads it before posting.
     */
    private String imageFilePath;
    /**
     * Stays 0 when the starting Intent carries no "GID" extra.
     */
    private int gameId = 0;
    private final int syncModeSynchronized = 1, syncModeBound = 2;
    /**
     * Comma list of the sns values of accounts selected for syncing, rebuilt by publish().
     */
    private String syncSns= "";

    Handler handler = new ReleasePostsHandler(this);

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_posts);
        picView = ((ImageView) findViewById(R.id.ad_pic_tv));
        qqSyncMark = (ImageView) findViewById(R.id.qq_sync_mark_iv);
        weiboSyncMark = (ImageView) findViewById(R.id.sina_sync_mark_iv);
        pickImageButton = (Button) findViewById(R.id.picture_btn);
        cameraButton = (Button) findViewById(R.id.camera_btn);
        backLayout = (LinearLayout) findViewById(R.id.back_ll);
        publishView = (TextView) findViewById(R.id.publish_tv);
        contentEdit = (EditText) findViewById(R.id.content_etv);
        containerLayout = (RelativeLayout) findViewById(R.id.content_rl);
        pickImageButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        picView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        publishView.setOnClickListener(this);
        gameId = getIntent().getIntExtra("GID", 0);
        // With nothing stored for this user, the empty default skips the setup below and bindList
        // stays null.
        String jsonStr = PreferenceUtils.getStringValue("BIND_LIST"+ PreferenceUtils.getUserValue().getId(),"");
        if(!TextUtils.isEmpty(jsonStr)){
            Data<BindList> data = JSON.parseObject(jsonStr,new BindListTypeToken(ReleasePostsActivity.this));
            bindList = data.getBody().getList();
            if (bindList != null && bindList.size() > 0) {
                for (int i = 0; i < syncIconIds.length; i++) {
                    if (i >= bindList.size()) {
                        break;
                    }
                    // Bound accounts start selected for syncing. Unbound ones show their mark
                    // instead, and a tap on their icon starts binding.
                    if (bindList.get(i).isBind()) {
                        bindList.get(i).setSynchronize(true);
                    } else {
                        if (i == 0) {
                            qqSyncMark.setVisibility(View.VISIBLE);
                        } else if (i == 1) {
                            weiboSyncMark.setVisibility(View.VISIBLE);
                        }
                    }
                    // An icon is shown only for an entry present in the list, which keeps the
                    // click handlers' index into bindList in range.
                    ImageView iv = (ImageView) findViewById(syncIconIds[i]);
                    iv.setVisibility(View.VISIBLE);
                    String imgUrl = bindList.get(i).getUrl();
                    // Loads the account's image URL into the icon.
                    ImageUtils.with(this).loadImage(imgUrl, iv);
                    iv.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * 发布帖子
     */
    final void publish() {
        // Rebuilt on every publish from the current sync flags. Each selected entry is prepended,
        // so if entry 0 gives "a" and entry 1 gives "b" and both are selected, the result is
        // "b,a," with a trailing comma; with none selected it stays empty.
        syncSns = "";
        if(bindList!=null && bindList.size() > 0){
            for (int i = 0; i < syncIconIds.length; i++) {
                if(i<bindList.size() && bindList.get(i).isSynchronize()){
                    syncSns = bindList.get(i).getSns() + "," + syncSns;
                }
            }
        }
        // Sends the game id, the untrimmed post text, uploadResult and the sync list.
        AsyncUtils.execute(new ReleasePostTask(this, this, null, true, gameId,
                this.contentEdit.getText().toString(), uploadResult, syncSns), new Void[0]);
        // Re-enables the publish button, which onClick disabled, as soon as the task is started
        // rather than when it finishes.
        publishView.setClickable(true);
    }

    /**
     * 压缩并保存拍照、选图的图片
     */
    private void compressAndSaveImage(String path) {
        // A failure here, such as a null bitmap, propagates to onActivityResult, which catches the
        // exception and prints it.
        Bitmap bm = ImageUtils.getSmallBitmap(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality, so any size reduction comes from the downscaled
        // bitmap.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imgBytes = baos.toByteArray();
        // Naming the file by the digest of its bytes maps the same compressed image to the same
        // file, overwriting any earlier copy.
        String filename = FileUtil.getMD5(imgBytes);
        File f = new File(CommonUtility.getAppDownPath(ReleasePostsActivity.this) + "image", filename);
        imageFilePath =f.getAbsolutePath();
        FileUtil.writeBytesToFile(f, imgBytes);
        // Once the compressed copy is written, the camera file recorded in cameraFilePath is
        // deleted if it exists, and the path is cleared.
        if(!TextUtils.isEmpty(cameraFilePath)){
            File cf = new File(cameraFilePath);
            if (cf.exists()) {
                cf.delete();
            }
            cameraFilePath = null;
        }
        // The preview gets a 200-pixel square thumbnail made from the same downscaled bitmap.
        Bitmap thumb = ImageUtils.getSquareThumbnails(bm, 200);
        picView.setImageBitmap(thumb);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Both storage checks must pass, and either failure shows the same toast.
        if (!AndroidUtil.isSdcardReady()) {
            Toast.makeText(this, R.string.sdcard_unavailable,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AndroidUtil.isSdcardAvailable()) {
            Toast.makeText(this, R.string.sdcard_unavailable,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A millisecond timestamp name keeps successive shots apart.
            String filename = String.valueOf(System.currentTimeMillis()) + ".jpg";
            File f = new File(CommonUtility.getAppDownPath(ReleasePostsActivity.this) + "camera", filename);
            // The parent directory must exist before the camera app writes to it.
            FileUtil.createParentDir(f);
            // Kept in a field because the result for an EXTRA_OUTPUT capture is not relied on to
            // carry the path, so onActivityResult reads it from here.
            cameraFilePath = f.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            startActivityForResult(intent, typeCamera);
        } catch (ActivityNotFoundException e) {
            // Reached when no app on the device handles the image-capture Intent.
            Toast.makeText(this, R.string.system_has_no_camera,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 第三方绑定
     * */
    public void bindSns(String sns, int requestCode) {
        // Runs BindSnsTask with the account's sns value, the "userId" preference and the request
        // code (100 for QQ, 101 for Weibo) that onActivityResult later matches against result code
        // 201.
        AsyncUtils.execute(new BindSnsTask(this, this, null, true, sns, PreferenceUtils.getStringValue(
                "userId", ""), requestCode), new Void[0]);
    }

    /**
     * 拍照、选图 返回时执行
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled for images, and a gallery result with a null Intent is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case typeGallery:
                    if (data == null) {
                        return;
                    }
                    try {
                        Uri fileUri = data.getData();
                        // Resolves the picked content Uri to a file path through the MediaStore
                        // DATA column; the finally block closes the cursor even if reading it
                        // fails.
                        String[] proj = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getContentResolver().query(fileUri, proj,
                                null, null, null);
                        String filepath;
                        try {
                            cursor.moveToFirst();
                            filepath = cursor.getString(cursor
                                    .getColumnIndex(proj[0]));
                        } finally {
                            cursor.close();
                        }
                        compressAndSaveImage(filepath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case typeCamera:
                    try {
                        // Uses the path saved in openCamera(), because the camera result carries
                        // no path.
                        compressAndSaveImage(cameraFilePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (resultCode == 201) {
            // Marks the newly bound account as bound and synced and hides its mark, then saves the
            // whole list under the per-user key so the next visit starts from it.
            if (requestCode == 100) {
                bindList.get(0).setBind(true);
                bindList.get(0).setSynchronize(true);
                qqSyncMark.setVisibility(View.GONE);
            } else if (requestCode == 101) {
                bindList.get(1).setBind(true);
                bindList.get(1).setSynchronize(true);
                weiboSyncMark.setVisibility(View.GONE);
            }
            BindList publicInfo = new BindList();
            publicInfo.setList(bindList);
            String userId = PreferenceUtils.getUserValue().getId();
            Data<BindList> bindData = new Data<BindList>();
            bindData.setBody(publicInfo);
            PreferenceUtils.setStringValue("BIND_LIST"+userId, JSON.toJSONString(bindData));
        }
        // The base class sees every result, whichever branch ran.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_btn:  //选择图片
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), typeGallery);
                break;
            case R.id.camera_btn:  //拍摄图片
                openCamera();
                break;
            case R.id.back_ll:  //标题栏返回按钮
                finish();
                break;
            case R.id.ad_pic_tv:
                break;
            case R.id.publish_tv: // 点击发布图片
                // Whitespace-only text counts as empty, and this path returns before
                // super.onClick.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    Toast.makeText(this, "帖子内容不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled to block repeat taps while the upload or post is starting; publish()
                // re-enables it.
                publishView.setClickable(false);
                if (!TextUtils.isEmpty(imageFilePath)) {  //上传图片
                    // With an image, the compressed file goes to FileUpload with an UploadCallback
                    // for this activity, and publish() is not called from here.
                    FileUpload uploadTool = new FileUpload(imageFilePath,new UploadCallback(this),"upload");
                    uploadTool.start();
                } else {  //无图片
                    publish();
                }
                break;
            case R.id.qq_sync_iv: //QQ绑定、解绑
                // For a bound account a tap flips its sync flag and shows the mark while sync is
                // off; for an unbound one it starts binding with request code 100.
                if (bindList.get(0).isBind() == true) {  // QQ已绑定
                    if (bindList.get(0).isSynchronize() == true) { // QQ选中
                        bindList.get(0).setSynchronize(false);
                        qqSyncMark.setVisibility(View.VISIBLE);
                    } else { //反选中
                        bindList.get(0).setSynchronize(true);
                        qqSyncMark.setVisibility(View.GONE);
                    }
                } else {
                    bindSns(bindList.get(0).getSns(), 100);
                }
                break;
            case R.id.sina_sync_iv:  //微博绑定、解绑
                // Same toggle for the Weibo entry, with request code 101 when binding.
                if (bindList.get(1).isBind() == true) {  // 微博已绑定
                    if (bindList.get(1).isSynchronize() == true) { // 微博选中
                        bindList.get(1).setSynchronize(false);
                        weiboSyncMark.setVisibility(View.VISIBLE);
                    } else { //反选中
                        bindList.get(1).setSynchronize(true);
                        weiboSyncMark.setVisibility(View.GONE);
                    }
                } else {
                    bindSns(bindList.get(1).getSns(), 101);
                }
                break;
        }
        super.onClick(v);
    }

    /**
     * Read by publish(); nothing in this class assigns it, so it holds its default null unless set
     * from elsewhere.
     */
    protected FileUploadResult uploadResult;
}
