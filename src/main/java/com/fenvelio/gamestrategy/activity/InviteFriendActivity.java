/*
 * Shows an invite screen whose back button closes it and whose underlined link opens a QR page in
 * an external app through a custom URI. onCreate makes this activity the click listener for both
 * views, and onClick routes each click by view id before passing it on to the base class.
 */
package com.fenvelio.gamestrategy.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.util.CommonUtility;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends BaseActivity
{

    private TextView backButton;

    private TextView inviteLink;

    /**
     * Appends the key to a fixed, already URL-encoded prefix and asks the system to open the
     * result. It returns false when startActivity throws, for example when no installed app
     * handles the scheme, and true otherwise.
     */
    public boolean openQrPage(String key)
    {
        boolean returnVal = true;
        Intent i = new Intent();
        i.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + key));
        try
        {
            startActivity(i);
        }
        catch(Exception e)
        {
            returnVal = false;
        }
        return returnVal;
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.back_button:
                finish();
                break;
            case R.id.qq_account:
                openQrPage("YOUR_QQ_GROUP_KEY");
                break;
        }
        // This runs after the switch for every id, so the base class still sees the click even
        // after finish().
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friend_layout);
        backButton = (TextView)findViewById(R.id.back_button);
        inviteLink = (TextView)findViewById(R.id.qq_account);

        backButton.setOnClickListener(this);
        backButton.setText(getString(R.string.invite_friends));
        CommonUtility.setBackImg(InviteFriendActivity.this, backButton); //设置返回按钮

        // The underline flag is added to the paint flags the TextView already has, keeping the
        // others set.
        inviteLink.getPaint().setFlags(inviteLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        inviteLink.setOnClickListener(this);
    }
}
