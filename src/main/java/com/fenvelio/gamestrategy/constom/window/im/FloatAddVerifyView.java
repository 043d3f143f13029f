/*
 * Floating window where the user writes a verification message and sends a friend request to
 * userId. initViews wires the header, the loading view, the message input and the submit button,
 * and submit starts SubmitVerifyTask for userId. handleAction sends the request text over
 * FtManager when action is 2, and for any action it then removes the add-verify window. Close
 * reopens the small window for key, while cancel only removes the big window.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtParam;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.service.CheckBroadCastReceiver;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.FriendsWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.util.UUID;

@SuppressLint("NewApi")
public class FloatAddVerifyView extends LinearLayout implements View.OnClickListener {

    // header view
    private RelativeLayout headerLayout;
    private ImageView closeButton;
    private TextView cancelView;

    private RelativeLayout loadingLayout;

    Context context;
    private String userId;
    /**
     * Window key, used for the current-window preference and to reopen the small window on close.
     */
    private String key;
    private String topValue;
    private EditText verifyInput;
    private Button submitButton;

    public FloatAddVerifyView(Context context, String key, String userId) {
        super(context);
        this.context = context;
        this.key = key;
        this.userId = userId;
        inflate(context, R.layout.activity_add_verify, this);
        // 当前微窗口
        topValue = PreferenceUtils.getStringValue("top==" + key, "-1");
        initViews();
    }

    private void initViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        headerLayout.setVisibility(View.VISIBLE);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        cancelView.setText(context.getString(R.string.add_friend));

        loadingLayout = (RelativeLayout) findViewById(R.id.loading_view);
        verifyInput = (EditText) findViewById(R.id.verify_input);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * Only action 2 sends anything; every call, whatever the value, ends by removing the
     * add-verify window with the third flag true.
     */
    public void handleAction(int action) {

        if (2 == action) {
            // The trimmed text decides whether the input is empty, but the untrimmed text is what
            // gets sent; blank or whitespace-only input falls back to the please_verify string.
            String reason = TextUtils.isEmpty(verifyInput.getText().toString().trim()) ? context.getString(R.string.please_verify)
                    : verifyInput.getText().toString();
            UserInfo user = PreferenceUtils.getUserValue();
            user.getId();
            String userIcon = user.getPhoto();
            String userNickname = user.getNickname();
            // A fresh message id goes into the extra field together with the nickname, the photo
            // and the add-friend tag, joined by {w}.
            String _msgId = UUID.randomUUID().toString();
            // The request goes to the single id userId, and the value returned by ftTextSend is
            // only written to the log.
            Log.d("LoginService", "sendId:" + FtManager.getInstance().ftTextSend(reason, new String[]{userId}, FtParam.FtBusType.FT_BT_12N, userNickname + "{w}" + userIcon + "{w}" + _msgId + "{w}" + CheckBroadCastReceiver.addFriendTag));
        }
        FriendsWindowManager.removeBigWindow(context, FriendsWindowManager.ADD_VERIFY_VIEW, true, false);
    }

    /**
     * Runs SubmitVerifyTask with loadingLayout as its progress view, passing the given name, an
     * empty string and "1".
     */
    protected void submitVerify(String userName) {


        AsyncUtils.execute(
                new SubmitVerifyTask(this, context, loadingLayout, false, userName, "", "1"),
                new Void[0]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close removes the window with the third flag false and then shows the small window;
            // cancel passes true and opens nothing.
            case R.id.close:
                FriendsWindowManager.removeBigWindow(context, FriendsWindowManager.ADD_VERIFY_VIEW, false, false);
                // 创建小微窗口
                GuideWindowManager.createSmallWindow(context, key);

                break;
            case R.id.cancel:
                FriendsWindowManager.removeBigWindow(context, FriendsWindowManager.ADD_VERIFY_VIEW, true, false);

                break;
            case R.id.submit:
                submitVerify(userId);
                break;
        }
    }
}
