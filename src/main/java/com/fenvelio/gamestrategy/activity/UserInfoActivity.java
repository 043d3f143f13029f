/*
 * Shows a user's profile page, either for the signed-in user read from stored preferences or for
 * another user passed in as a SimpleUser extra. onCreate builds the header and actions in
 * initViews, wires the three content tabs in initTabViews, then starts the profile load. onResume
 * redraws the header each time the screen comes back. A games grid, a members list and a friends
 * list sit behind two matching rows of tab buttons: an inline row and a sticky row that
 * onScrollChanged shows once the header has scrolled away. Members and friends are fetched only
 * the first time their tab is opened, and later clicks only toggle the empty or no-network status
 * area.
 */
package com.fenvelio.gamestrategy.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.PlayingGameAdapter;
import com.fenvelio.gamestrategy.adapter.RecentContactListAdapter;
import com.fenvelio.gamestrategy.adapter.UserMembersListAdapter;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.ShareContentRespBody;
import com.fenvelio.gamestrategy.bean.UserContacts;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.constom.NoscrollGridView;
import com.fenvelio.gamestrategy.util.AndroidUtil;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.MobileDeviceUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import java.util.List;

/**
 * Profile screen that handles its own taps, list item clicks, pull-to-zoom scroll changes and
 * show/hide requests for the bottom action bar, so a single instance is registered as the listener
 * on many views.
 */
@SuppressLint("NewApi")
public class UserInfoActivity extends BaseActivity
        implements
        View.OnTouchListener,
        AdapterView.OnItemClickListener,
        IMenuBar,
        PullToZoomScrollView.ScrollViewListener {

    /**
     * Passed to every loader and task started here except removeFriend, which passes null instead.
     */
    private RelativeLayout loadingLayout;

    private TextView backText;

    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView locationText;
    private TextView signatureText;
    private TextView levelText;
    private TextView expText;
    private TextView goldText;

    private RelativeLayout infoLayout;

    private PullToZoomScrollView scrollView;

    /**
     * Full screen height, compared with the scroll view's height in onTouch and onTouchEvent to
     * choose between forwarding events and starting a zoom.
     */
    private int screenHeight;
    private RelativeLayout headerLayout;
    ImageView zoomImage;

    private LinearLayout stickyBar;
    private LinearLayout actionBar;

    private RelativeLayout callLayout;
    private RelativeLayout chatLayout;
    TextView addFriendText;

    private RelativeLayout gameTabLayout;
    private ImageView gameTabIcon;
    private TextView gameTabText;

    private RelativeLayout memberTabLayout;
    private ImageView memberTabIcon;
    private TextView memberTabText;

    private RelativeLayout friendTabLayout;
    private ImageView friendTabIcon;
    private TextView friendTabText;

    private RelativeLayout stickyGameTabLayout;
    private ImageView stickyGameTabIcon;
    private TextView stickyGameTabText;

    private RelativeLayout stickyMemberTabLayout;
    private ImageView stickyMemberTabIcon;
    private TextView stickyMemberTabText;

    private RelativeLayout stickyFriendTabLayout;
    private ImageView stickyFriendTabIcon;
    private TextView stickyFriendTabText;

    /**
     * Set to true only in refreshUserView, after a stored background image has been decoded and
     * shown.
     */
    boolean zoneBackgroundSet = false;

    /**
     * True when the page shows the signed-in user. It starts from the IS_MYSELF extra, but a
     * SIMPLE_USER extra overrides it with an id comparison.
     */
    boolean isMyself = false;
    SimpleUser simpleUser;
    UserInfo currentUser;
    /**
     * Identity of the shown user, copied from currentUser or simpleUser in initViews. userId is
     * what the loaders, the call screen and the zone background key use.
     */
    String userId;
    String userPhoto;
    String userNickname;
    String userLevel;
    private boolean hasPendingLoad = false;

    NoscrollGridView gameGrid;
    List<InstalledPkgs> installedGames;
    protected PlayingGameAdapter gameAdapter;

    PullToZoomDropDownListView memberListView;
    /**
     * 1-based page numbers passed to MembersLoader and FriendsLoader. They are read when the
     * loader is created, so a page must be set before its load method is called.
     */
    int memberPage = 1;
    List<SimpleActivityInfo> memberList;
    UserMembersListAdapter memberAdapter;
    boolean membersLoaded = false;

    PullToZoomDropDownListView friendListView;
    int friendPage = 1;
    List<UserContacts> friends;
    RecentContactListAdapter friendAdapter;
    boolean friendsLoaded = false;

    private View statusView;
    private ImageView statusIcon;
    private TextView statusText;

    String pendingMessage = "";

    /**
     * Index of the selected tab: 0 for games (no named constant), tabMembers for members and
     * tabFriends for friends.
     */
    int currentTab = 0;
    private final int tabMembers = 1;
    private final int tabFriends = 2;

    Handler handler = new UserInfoHandler(this);

    /**
     * Looks up the header views and decides whose profile is shown. It fills the user fields and
     * sets up either the own-profile menu bar or the other-user action bar, and it must run before
     * initTabViews, which uses scrollView and the tab views found here.
     */
    private void initViews() {

        screenHeight = MobileDeviceUtil.getInstance(this).getScreenHeight();

        backText = (TextView) findViewById(R.id.back);
        backText.setOnClickListener(this);

        avatarImage = (ImageView) findViewById(R.id.avatar);
        avatarImage.setOnClickListener(this);

        nicknameText = (TextView) findViewById(R.id.nickname);
        goldText = (TextView) findViewById(R.id.gold);
        levelText = (TextView) findViewById(R.id.level);
        locationText = (TextView) findViewById(R.id.location);
        signatureText = (TextView) findViewById(R.id.signature);
        expText = (TextView) findViewById(R.id.exp);

        infoLayout = (RelativeLayout) findViewById(R.id.user_info_layout);
        // Setting a click listener, even null, makes the view clickable, so taps on the info area
        // are consumed here and do not reach views behind it.
        infoLayout.setOnClickListener(null);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);

        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        zoomImage = (ImageView) findViewById(R.id.zoomImage);
        zoomImage.setOnClickListener(this);
        scrollView = (PullToZoomScrollView) findViewById(R.id.scroll_view);
        scrollView.setScrollViewListener(this);
        scrollView.setZoomView(zoomImage);
        // Gives the zoom image a height of eight ninths of the screen width, using integer
        // division first. With a width of 1080 this is 1080 / 9 * 8 = 960, and with 1000 it is 111
        // * 8 = 888.
        int ww = MobileDeviceUtil.getInstance(this).getScreenWidth();
        android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ww / 9 * 8);
        zoomImage.setLayoutParams(lp);
        scrollView.setMenuBarListener(this);
        scrollView.requestChildFocus(scrollView.getChildAt(0), headerLayout);

        stickyBar = (LinearLayout) findViewById(R.id.sticky_tab_bar);

        // The explicit flag only matters when no SIMPLE_USER is passed. With a SimpleUser, the
        // page counts as the user's own only if its id equals the stored user's id.
        isMyself = getIntent().getBooleanExtra("IS_MYSELF", false);
        simpleUser = (SimpleUser) getIntent().getSerializableExtra("SIMPLE_USER");
        currentUser = PreferenceUtils.getUserValue();

        if (simpleUser != null) {
            isMyself = currentUser.getId().equals(simpleUser.getId());
        }

        // Own profile: the editable menu bar is used as actionBar, and gold and experience are
        // shown and made clickable so they can open their rule pages.
        if (isMyself) {
            userId = currentUser.getId();
            userPhoto = currentUser.getPhoto();
            userNickname = currentUser.getNickname();
            userLevel = currentUser.getLevel();

            actionBar = (LinearLayout) findViewById(R.id.menu_bar);
            actionBar.setOnClickListener(this);

            goldText.setVisibility(View.VISIBLE);
            expText.setVisibility(View.VISIBLE);
            goldText.setText("金币:" + currentUser.getScore());
            expText.setText("经验值:" + currentUser.getExp());
            goldText.setOnClickListener(this);
            expText.setOnClickListener(this);
        } else {
            zoomImage.setImageResource(R.drawable.default_user_homepage_bg);

            actionBar = (LinearLayout) findViewById(R.id.action_bar);
            chatLayout = (RelativeLayout) findViewById(R.id.chat_layout);
            callLayout = (RelativeLayout) findViewById(R.id.call_layout);
            addFriendText = (TextView) findViewById(R.id.add_friend_text);

            chatLayout.setOnClickListener(this);
            callLayout.setOnClickListener(this);
            addFriendText.setOnClickListener(this);

            userId = simpleUser.getId();
            userPhoto = simpleUser.getPhoto();
            userNickname = simpleUser.getNickname();
            userLevel = simpleUser.getLevel();

            // An isFriends value of exactly 1 turns the button into delete friend, and any other
            // value shows add friend. The drawable needs bounds before setCompoundDrawables will
            // draw it.
            if (1 == simpleUser.getIsFriends()) {
                addFriendText.setText(getString(R.string.delete_friend));
                Drawable drawable = getResources().getDrawable(R.drawable.delete_friend_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                addFriendText.setCompoundDrawables(drawable, null, null, null);
            } else {
                addFriendText.setText(getString(R.string.add_friend));
                Drawable drawable = getResources().getDrawable(R.drawable.add_friend_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                addFriendText.setCompoundDrawables(drawable, null, null, null);
            }
        }
        // actionBar refers to either the menu bar or the action bar, depending on the branch
        // above, so whichever one applies becomes visible. hideMenuBar and showMenuBar later slide
        // this same view.
        actionBar.setVisibility(View.VISIBLE);

        gameTabLayout = (RelativeLayout) findViewById(R.id.games_tab_layout);
        memberTabLayout = (RelativeLayout) findViewById(R.id.members_tab_layout);
        friendTabLayout = (RelativeLayout) findViewById(R.id.friends_tab_layout);

        gameTabText = (TextView) findViewById(R.id.games_tab_text);
        memberTabText = (TextView) findViewById(R.id.members_tab_text);
        friendTabText = (TextView) findViewById(R.id.friends_tab_text);

        gameTabIcon = (ImageView) findViewById(R.id.games_tab_icon);
        memberTabIcon = (ImageView) findViewById(R.id.members_tab_icon);
        friendTabIcon = (ImageView) findViewById(R.id.friends_tab_icon);

        stickyGameTabLayout = (RelativeLayout) findViewById(R.id.sticky_games_tab_layout);
        stickyMemberTabLayout = (RelativeLayout) findViewById(R.id.sticky_members_tab_layout);
        stickyFriendTabLayout = (RelativeLayout) findViewById(R.id.sticky_friends_tab_layout);

        stickyGameTabText = (TextView) findViewById(R.id.sticky_games_tab_text);
        stickyMemberTabText = (TextView) findViewById(R.id.sticky_members_tab_text);
        stickyFriendTabText = (TextView) findViewById(R.id.sticky_friends_tab_text);

        stickyGameTabIcon = (ImageView) findViewById(R.id.sticky_games_tab_icon);
        stickyMemberTabIcon = (ImageView) findViewById(R.id.sticky_members_tab_icon);
        stickyFriendTabIcon = (ImageView) findViewById(R.id.sticky_friends_tab_icon);
    }

    /**
     * Shows or hides the status area and then sets its icon and text for the current tab. Members
     * and friends show a no-result message when the network is up and a no-network message when it
     * is down. On the games tab only visibility changes.
     */
    void updateStatusView(boolean show) {
        if (show) {
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }

        if (currentTab == tabMembers) {
            if (CommonUtility.isNetworkAvailable(this)) {
                statusIcon
                        .setBackgroundResource(R.drawable.default_icon_no_result);
                // Own profile and other users get different empty-membership wording.
                if (isMyself) {
                    statusText.setText(getString(R.string.no_membership_my));
                } else {
                    statusText.setText(getString(R.string.no_membership));
                }
            } else {
                statusIcon
                        .setBackgroundResource(R.drawable.default_no_network_picture);
                statusText.setText(getString(R.string.network_unavailable));
            }
        } else if (currentTab == tabFriends) {
            if (CommonUtility.isNetworkAvailable(this)) {
                statusIcon
                        .setBackgroundResource(R.drawable.default_icon_no_result);
                statusText.setText(getString(R.string.no_friends));
            } else {
                statusIcon
                        .setBackgroundResource(R.drawable.default_no_network_picture);
                statusText.setText(getString(R.string.network_unavailable));
            }
        }
    }

    /**
     * Wires the games grid and the two lists to the shared pull-to-zoom scroll view. It registers
     * click handlers on both tab rows, selects the games tab and finds the status area. The lists
     * are assigned before selectTab(0) because selectTab sets their visibility.
     */
    private void initTabViews() {
        gameGrid = (NoscrollGridView) findViewById(R.id.games_grid);
        gameGrid.setPullToZoomScrollView(scrollView);
        gameGrid.setOnItemClickListener(this);

        memberListView = (PullToZoomDropDownListView) findViewById(R.id.members_list);
        memberListView.setOnBottomStyle(true);
        memberListView.setAutoLoadOnBottom(true);
        memberListView.setPullToZoomScrollView(scrollView);
        memberListView.setOnItemClickListener(this);
        friendListView = (PullToZoomDropDownListView) findViewById(R.id.friends_list);
        friendListView.setOnBottomStyle(true);
        friendListView.setAutoLoadOnBottom(true);
        friendListView.setPullToZoomScrollView(scrollView);
        friendListView.setOnItemClickListener(this);

        gameTabLayout.setOnClickListener(this);
        memberTabLayout.setOnClickListener(this);
        friendTabLayout.setOnClickListener(this);

        stickyGameTabLayout.setOnClickListener(this);
        stickyMemberTabLayout.setOnClickListener(this);
        stickyFriendTabLayout.setOnClickListener(this);

        // Touch listeners are set only on the inline tabs, so touches on them also reach onTouch.
        // The sticky tabs only handle clicks.
        gameTabLayout.setOnTouchListener(this);
        memberTabLayout.setOnTouchListener(this);
        friendTabLayout.setOnTouchListener(this);

        gameTabText.setSelected(true);
        gameTabIcon
                .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_actived);
        memberTabText.setSelected(false);
        memberTabIcon
                .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_normal);
        friendTabText.setSelected(false);
        friendTabIcon
                .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_normal);
        selectTab(0);

        statusView = findViewById(R.id.status_image_area);
        statusIcon = (ImageView) findViewById(R.id.status_image);
        statusText = (TextView) findViewById(R.id.status_text);
        // Tapping the status area is handled by StatusClickListener, which is given this activity.
        statusView.setOnClickListener(new StatusClickListener(this));

        if (currentTab == tabMembers) {
            if (CommonUtility.isNetworkAvailable(this)) {
                statusIcon
                        .setBackgroundResource(R.drawable.default_icon_no_result);
                if (isMyself) {
                    statusText.setText(getString(R.string.no_membership_my));
                } else {
                    statusText.setText(getString(R.string.no_membership));
                }
            } else {
                statusIcon
                        .setBackgroundResource(R.drawable.default_no_network_picture);
                statusText.setText(getString(R.string.network_unavailable));
            }
        } else if (currentTab == tabFriends) {
            if (CommonUtility.isNetworkAvailable(this)) {
                statusIcon
                        .setBackgroundResource(R.drawable.default_icon_no_result);
                statusText.setText(getString(R.string.no_friends));
            } else {
                statusIcon
                        .setBackgroundResource(R.drawable.default_no_network_picture);
                statusText.setText(getString(R.string.network_unavailable));
            }
        }
    }

    /**
     * Starts a BackgroundFetchThread for the given id on a new thread and returns at once, without
     * waiting for it.
     */
    private void fetchInBackground(String id) {
        BackgroundFetchThread thread = new BackgroundFetchThread(this, id);
        thread.start();
    }

    private void loadData() {
        loadUserInfo();
    }

    /**
     * Profile fetch for userId, run through AsyncUtils with loadingLayout and false.
     */
    private void loadUserInfo() {
        UserInfoLoader loader = new UserInfoLoader(this, this, loadingLayout, false, userId);
        AsyncUtils.execute(loader);
    }

    /**
     * Loads the current page of the viewed user's member list.
     */
    final void loadMembers() {
        // memberPage is read here, so onActivityResult sets it back to 1 before reloading.
        MembersLoader loader = new MembersLoader(this, this, loadingLayout, false, userId, memberPage);
        AsyncUtils.execute(loader);
    }

    /**
     * Loads the current page of the viewed user's friend list.
     */
    final void loadFriends() {
        FriendsLoader loader = new FriendsLoader(this, this, loadingLayout, false, userId, friendPage);
        AsyncUtils.execute(loader);
    }

    /**
     * Shows the zone background and the profile data of the viewed user.
     */
    final void refreshUserView() {
        // The background path is stored per user under "ZONE_BACKGROUND" plus the id. An empty
        // value skips the image, and a file that BitmapFactory cannot decode returns null and
        // leaves the current image as it is.
        String zoneBackgroundPath = PreferenceUtils.getStringValue("ZONE_BACKGROUND" + userId, "");
        if (!TextUtils.isEmpty(zoneBackgroundPath)) {
            Bitmap background = BitmapFactory.decodeFile(zoneBackgroundPath);
            if (background != null) {
                zoneBackgroundSet = true;
                zoomImage.setImageBitmap(background);
            }
        }

        // Own profile: the stored user is read again on each call, so values saved to preferences
        // while another screen was on top show up when onResume runs.
        if (isMyself) {
            currentUser = PreferenceUtils.getUserValue();
            ImageUtils.with(this).loadCirCleImage(currentUser.getPhoto(), avatarImage, R.drawable.default_avatar_big);
            nicknameText.setText(currentUser.getNickname());
            // Level is shown as elevel, a dot, then level. For example, elevel "3" and level "12"
            // give "3.12".
            levelText.setText(currentUser.getElevel() + "." + currentUser.getLevel());
            if (!TextUtils.isEmpty(currentUser.getProvince())) {
                locationText.setText(currentUser.getProvince() + "-" + currentUser.getCity());
            }
            signatureText.setText(currentUser.getSignature());
            goldText.setText("金币:" + currentUser.getScore());
            expText.setText("经验值:" + currentUser.getExp());

            // Location is hidden for the own profile, even though its text is filled just above.
            locationText.setVisibility(View.GONE);

            // Only "0" (female, as FemaleSexClickListener stores it) selects the female icon. Any
            // other value, including null, selects the male icon.
            if ("0".equals(currentUser.getSex())) {
                Drawable drawable = getResources().getDrawable(R.drawable.golden_female);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                nicknameText.setCompoundDrawables(drawable, null, null, null);

            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.golden_male);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                nicknameText.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            // Other user: header fields come from the SimpleUser passed in the intent, so they are
            // not re-read here.
            ImageUtils.with(this).loadCirCleImage(simpleUser.getPhoto(), avatarImage, R.drawable.default_avatar_big);
            nicknameText.setText(simpleUser.getNickname());
            // The level text is left unchanged when elevel is null.
            if (simpleUser.getElevel() != null) {
                levelText.setText(simpleUser.getElevel() + "." + simpleUser.getLevel());
            }

            // Experience is hidden for other users. Gold is never made visible on this path,
            // because initViews shows it only for the own profile.
            expText.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(simpleUser.getProvince())) {
                locationText.setText(simpleUser.getProvince() + "-"
                        + simpleUser.getCity());
            }

            signatureText.setText(simpleUser.getSignature());

            if ("0".equals(simpleUser.getSex())) {
                Drawable drawable = getResources().getDrawable(R.drawable.golden_female);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                nicknameText.setCompoundDrawables(drawable, null, null, null);

            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.golden_male);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                nicknameText.setCompoundDrawables(drawable, null, null, null);
            }

            // Same friend-state check as in initViews, but the label here gets a leading space
            // before the text.
            if (1 == simpleUser.getIsFriends()) {
                addFriendText.setText(" " + getString(R.string.delete_friend));
                Drawable drawable = getResources().getDrawable(R.drawable.delete_friend_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                addFriendText.setCompoundDrawables(drawable, null, null, null);
            } else {
                addFriendText.setText(" " + getString(R.string.add_friend));
                Drawable drawable = getResources().getDrawable(R.drawable.add_friend_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                addFriendText.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Builds a centred confirmation dialog from verify_dialog that can be cancelled by tapping
     * outside it. Its buttons close it through CancelDialogClickListener or go on to delete
     * through ConfirmDeleteClickListener, each given the dialog.
     */
    private void showDeleteFriendDialog() {

        View dialogView = getLayoutInflater().inflate(R.layout.verify_dialog,
                null);

        Dialog progressDialog = new Dialog(this, R.style.simple_dialog);
        progressDialog.setContentView(dialogView);
        progressDialog.setCanceledOnTouchOutside(true);
        Window window = progressDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 80% of the screen width. On a 1080 wide screen that is (int)(1080 * 0.8) =
        // 864.
        lp.width = (int) (MobileDeviceUtil.getInstance(getApplicationContext()).getScreenWidth() * 0.8);
        window.setAttributes(lp);
        // Child views are looked up on dialogView, so setting their text after show() still
        // updates the visible dialog.
        progressDialog.show();

        TextView dialogHint = (TextView) dialogView
                .findViewById(R.id.verify_title);
        dialogHint.setText("删除好友");

        TextView message = (TextView) dialogView
                .findViewById(R.id.verify_message);
        message.setText("是否删除该好友？");

        Button cancelButton = (Button) dialogView
                .findViewById(R.id.verify_cancel_button);
        cancelButton.setText("取消");
        Button okButton = (Button) dialogView
                .findViewById(R.id.verify_ok_button);

        cancelButton.setOnClickListener(new CancelDialogClickListener(this,
                progressDialog));
        okButton.setOnClickListener(new ConfirmDeleteClickListener(this,
                progressDialog));
    }

    /**
     * Starts RemoveFriendTask for userId only when simpleUser is marked as a friend (isFriends ==
     * 1). Otherwise the call does nothing.
     */
    final void removeFriend() {
        if (1 == simpleUser.getIsFriends()) {
            RemoveFriendTask task = new RemoveFriendTask(this, this, null, true, userId);
            AsyncUtils.execute(task);
        }
    }

    /**
     * Marks one tab as selected in both the inline and sticky rows and shows only that tab's
     * content view. It always stores tab in currentTab, but a value other than 0, 1 or 2 changes
     * no views.
     */
    public void selectTab(int tab) {
        currentTab = tab;
        switch (tab) {
            case 0:
                // 游戏
                gameTabText.setSelected(true);
                gameTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_actived);
                memberTabText.setSelected(false);
                memberTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_normal);
                friendTabText.setSelected(false);
                friendTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_normal);

                stickyGameTabText.setSelected(true);
                stickyGameTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_actived);
                stickyMemberTabText.setSelected(false);
                stickyMemberTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_normal);
                stickyFriendTabText.setSelected(false);
                stickyFriendTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_normal);

                gameGrid.setVisibility(View.VISIBLE);
                memberListView.setVisibility(View.GONE);
                friendListView.setVisibility(View.GONE);
                break;
            case 1:
                // 成员
                gameTabText.setSelected(false);
                gameTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_normal);
                memberTabText.setSelected(true);
                memberTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_actived);
                friendTabText.setSelected(false);
                friendTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_normal);

                stickyGameTabText.setSelected(false);
                stickyGameTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_normal);
                stickyMemberTabText.setSelected(true);
                stickyMemberTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_actived);
                stickyFriendTabText.setSelected(false);
                stickyFriendTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_normal);

                gameGrid.setVisibility(View.GONE);
                memberListView.setVisibility(View.VISIBLE);
                friendListView.setVisibility(View.GONE);
                break;
            case 2:
                // 好友
                gameTabText.setSelected(false);
                gameTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_normal);
                memberTabText.setSelected(false);
                memberTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_normal);
                friendTabText.setSelected(true);
                friendTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_actived);

                stickyGameTabText.setSelected(false);
                stickyGameTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_normal);
                stickyMemberTabText.setSelected(false);
                stickyMemberTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_normal);
                stickyFriendTabText.setSelected(true);
                stickyFriendTabIcon
                        .setBackgroundResource(R.drawable.feed_info_like_icon_actionbar_actived);

                gameGrid.setVisibility(View.GONE);
                memberListView.setVisibility(View.GONE);
                friendListView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Slides actionBar down by its own height over 300 ms. It is called through IMenuBar,
     * registered in initViews with setMenuBarListener.
     */
    @Override
    public void hideMenuBar() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(actionBar, View.TRANSLATION_Y,
                actionBar.getHeight()));
        set.setDuration(300).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 300 reloads the member list from page 1, whatever the request code. Member
        // detail screens are started with request code 100.
        if (300 == resultCode) {
            memberPage = 1;
            loadMembers();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles clicks for every view registered with this activity, then passes the view to
     * BaseActivity.onClick. The call branch's early return skips that final call.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.zoomImage:
                if (isMyself) {
                    startActivity(new Intent(this, ZoneBackgroundActivity.class));
                }
                break;
            case R.id.avatar:
                if (isMyself) {
                    startActivity(new Intent(this, EditUserInfoActivity.class));
                }
                break;
            case R.id.exp:
                if (isMyself) {
                    // Rule links come from the JSON stored under "parameterConfig", read through
                    // ShareContentTypeRef. If parsing gives null, no page opens, and the body is
                    // cast to ShareContentRespBody to read the URL.
                    Data data = JSON.parseObject(
                            PreferenceUtils.getStringValue(
                                    "parameterConfig", ""),
                            new ShareContentTypeRef(this));
                    if (data == null) {
                        break;
                    }

                    Intent intent = new Intent();
                    intent.setClass(UserInfoActivity.this,
                            CommonWebActivity.class);
                    intent.putExtra("title", getString(R.string.experience_rules));
                    intent.putExtra("url", ((ShareContentRespBody) data.getBody()).getExpRuleUrl());
                    intent.putExtra("share", false);
                    startActivity(intent);
                }

                break;
            case R.id.gold:
                if (isMyself) {
                    Data data = JSON.parseObject(
                            PreferenceUtils.getStringValue(
                                    "parameterConfig", ""),
                            new ShareContentTypeRef(this));
                    if (data == null) {
                        break;
                    }

                    Intent intent = new Intent();
                    intent.setClass(UserInfoActivity.this,
                            CommonWebActivity.class);
                    intent.putExtra("title", getString(R.string.gold_coins_rules));
                    intent.putExtra("url", ((ShareContentRespBody) data.getBody()).getGoldRuleUrl());
                    intent.putExtra("share", false);
                    startActivity(intent);
                }

                break;

            // Only registered for the own profile, where actionBar is the menu bar.
            case R.id.menu_bar:
                startActivity(new Intent(this, EditUserInfoActivity.class));
                break;

            case R.id.call_layout:
                // 拨打电话
                if (TelephoneCallActivity.isRunning) {
                    if (!userId.equals(TelephoneCallActivity.phoneNum)) {
                        CommonUtility.showToast(this, "当前正在通话中");
                        return;
                    }

                } else {
                    // No call is running, so a SimpleUser carrying only this id is handed to
                    // SpeakWindowManager before the call screen opens.
                    SimpleUser user = new SimpleUser();
                    user.setId(userId);
                    SpeakWindowManager.addHideSinglePhoneCall(this,
                            user, -1L, 1);
                }

                // The call screen is keyed by userId as phoneNum, with the name and photo from
                // simpleUser and the outgoing call type.
                Intent callIntent = new Intent(UserInfoActivity.this, TelephoneCallActivity.class);
                callIntent.putExtra("phoneNum", userId);
                callIntent.putExtra("name", simpleUser.getNickname());
                callIntent.putExtra("photo", simpleUser.getPhoto());
                callIntent.putExtra("type", TelephoneCallActivity.TYPE_CALL_OUT);
                startActivity(callIntent);
                break;

            case R.id.chat_layout:
                // 好友聊天
                Intent chatIntent = new Intent(UserInfoActivity.this,
                        ChatDetailListActivity.class);
                chatIntent.putExtra("TARGET_ID", simpleUser.getId());
                chatIntent.putExtra("TARGET_PHOTO", simpleUser.getPhoto());
                chatIntent.putExtra("TARGET_NAME", simpleUser.getNickname());
                startActivity(chatIntent);
                break;

            case R.id.add_friend_text:
                // Friends are asked to confirm in a dialog before deletion. Anyone else opens
                // VerificationActivity with their id.
                if (1 == simpleUser.getIsFriends()) {
                    showDeleteFriendDialog();
                } else {
                    Intent addFriendIntent = new Intent(this,
                            VerificationActivity.class);
                    addFriendIntent.putExtra("TARGET_ID", simpleUser.getId());
                    startActivity(addFriendIntent);
                }
                break;
            case R.id.sticky_games_tab_layout:
            case R.id.games_tab_layout:
                // 游戏
                selectTab(0);
                updateStatusView(false);
                break;
            case R.id.sticky_members_tab_layout:
            case R.id.members_tab_layout:
                // 成员
                selectTab(tabMembers);
                // The first visit loads the first page. Later visits show the status area only
                // when the member list is null or empty, for example "no members" or "network
                // unavailable".
                if (!membersLoaded) {
                    loadMembers();
                } else {
                    if (memberList != null && memberList.size() > 0) {
                        updateStatusView(false);
                    } else {
                        updateStatusView(true);
                    }
                }
                break;
            case R.id.sticky_friends_tab_layout:
            case R.id.friends_tab_layout:
                // 好友
                selectTab(tabFriends);
                // Same rule for friends: load on first visit, otherwise show the status area when
                // there are no friends.
                if (!friendsLoaded) {
                    loadFriends();
                } else {
                    if (friends != null && friends.size() > 0) {
                        updateStatusView(false);
                    } else {
                        updateStatusView(true);
                    }
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * initViews has to run before initTabViews, and both must finish before loadData, because
     * loaders and listeners use the views and userId set up there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_layout);
        initViews();
        initTabViews();
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (gameGrid == parent) {
            Intent intent = new Intent(UserInfoActivity.this, GameDetailActivity.class);
            InstalledPkgs bean = installedGames.get(position);
            intent.putExtra("gid", bean.getGid());
            intent.putExtra("appName", bean.getAppName());
            intent.putExtra("playUrl", bean.getPlayUrl());
            startActivity(intent);
        } else if (memberListView == parent) {
            SimpleActivityInfo group = memberList.get(position);
            Intent intent = new Intent(UserInfoActivity.this, MembersDetailActivity.class);
            intent.putExtra("MEMBER", group);
            intent.putExtra("APP_NAME", "");
            intent.putExtra("GID", group.getGid());
            intent.putExtra("POSITION", position);
            // Opened for a result so that result code 300 can trigger the member reload in
            // onActivityResult.
            startActivityForResult(intent, 100);
        } else if (friendListView == parent) {
            Intent user = new Intent(
                    UserInfoActivity.this, UserInfoActivity.class);
            // A friend opens another instance of this screen. With no IS_MYSELF extra, initViews
            // decides own or other by comparing ids.
            user.putExtra("SIMPLE_USER", friends.get(position));
            startActivity(user);
        }
    }

    @Override
    protected void onResume() {
        // The header is refreshed on every resume, including the first one right after onCreate.
        refreshUserView();
        super.onResume();
    }

    /**
     * Drives the header parallax and the sticky tab bar from the vertical scroll offset y.
     */
    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        if (y > 0 && y < headerLayout.getHeight()) {
            // While the header is partly scrolled away, the zoom image content moves down by 65%
            // of the scroll. With a header of 600 and y = 200, it scrolls to (0, -130).
            zoomImage.scrollTo(0, -((int) (y * 0.65)));
        } else if (zoomImage.getScrollY() != 0) {
            zoomImage.scrollTo(0, 0);
        }
        // The sticky bar appears once y reaches the header height, for example 600 with a 600 high
        // header, and it hides again below that. The isShown checks avoid setting the visibility
        // on every scroll event.
        if (y >= headerLayout.getHeight() && !stickyBar.isShown()) {
            stickyBar.setVisibility(View.VISIBLE);
        }
        if (y < headerLayout.getHeight() && stickyBar.isShown()) {
            stickyBar.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the scroll view plus the smart bar height is shorter than the screen, every event
        // is forwarded to the scroll view. Otherwise only DOWN and OUTSIDE start a zoom.
        if (scrollView.getHeight() + AndroidUtil.getSmartBarHeight(this) < screenHeight) {
            scrollView.onTouchEvent(event);
        } else {
            // Masking with ACTION_MASK drops the pointer index bits, so multi-touch events still
            // match these cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_OUTSIDE:
                    scrollView.beginZoom(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollView.getHeight() < screenHeight) {
            scrollView.onTouchEvent(event);
        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_OUTSIDE:
                    scrollView.beginZoom(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                default:
                    break;
            }
        }
        // The decision about whether the event is consumed is left to the base class.
        return super.onTouchEvent(event);
    }

    /**
     * Slides actionBar back to its resting position over 300 ms, undoing hideMenuBar.
     */
    @Override
    public void showMenuBar() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(actionBar, View.TRANSLATION_Y, 0.0F));
        set.setDuration(300).start();
    }

}
