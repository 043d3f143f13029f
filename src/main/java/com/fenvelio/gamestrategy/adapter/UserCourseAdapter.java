/*
 * Pages through a fixed set of course images in a ViewPager, inflating one item_course page per
 * image; page 1 also shows a small image, and the last page shows the bottom layout and a login
 * button. Login uses ShareSDK: startLogin runs a ShareLoginTask, and authorizePlatform registers
 * this adapter as the platform listener and requests the user's info. The callbacks post numbered
 * messages through UIHandler to handleMessage, which shows toasts and, on success, saves the
 * platform user with shareText.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.constom.PageIndicator;
import com.fenvelio.gamestrategy.util.AsyncUtils;

import java.util.HashMap;

/**
 * 玩家课程
 */
public class UserCourseAdapter extends PagerAdapter implements Handler.Callback, PlatformActionListener
{
    /**
     * One drawable resource per page; its length is the page count and decides which page is last.
     */
    private int[] imageResIds;

    private PageIndicator indicator;

    Activity activity;

    /**
     * Not assigned in this class; whatever it holds when a login completes is passed to
     * PlatformUserSaveTask.
     */
    protected String shareText;

    /**
     * ShareSDK is initialised here, before any platform call this adapter makes.
     */
    public UserCourseAdapter(Activity activity, int[] imageResIds, PageIndicator indicator)
    {
        ShareSDK.initSDK(activity);
        this.imageResIds = imageResIds;
        this.indicator = indicator;
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The object is the page view returned by instantiateItem, so it is removed directly.
        View v = (View) object;
        ((ViewPager) container).removeView(v);
    }

    @Override
    public int getCount()
    {
        return imageResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = View.inflate(activity, R.layout.item_course, null);

        ImageView imageview = (ImageView) view.findViewById(R.id.course_iv);

        ImageView smallCourse = (ImageView) view.findViewById(R.id.small_course_iv);

        imageview.setBackgroundResource(imageResIds[position]);

        Button loginBtn = (Button) view.findViewById(R.id.course_btn);

        LinearLayout courseLayout = (LinearLayout) view.findViewById(R.id.course_bottom_layout);

        // Only index 1 shows the small course image; with four images, pages 0, 2 and 3 hide it.
        if (position == 1)
        {
            smallCourse.setVisibility(View.VISIBLE);
        }
        else
        {
            smallCourse.setVisibility(View.GONE);
        }
        // Only the last page, index length - 1 (for example 3 of 4), gets the bottom layout and
        // the login button, whose listener is bound to this adapter and the button.
        if (position == imageResIds.length - 1)
        {
            courseLayout.setVisibility(View.VISIBLE);
            loginBtn.setVisibility(View.VISIBLE);
            loginBtn.setOnClickListener(new LoginButtonClickListener(this, loginBtn));
        }
        else
        {
            loginBtn.setVisibility(View.GONE);
            courseLayout.setVisibility(View.GONE);
        }

        LinearLayout leftCourse = (LinearLayout) view.findViewById(R.id.course_left_layout);

        LinearLayout rightCourseLayout = (LinearLayout) view.findViewById(R.id.course_right_layout);

        leftCourse.setOnClickListener(new CourseItemClickListener(this));

        rightCourseLayout.setOnClickListener(new CourseItemClickListenerB(this));

        // These lookups return the same two layouts as above, so CourseItemClickListenerC and
        // CourseItemClickListenerD replace the listeners just set.
        LinearLayout leftCourseC = (LinearLayout) view.findViewById(R.id.course_left_layout);

        LinearLayout rightCourseLayoutC = (LinearLayout) view.findViewById(R.id.course_right_layout);

        leftCourseC.setOnClickListener(new CourseItemClickListenerC(this));

        rightCourseLayoutC.setOnClickListener(new CourseItemClickListenerD(this));

        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Codes 3, 4 and 5 are posted by onCancel, onError and onComplete below.
        switch (msg.what)
        {
            case 1:
            {
                // 账号为空
                Toast.makeText(activity, R.string.account_null, Toast.LENGTH_SHORT).show();
                break;
            }
            case 2:
            {
                String text = activity.getString(R.string.auth_login, msg.obj);
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                break;
            }
            case 3:
            {
                // 授权平台登录被取消
                Toast.makeText(activity, R.string.login_cancel, Toast.LENGTH_SHORT).show();
                break;
            }
            case 4:
            {
                // 授权平台登录失败
                Toast.makeText(activity, R.string.login_error, Toast.LENGTH_SHORT).show();
                break;
            }
            case 5:
            {
                Toast.makeText(activity, R.string.login_complete, Toast.LENGTH_SHORT).show();
                // For code 5, msg.obj is the PlatformDb that onComplete attached.
                PlatformDb db = (PlatformDb) msg.obj;
                loadPlatformUser(db);
                break;
            }
        }
        // Returns false, which under the Handler.Callback contract allows further handling of the
        // message.
        return false;
    }

    /**
     * 执行登录操作
     * 
     * @param mBtn
     */
    void startLogin(Button mBtn)
    {
        // The login task runs asynchronously and receives this adapter and the pressed button.
        AsyncUtils.execute(new ShareLoginTask(this, activity, null, false, mBtn));
    }

    void authorizePlatform(Platform platform)
    {
        // 通过SSO获取平台用户信息，结果回调到本类
        platform.setPlatformActionListener(this);
        platform.SSOSetting(true);
        // showUser(null) requests the current user's info; the callbacks act only on
        // ACTION_USER_INFOR results.
        platform.showUser(null);
    }

    /**
     * 执行登录操作
     * 
     * @param userDb
     */
    private void loadPlatformUser(PlatformDb userDb)
    {
        // Saves the platform account's name, icon, id and gender together with shareText in a
        // background task.
        AsyncUtils.execute(new PlatformUserSaveTask(this, activity, null, true, userDb
                .getUserName(), userDb.getUserIcon(), userDb.getUserId(), userDb.getUserGender(),
                shareText));
    }

    @Override
    public void onCancel(Platform platform, int action)
    {
        // Only user-info requests are reported; code 3 goes through UIHandler to handleMessage.
        if (action == Platform.ACTION_USER_INFOR)
        {
            // 授权平台登录被取消
            UIHandler.sendEmptyMessage(3, this);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res)
    {
        if (action == Platform.ACTION_USER_INFOR)
        {
            // The platform's PlatformDb travels as msg.obj so handleMessage can load the user.
            Message msg = new Message();
            msg.what = 5;
            msg.obj = platform.getDb();
            UIHandler.sendMessage(msg, this);
        }
        System.out.println(res);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable)
    {
        // Code 4 reports a failed user-info request; the stack trace is printed for any action.
        if (action == Platform.ACTION_USER_INFOR)
        {
            // 授权平台登录失败
            UIHandler.sendEmptyMessage(4, this);
        }
        throwable.printStackTrace();
    }
}
