/*
 * Shows one group post, passed in as the serializable MEMBER extra, as the first row of a comment
 * list, and pages its comments in from AppUtility 40 per request. The shared comments list holds a
 * type-1 header entry followed by type-2 comment entries. loadComments rebuilds or extends that
 * list, while pageIndex and the loading flag coordinate refresh, load-more and the reload after
 * posting. Liking, posting and reporting run through AsyncUtils. Deletion runs on a plain thread
 * and reports back through the handler. Leaving through the title bar or Back returns POSITION and
 * the updated MEMBER with result code -1.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.CommentsAdapter;
import com.fenvelio.gamestrategy.adapter.LikeCallBack;
import com.fenvelio.gamestrategy.bean.RespLikeGame;
import com.fenvelio.gamestrategy.bean.group.CommentInfo;
import com.fenvelio.gamestrategy.bean.group.Comments;
import com.fenvelio.gamestrategy.bean.group.RespComment;
import com.fenvelio.gamestrategy.bean.group.RespDeletePostInfo;
import com.fenvelio.gamestrategy.bean.group.RespGetComments;
import com.fenvelio.gamestrategy.bean.group.RespGroupQuit;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.task.LikeGameRequestTask;
import com.fenvelio.gamestrategy.util.AppUtility;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情页
 * 
 * 
 */
@SuppressLint("NewApi")
public class MembersDetailActivity extends BaseActivity implements AdapterView.OnItemLongClickListener,
        DropDownListView.IXListViewListener {
    private TextView titleText;
    // 成员信息
    SimpleActivityInfo member;
    /**
     * These are the rows behind the adapter: a type-1 header built from member, then type-2
     * comments in load order. The adapter holds this same list, so it is cleared and refilled in
     * place, never replaced.
     */
    List<Comments> comments;
    // 评论列表
    DropDownListView commentListView;
    CommentsAdapter commentsAdapter;
    EditText commentEdit;
    private Button sendButton;
    private RelativeLayout emptyLayout;
    /**
     * This is the next page to request. Refresh resets it to 1, and each successful load advances
     * it, so it goes from 1 to 2 after the first page.
     */
    int pageIndex = 1;
    int currentUserId;
    /**
     * Set to true before refresh, load-more and post-comment reloads, and cleared when a load
     * finishes, whatever the outcome.
     */
    boolean loading;
    /**
     * The group id from the GID extra (0 if absent), sent with the like, delete and report
     * requests.
     */
    int gid;
    /**
     * The caller's POSITION extra, handed back unchanged in the result.
     */
    private int position;
    Dialog deleteDialog;
    // 保存到本地的图片路径
    String savedPicPath;
    private View popupView;
    /**
     * Created by showPopupMenu on first use and reused after that.
     */
    PopupWindow popupWindow;
    /** 底部评论栏 */
    private LinearLayout bottomBar;

    
    private void initViews() {
        titleText = (TextView) findViewById(R.id.titleBarText);
        titleText.setOnClickListener(this);

        // The title is "帖子详情" when APP_NAME is missing or empty; otherwise it is "游戏圈." followed
        // by the app name.
        if (TextUtils.isEmpty(getIntent().getStringExtra("APP_NAME")))
            titleText.setText("帖子详情");
        else
            titleText.setText("游戏圈." + getIntent().getStringExtra("APP_NAME"));
        commentEdit = (EditText) findViewById(R.id.member_comment_edit);
        sendButton = (Button) findViewById(R.id.member_send_btn);
        sendButton.setOnClickListener(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.member_empty_layout);
        commentListView = (DropDownListView) findViewById(R.id.member_comment_list);
        commentListView.setOnBottomStyle(true);
        bottomBar = (LinearLayout) findViewById(R.id.member_bottom_bar);
    }

    // pullFromStart为true表示下拉刷新，false表示上拉加载更多
    private void loadComments(final boolean pullFromStart) {
        // The empty layout is passed to AsyncUtils only while the list is null or empty; once rows
        // exist, null is passed instead.
        RelativeLayout emptyView = (comments != null && comments.size() > 0) ? null : emptyLayout;
        AsyncUtils.execute(new AsyncUtils.AsyncTask<Void, RespGetComments, RespGetComments>(this, emptyView, false) {
            @Override
            public RespGetComments work(Void... values) {
                // pageIndex is read when work runs, and each request asks for 40 comments on the
                // post's targetid.
                return AppUtility.getComments("" + member.getTargetid(), pageIndex, "0", 40);
            }

            @Override
            public void over(RespGetComments response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        // A refresh clears everything and re-adds the header so the post stays the
                        // first row, then appends this page; load-more only appends. For example,
                        // a refresh returning 40 comments leaves 41 entries.
                        if (pullFromStart) {
                            comments.clear();
                            Comments commentEntry = new Comments(1, null, member);
                            comments.add(commentEntry);
                        }
                        List<CommentInfo> commentInfos = response.getComments();
                        for (CommentInfo commentInfo : commentInfos) {
                            Comments commentEntry = new Comments(2, commentInfo, null);
                            comments.add(commentEntry);
                        }
                        // pageIndex advances only on success, so a failed or null response makes
                        // the next load retry the same page.
                        pageIndex++;
                        commentsAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(MembersDetailActivity.this, response.getErrormsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                // These lines run for null, failed and successful responses alike, so both
                // spinners stop and later loads are allowed again.
                loading = false;
                commentListView.stopRefresh();
                commentListView.stopLoadMore();
            }
        }, new Void[] {});
    }

    private void initData() {
        gid = getIntent().getIntExtra("GID", 0);
        position = getIntent().getIntExtra("POSITION", 0);
        // With no MEMBER extra, nothing is set up: comments and the adapter stay null and no
        // comments are loaded.
        if (member != null) {
            comments = new ArrayList<Comments>();
            // 头部说说
            Comments comment = new Comments(1, null, member);
            comments.add(comment);
            // The callback sends the like button to sendLikeTask. Header taps on delete open the
            // confirm dialog, taps on more report the post, and any other view falls through to
            // the callback's default onClick.
            commentsAdapter = new CommentsAdapter(comments, this, new LikeCallBack() {
                @Override
                public void execute(View view) {
                    sendLikeTask(view);
                }

                // 头部的“删除”（自己的帖子）和“更多”（举报）
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.tv_group_detail_delete) {
                        showDeleteDialog(member);
                    } else if (v.getId() == R.id.tv_group_detail_more) {
                        reportMember(member);
                    } else {
                        super.onClick(v);
                    }
                }
            }, true);
            commentListView.setAdapter(commentsAdapter);
            commentListView.setOnScrollListener(commentsAdapter);
            commentListView.setXListViewListener(this);
            commentListView.setOnItemLongClickListener(this);
            // 获取评论列表
            loadComments(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_send_btn:
                // Muted users (forbidden == 1) get a toast and return early, which also skips
                // super.onClick at the end.
                if (PreferenceUtils.getUserValue().getForbidden() == 1) {
                    Toast.makeText(this, "您已被禁言！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Blank or whitespace-only text is refused, but it is the untrimmed text that gets
                // sent.
                if (!TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
                    sendComment(commentEdit.getText().toString());
                } else {
                    Toast.makeText(this, "评论内容不能为空!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.titleBarText:
                Intent intent = new Intent();
                intent.putExtra("POSITION", position);
                intent.putExtra("MEMBER", member);
                // -1 is Activity.RESULT_OK. The caller gets its list position back together with
                // member, whose like and comment totals may have changed here.
                setResult(-1, intent);
                finish();
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /** 删除帖子确认对话框 */
    private void showDeleteDialog(final SimpleActivityInfo activityInfo) {
        View deleteView = getLayoutInflater().inflate(R.layout.dialog_view, null);
        deleteDialog = new Dialog(this, R.style.login_dialog);
        deleteDialog.setContentView(deleteView);
        deleteDialog.setCanceledOnTouchOutside(true);
        // 设置相对于父容器居中
        Window mWindow = deleteDialog.getWindow();
        mWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The dialog is 80% of the screen width, truncated to int: 1080 px gives 864.
        lp.width = (int) (MobileDeviceUtil.getInstance(this.getApplicationContext()).getScreenWidth() * 0.8);
        mWindow.setAttributes(lp);
        deleteDialog.show();

        TextView dialogTitle = (TextView) deleteView.findViewById(R.id.dialog_title);
        dialogTitle.setText("提示");
        TextView messageText = (TextView) deleteView.findViewById(R.id.dialog_message_txt);
        EditText editText = (EditText) deleteView.findViewById(R.id.dialog_input_edit);
        messageText.setVisibility(View.VISIBLE);
        editText.setVisibility(View.GONE);
        messageText.setText("确认删除该帖子吗?");

        Button cancelBtn = (Button) deleteView.findViewById(R.id.dialog_cancel_btn);
        Button confirmBtn = (Button) deleteView.findViewById(R.id.dialog_confirm_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // Confirming first clears the whole list, header included, and refreshes the
                // adapter, then starts the server delete; the result text arrives later through
                // the handler.
                comments.clear();
                commentsAdapter.notifyDataSetChanged();
                saveInBackground(activityInfo);
            }
        });
    }

    /** 删除帖子信息 */
    private void saveInBackground(final SimpleActivityInfo activityInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on a plain thread. A null response ends silently; otherwise its
                // errormsg is posted as message 2, and the handler toasts it on its own thread.
                RespDeletePostInfo postInfo = AppUtility.deletePostInfo(String.valueOf(gid), String
                        .valueOf(activityInfo.getTargetid()));
                if (postInfo == null) {
                    return;
                }
                Message message = new Message();
                message.what = 2;
                message.obj = postInfo.getErrormsg();
                handler.sendMessage(message);
            }
        }).start();
    }

    /** 发表评论 */
    private void sendComment(final String content) {
        AsyncUtils.execute(new AsyncUtils.AsyncTask<Void, RespGroupQuit, RespGroupQuit>(this, null, true) {
            @Override
            public RespGroupQuit work(Void... values) {
                return AppUtility.publishComment(member.getTargetid(), content, 1, member.getId());
            }

            @Override
            public void over(RespGroupQuit response) {
                if (response != null) {
                    String hint = response.isSuccess() ? "评论发表成功！" : response.getErrormsg();
                    Toast.makeText(MembersDetailActivity.this, hint, Toast.LENGTH_SHORT).show();
                    if (response.isSuccess()) {
                        // On success the local comment total goes up by one, so the result handed
                        // back reflects it; the box is then cleared and the keyboard closed.
                        member.setCommenttotal(member.getCommenttotal() + 1);
                        commentEdit.setText("");
                        (MobileDeviceUtil.getInstance(MembersDetailActivity.this)).closeSoftInput(commentEdit);
                        // After a successful post, the list reloads from page 1 so the new comment
                        // appears, unless a load is still running.
                        if (!loading) {
                            loading = true;
                            pageIndex = 1;
                            loadComments(true);
                        }
                    }
                }
            }
        }, new Void[] {});
    }

    /**
     * Built as a field initializer, so it binds to the looper of the thread that constructs the
     * activity; background code reaches the views only through it.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 点赞排名帖子
                    String errorString = (String) msg.obj;
                    Toast.makeText(MembersDetailActivity.this, errorString, Toast.LENGTH_SHORT).show();
                    // The like total is raised only when the message text equals the exact success
                    // string.
                    if ("点赞成功".equals(errorString)) {
                        member.setLiketotal(member.getLiketotal() + 1);
                        commentsAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2: // 删除主题帖信息
                    Toast.makeText(MembersDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 3: // 举报成员
                    Toast.makeText(MembersDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 200:
                    String content = (String) msg.obj;
                    // <br> tags become newlines before the text is copied to the clipboard.
                    content = content.replaceAll("<br>", "\n");
                    CommonUtility.setClipBoard(MembersDetailActivity.this, content);
                    popupWindow.dismiss();
                    Toast.makeText(MembersDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    break;
                case 100:
                    Toast.makeText(MembersDetailActivity.this, "保存失败,请重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /** 举报帖子 */
    public void reportMember(final SimpleActivityInfo info) {
        AsyncUtils.execute(new AsyncUtils.AsyncTask<Void, RespComment, RespComment>(this, null, true) {
            @Override
            public RespComment work(Void... values) {
                return AppUtility.reportComment("" + info.getTargetid(), "1", "" + gid, "0");
            }

            @Override
            public void over(RespComment response) {
                if (response != null) {
                    String hint = response.isSuccess() ? "成功举报该条帖子" : response.getErrormsg();
                    Toast.makeText(MembersDetailActivity.this, hint, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Void[] {});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.members_detail_layout);
        // member is read before initViews and initData run, because initData builds the header row
        // from it.
        member = (SimpleActivityInfo) getIntent().getSerializableExtra("MEMBER");
        initViews();
        initData();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only list position 1 opens the copy menu, and it always uses the post's own content
        // rather than the tapped row. Returning false leaves the long press unconsumed.
        if (position == 1) {
            showPopupMenu(member.getContent());
        }
        return false;
    }


    /** 保存到本地 */
    protected void savePic(final String photo) throws IOException {

        // Images go into a savePic folder under the app's download path, which is created on
        // demand; the file is named after the URL's last path segment.
        String dirPath = CommonUtility.getAppDownPath(this) + "savePic/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        savedPicPath = dirPath + getFileName(photo);
        File f = new File(savedPicPath);
        // An existing file counts as already saved: nothing is downloaded, and message 200 is sent
        // with the post content.
        if (f.exists()) {
            Message message = new Message();
            message.what = 200;
            message.obj = member.getContent();
            handler.sendMessage(message);
        } else {
            // The image is taken from ImageUtils' cache first and downloaded only on a miss; if
            // both give null, message 100 reports the failure.
            Bitmap bitmap = ImageUtils.with(this).getCache(photo);
            if (bitmap == null) {
                bitmap = ImageUtils.downloadNetworkBitmap(photo);
            }
            if (bitmap != null) {
                f.createNewFile();
                FileOutputStream out = new FileOutputStream(f);
                // The stream is closed in finally even if compress or flush throws, and the
                // IOException still propagates to the caller.
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                Message message = new Message();
                message.what = 200;
                message.obj = member.getContent();
                handler.sendMessage(message);
            } else {
                handler.sendEmptyMessage(100);
            }
        }
    }

    /**
     * 取URL中最后一个"/"之后的部分作为文件名
     */
    public String getFileName(String url) {
        // null, empty or the literal "null" give an empty name. Otherwise everything after the
        // last slash is kept, so "a/b/c.png" gives "c.png". A string with no slash comes back
        // whole, because lastIndexOf returns -1 and +1 makes 0.
        if (url == null || url.equals("") || "null".equalsIgnoreCase(url)) {
            return "";
        }
        return url.substring(url.lastIndexOf("/") + 1);
    }

    @Override
    public void onLoadMore() {
        // Ignored while another load is running. pageIndex is not reset, so the next page is
        // appended.
        if (!loading) {
            loading = true;
            loadComments(false);
        }
    }

    /**
     * 显示操作菜单
     * 
     * @param content
     */
    public void showPopupMenu(final String content) {
        // -1 for width and height is MATCH_PARENT. The popup is focusable and outside-touchable,
        // with a background drawable set.
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.popup_menu_layout, null);
            popupWindow = new PopupWindow(popupView, -1, -1);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        TextView title = (TextView) popupView.findViewById(R.id.dialog_title);
        title.setText("操作");
        TextView savePic = (TextView) popupView.findViewById(R.id.popup_save_pic_text);
        TextView editText = (TextView) popupView.findViewById(R.id.popup_edit_text);
        // The shared popup layout is reused here: the save-picture and edit entries are hidden,
        // and the report entry is relabelled as copy.
        savePic.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        TextView copyView = (TextView) popupView.findViewById(R.id.popup_report_text);
        copyView.setText("复制");
        RelativeLayout cancelLayout = (RelativeLayout) popupView.findViewById(R.id.popup_cancel_layout);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The listeners are bound again on every call, so they use the content passed this time.
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content1 = content.replaceAll("<br>", "\n");
                CommonUtility.setClipBoard(MembersDetailActivity.this, content1);
                popupWindow.dismiss();
                Toast.makeText(MembersDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the same result as the title bar, and super still handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("POSITION", position);
            intent.putExtra("MEMBER", member);
            setResult(-1, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // A refresh during a running load is dropped; otherwise paging restarts at 1 and the list
        // is rebuilt.
        if (!loading) {
            loading = true;
            pageIndex = 1;
            loadComments(true);
        }
    }

    // 对说说进行点赞
    public void sendLikeTask(View v) {
        // v must be the like-count TextView, since the cast fails for any other view.
        final TextView likeCountText = (TextView) v;
        AsyncUtils.execute(new AsyncUtils.AsyncTask<Void, RespLikeGame, RespLikeGame>(this, null, true) {
            @Override
            public RespLikeGame work(Void... values) {
                // Only gid, the post's targetid and id, and LIKE_POST are filled in; the other
                // arguments are empty strings.
                return AppUtility.favOrPraiseGame(gid + "", "", "", "", member.getTargetid() + "", "", "",
                        "", member.getId(), LikeGameRequestTask.LIKE_POST);
            }

            @Override
            public void over(RespLikeGame response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        // On success the local total goes up by one and is written straight into
                        // the tapped view, without refreshing the adapter.
                        member.setLiketotal(member.getLiketotal() + 1);
                        likeCountText.setText(member.getLiketotal() + "");
                    } else
                        Toast.makeText(MembersDetailActivity.this, response.getErrormsg(), Toast.LENGTH_SHORT)
                                .show();
                }
            }
        }, new Void[] {});
    }
}
