/*
 * Shows the user's own invite code from the "invitecode" preference with copy and share actions,
 * lets a user submit someone else's code through InviteCodeTask, and opens the invite rules page.
 * Submitting is wired only while the "invite" preference is 0; otherwise the input shows a fixed
 * message and is disabled. The rules button parses the stored "parameterConfig" JSON and opens its
 * gold-rule URL in CommonWebActivity without sharing.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.ShareContentRespBody;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.ShareUtils;

/**
 * 邀请好友页面
 */
public class RequestFriendActivity extends BaseActivity {
    private TextView titleView;
    private TextView inviteCodeView;
    private EditText inviteEdit;
    private Button copyButton, shareButton, submitButton;
    private Button ruleButton;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setOnClickListener(this);
        titleView.setText(getString(R.string.request_friend));
        inviteEdit = (EditText) findViewById(R.id.input_invite_et);
        inviteCodeView = (TextView) findViewById(R.id.invite_code_tv);
        submitButton = (Button) findViewById(R.id.submit_btn);
        // The header's publish_tv view serves as the rules button, and onClick matches it by that
        // id.
        ruleButton = (Button) findViewById(R.id.publish_tv);
        ruleButton.setVisibility(View.VISIBLE);
        ruleButton.setText(getString(R.string.rule));
        copyButton = (Button) findViewById(R.id.copy_btn);
        shareButton = (Button) findViewById(R.id.share_btn);
        copyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        ruleButton.setOnClickListener(this);
        // With a nonzero "invite" value the submit button gets no listener, so tapping it does
        // nothing.
        if(PreferenceUtils.getIntValue("invite",0) == 0){
            submitButton.setOnClickListener(this);
        } else {
            inviteEdit.setText(R.string.has_bind_invitecode);
            inviteEdit.setEnabled(false);
            inviteEdit.setFocusable(false);
        }
    }

    /**
     * 填写并绑定邀请码
     * */
    private void bindInviteCode(String inviteCode) {
        AsyncUtils.execute(new InviteCodeTask(this, this, null, true, inviteCode), new Void[0]);
    }

    /**
     * 显示邀请码
     * */
    private void showInviteCode(){
        inviteCodeView.setText(PreferenceUtils.getStringValue("invitecode", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_tv:  // 返回
                finish();
                break;
            case R.id.submit_btn:  // 提交邀请码
                // Checks the trimmed input. An empty input gives one toast, and an input equal to
                // the user's own displayed code gives another; e.g. with own code "AB12" the input
                // " AB12 " is refused.
                if (TextUtils.isEmpty(inviteEdit.getText().toString().trim())){
                    CommonUtility.showToast(this, getString(R.string.invite_code_cannot_be_empty));
                    break;
                } if (inviteCodeView.getText().toString().equals(inviteEdit.getText().toString().trim())) {
                    CommonUtility.showToast(this, getString(R.string.user_cannot_invite));
                    break;
                }
                // Only the trimmed code is sent.
                bindInviteCode(inviteEdit.getText().toString().trim());
                break;
            case R.id.copy_btn:  // 拷贝邀请码
                // Copies the code as displayed, which is the stored "invitecode" value or empty.
                CommonUtility.setClipBoard(RequestFriendActivity.this, inviteCodeView.getText().toString());
                CommonUtility.showToast(this, getString(R.string.copy_success));
                break;
            case R.id.share_btn:   // 分享邀请码
                // Opens ShareUtils's share choice over the window's decor view with the stored
                // invite code as its content.
                ShareUtils.showSelectView(this, getWindow().getDecorView(),
                        4, "", PreferenceUtils.getStringValue("invitecode", ""),"");
                break;
            case R.id.publish_tv: // 邀请活动规则
                Intent it1 = new Intent();
                // If parsing gives null the tap does nothing; otherwise the gold-rule URL opens in
                // CommonWebActivity with sharing turned off.
                Data<ShareContentRespBody> shareContent = JSON.parseObject(PreferenceUtils.getStringValue("parameterConfig", ""),new ShareContentTypeRef(RequestFriendActivity.this));
                if (shareContent == null) {
                    break;
                }
                ShareContentRespBody shareContentBody = shareContent.getBody();
                it1.setClass(RequestFriendActivity.this, CommonWebActivity.class);
                it1.putExtra("title", getString(R.string.invite_rule));
                it1.putExtra("url", shareContentBody.getGoldRuleUrl());
                it1.putExtra("share", false);
                startActivity(it1);
                break;
        }
        // Every click also reaches BaseActivity's onClick, including branches that ended early
        // with break.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews() must run before showInviteCode(), which writes into inviteCodeView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_friend);
        initViews();
        showInviteCode();
    }
}
