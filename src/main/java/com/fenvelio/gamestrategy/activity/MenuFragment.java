/*
 * Drives the left sliding menu: a header with the stored user's avatar, nickname and level, and a
 * list of entries that open other screens. The entries are built in onCreateView, and a click is
 * routed by the entry's icon resource id, so routing does not depend on list positions. The header
 * and four entries need the stored hasLogin flag and otherwise open SelectLoginActivity. The
 * header is re-read from PreferenceUtils on resume and whenever NotifyCenter posts the login,
 * profile-change or logout key.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.LeftMenuAdapter;
import com.fenvelio.gamestrategy.bean.LeftMenuItemContent;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.notify.NotifyCenter;
import com.fenvelio.gamestrategy.util.ImageUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 左滑菜单
 * 
 * 
 */
@SuppressLint("ValidFragment")
public class MenuFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        INotify {
    private ListView menuListView;
    private List<LeftMenuItemContent> menuItems;
    private LeftMenuAdapter menuAdapter;
    private RelativeLayout userInfoLayout;
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView levelText;
    private TextView loginHintText;
    /**
     * Cast from the host in onCreateView; a host other than SlidingMenuActivity throws
     * ClassCastException there.
     */
    private SlidingMenuActivity slidingActivity;

    /** 初始化菜单项 */
    private void initMenuItems() {
        menuItems = new ArrayList<LeftMenuItemContent>();

        LeftMenuItemContent friendItem = new LeftMenuItemContent();
        friendItem.setIcon(R.drawable.btn_left_menu_my_friend);
        friendItem.setName(getString(R.string.menu_my_friend_txt));

        LeftMenuItemContent nearbyPersonItem = new LeftMenuItemContent();
        nearbyPersonItem.setIcon(R.drawable.btn_left_menu_nearby_person);
        nearbyPersonItem.setName(getString(R.string.menu_nearby_person_txt));

        LeftMenuItemContent downloadItem = new LeftMenuItemContent();
        downloadItem.setIcon(R.drawable.btn_left_menu_download);
        downloadItem.setName(getString(R.string.menu_download_txt));

        LeftMenuItemContent giftItem = new LeftMenuItemContent();
        giftItem.setIcon(R.drawable.btn_left_menu_gift);
        giftItem.setName(getString(R.string.menu_my_gift_txt));

        LeftMenuItemContent scratchItem = new LeftMenuItemContent();
        scratchItem.setIcon(R.drawable.btn_left_menu_scratch);
        scratchItem.setName(getString(R.string.menu_my_scratch_txt));

        LeftMenuItemContent favoriteItem = new LeftMenuItemContent();
        favoriteItem.setIcon(R.drawable.btn_left_menu_my_fav);
        favoriteItem.setName(getString(R.string.menu_my_fav_txt));

        LeftMenuItemContent managerItem = new LeftMenuItemContent();
        managerItem.setIcon(R.drawable.btn_left_menu_manager);
        managerItem.setName(getString(R.string.menu_manager_txt));

        // The display order differs from the build order: scratch, nearby, gift, favorite,
        // optional download, friend, manager. Download appears only when isShowDownBtn is stored
        // true (default false), so friend sits at position 4 without it and at 5 with it.
        menuItems.add(scratchItem);
        menuItems.add(nearbyPersonItem);
        menuItems.add(giftItem);
        menuItems.add(favoriteItem);
        if (PreferenceUtils.getBooleanValue("isShowDownBtn", false)) {
            menuItems.add(downloadItem);
        }
        menuItems.add(friendItem);
        menuItems.add(managerItem);
        menuAdapter = new LeftMenuAdapter(getActivity(), menuItems);
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(this);

    }

    /**
     * 打开菜单目标页面
     * 
     * @param iconResId
     */
    private void openMenuTarget(int iconResId) {
        Intent intent = null;
        // hasLogin is read once per click. Friend, gift, scratch and favorite fall back to
        // SelectLoginActivity when it is false; nearby, download and manager open either way.
        boolean hasLogin = PreferenceUtils.getBooleanValue("hasLogin", false);
        switch (iconResId) {
            case R.drawable.btn_left_menu_my_friend:
                if (hasLogin) {
                    intent = new Intent(getActivity(), RequestFriendActivity.class);
                } else {
                    intent = new Intent(getActivity(), SelectLoginActivity.class);
                }
                break;
            case R.drawable.btn_left_menu_nearby_person:
                intent = new Intent(getActivity(), NearbyPersonListActivity.class);
                break;
            case R.drawable.btn_left_menu_download:
                intent = new Intent(getActivity(), DownloadManagerActivity.class);
                break;
            case R.drawable.btn_left_menu_gift:
                if (hasLogin) {
                    intent = new Intent(getActivity(), MyGiftActivity.class);
                } else {
                    intent = new Intent(getActivity(), SelectLoginActivity.class);
                }
                break;
            case R.drawable.btn_left_menu_scratch:
                if (hasLogin) {
                    intent = new Intent(getActivity(), ScratchActivity.class);
                } else {
                    intent = new Intent(getActivity(), SelectLoginActivity.class);
                }
                break;
            case R.drawable.btn_left_menu_my_fav:
                if (hasLogin) {
                    intent = new Intent(getActivity(), MyFavListActivity.class);
                } else {
                    intent = new Intent(getActivity(), SelectLoginActivity.class);
                }
                break;
            case R.drawable.btn_left_menu_manager:
                intent = new Intent(getActivity(), ManagerActivity.class);
                break;
            default:
                break;
        }
        // An unknown icon id leaves intent null, and nothing is started.
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void initViews(View parentView) {
        menuListView = (ListView) parentView.findViewById(R.id.left_menu_list);
        userInfoLayout = (RelativeLayout) parentView.findViewById(R.id.user_info_layout);
        userInfoLayout.setOnClickListener(this);
        avatarImage = (ImageView) parentView.findViewById(R.id.menu_avatar_image);
        nicknameText = (TextView) parentView.findViewById(R.id.menu_nickname_text);
        levelText = (TextView) parentView.findViewById(R.id.menu_level_text);
        loginHintText = (TextView) parentView.findViewById(R.id.menu_login_hint);
    }

    private void refreshUserInfo() {
        UserInfo userInfo = PreferenceUtils.getUserValue();
        // Everything shown comes from the stored UserInfo. The level text is elevel, a dot, then
        // level, so 3 and 12 show as "3.12".
        if (userInfo.getHasLogin()) {
            nicknameText.setText(userInfo.getNickname());
            levelText.setText(userInfo.getElevel() + "." + userInfo.getLevel());
            nicknameText.setVisibility(View.VISIBLE);
            levelText.setVisibility(View.VISIBLE);
            loginHintText.setVisibility(View.GONE);
            // The avatar loads as a circle image, with btn_head_portrait passed as the default
            // resource.
            ImageUtils.with(getActivity()).loadCirCleImage(userInfo.getPhoto(),
                    avatarImage, R.drawable.btn_head_portrait);
        } else {
            // When logged out, the default avatar and the login hint are shown, and the nickname
            // and level are hidden.
            nicknameText.setText(R.string.user_login_immediately_txt);
            avatarImage.setImageResource(R.drawable.btn_head_portrait);
            nicknameText.setVisibility(View.GONE);
            levelText.setVisibility(View.GONE);
            loginHintText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notify(String key, Object o) {
        // All three keys trigger the same header refresh, and the payload o is ignored.
        if ("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_LOGIN_SUCCESS".equals(key)) {
            // 登录成功
            refreshUserInfo();
        } else if ("com.fenvelio.gamestrategy.notify.NotifyConstant.MODIFY_USER_INFO".equals(key)) {
            // 修改用户信息
            refreshUserInfo();
        } else if ("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_LOGOUT".equals(key)) {
            refreshUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_layout:
                // The header opens the user's own profile (IS_MYSELF true) when logged in;
                // otherwise it opens login selection.
                if (PreferenceUtils.getBooleanValue("hasLogin", false)) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("IS_MYSELF", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SelectLoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initMenuItems, which sets the adapter on menuListView. The
        // three keys are registered before the first refreshUserInfo.
        View menuView = inflater.inflate(R.layout.menu_frame, null);
        slidingActivity = (SlidingMenuActivity) getActivity();
        initViews(menuView);
        initMenuItems();
        NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_LOGIN_SUCCESS", this);
        NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.MODIFY_USER_INFO", this);
        NotifyCenter.getInstance().register("com.fenvelio.gamestrategy.notify.NotifyConstant.NOTIFY_LOGOUT", this);
        refreshUserInfo();
        return menuView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selectedIndex is set and the list redrawn before navigating. The target is looked up by
        // position in menuItems, the same list the adapter shows.
        menuAdapter.selectedIndex = position;
        menuAdapter.notifyDataSetChanged();
        openMenuTarget(menuItems.get(position).getIcon());
    }

    @Override
    public void onResume() {
        // The header is refreshed on every resume, which picks up changes made while another
        // screen was on top, such as returning from login.
        refreshUserInfo();
        super.onResume();
    }
}
