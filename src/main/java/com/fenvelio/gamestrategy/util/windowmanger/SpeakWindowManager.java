/*
 * Shows and hides the app's floating chat, group and voice panels through the system
 * WindowManager. Each kind of panel has one static instance, and a stack records the panels that
 * have been added. createBigWindow adds the requested panel, and through switch fall-through it
 * may add more panels above it, depending on the live call or group voice state. removeBigWindow
 * passes the panels, in a fixed order, to GuideWindowManager.removeView until one call reports it
 * is done. addHideGroupVioce and addHideSinglePhoneCall build voice panels without showing them,
 * so that a later create call with fromWeidget false can add those instances.
 */
package com.fenvelio.gamestrategy.util.windowmanger;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.fenvelio.gamestrategy.activity.GroupVoiceChatActivity;
import com.fenvelio.gamestrategy.activity.TelephoneCallActivity;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.constom.window.im.FloatAddGroupMembersListView;
import com.fenvelio.gamestrategy.constom.window.im.FloatGroupInfoView;
import com.fenvelio.gamestrategy.constom.window.im.FloatGroupSendView;
import com.fenvelio.gamestrategy.constom.window.im.FloatGroupVoiceView;
import com.fenvelio.gamestrategy.constom.window.im.FloatSelectGroupVoiceMembersListView;
import com.fenvelio.gamestrategy.constom.window.im.FloatSendMessageView;
import com.fenvelio.gamestrategy.constom.window.im.FloatSingleVoiceView;
import com.fenvelio.gamestrategy.util.BDebug;

import java.util.Stack;

public class SpeakWindowManager {

	/**
	 * Set on the first createBigWindow call through getWindowManager. removeBigWindow only tries
	 * to remove views when this is non-null.
	 */
	public static WindowManager mWindowManager;
	/**
	 * One LayoutParams object is shared by every panel, and initParams rewrites it for the given
	 * id before an add.
	 */
	private static WindowManager.LayoutParams windowVerticalParams;
	private static FloatSendMessageView bigWindowVertical;// 对话悬浮窗
	private static FloatSelectGroupVoiceMembersListView selectGroupVoiceMembersListView;// 群组语音选择成员悬浮窗
	private static FloatAddGroupMembersListView addGroupMembersListView;// 群组添加成员悬浮窗
	private static FloatGroupInfoView groupInfoView;// 群组资料悬浮窗
	private static FloatGroupSendView groupSendView;// 群组对话悬浮窗
	private static FloatGroupVoiceView groupVoiceView;// 群组语音悬浮窗
	private static FloatSingleVoiceView singleVoiceView;// 单独语音通话悬浮窗
	/**
	 * Panels in the order they were first added. contains() decides whether a fresh view is built
	 * or the existing instance is added again. A null field is never found, so it counts as not
	 * present.
	 */
	private static Stack<View> bigFloatView = new Stack<View>();
	// 当前显示的悬浮窗类型
	public static final int SINGLE_CHAT_VIEW = 1;
	public static final int GROUP_CHAT_VIEW = 2;
	public static final int GROUP_VOICE_VIEW = 3;
	public static final int GROUP_INFO_VIEW = 4;
	public static final int SINGLE_VOICE_VIEW = 5;
	public static final int SELECT_VOICE_MEMBERS_VIEW = 6;
	public static final int ADD_GROUP_MEMBERS = 7;

	/**
	 * 电视电话是否在使用
	 */
	public static boolean hasSingleVoice = false;
	/**
	 * 群组语音是否在使用
	 */
	public static boolean hasGroupVoice = false;

	/**
	 * 创建大悬浮窗
	 */
	public static void createBigWindow(final Context context, String id, String name, SimpleUser simpleUser, int windowId, boolean fromWeidget) {
		// Any exception, for example from addView, is printed and swallowed, and panels added
		// before the failure stay shown and stay in the stack.
		try {
			// 已显示窗口在栈中的位置
			int index = 0;
			WindowManager windowManager = getWindowManager(context);
			// The cases fall through: a case that does not return continues into the next one,
			// ending at SINGLE_VOICE_VIEW, which adds the single voice view on top. The order of the
			// cases therefore decides the stacking order.
			switch (windowId) {
			case SINGLE_CHAT_VIEW: {
				// 私聊
				if (windowVerticalParams == null) {
					windowVerticalParams = new WindowManager.LayoutParams();
				}
				GuideWindowManager.initParams(context, windowVerticalParams, id);
				// A new chat view is pushed only when it is not in the stack. Otherwise the first
				// stack element is added again, which relies on the chat view sitting at the
				// bottom.
				if (!bigFloatView.contains(bigWindowVertical)) {
					bigWindowVertical = new FloatSendMessageView(context, id, simpleUser);
					windowManager.addView(bigWindowVertical, windowVerticalParams);
					bigFloatView.add(bigWindowVertical);
					bigWindowVertical.refreshCallState();
					// During a running call the method does not return here, so the same-user
					// check below can let control fall through to the voice panel.
					if (!TelephoneCallActivity.isRunning) {
						return;
					}
				} else {
					windowManager.addView(bigFloatView.firstElement(), windowVerticalParams);
					bigWindowVertical.refreshCallState();
					// index counts panels added again from the stack, so the next case reuses the
					// next element. For example, after the chat is added again from element 0,
					// index is 1, and a group case that follows takes get(1).
					index++;
				}
				// No call, or a call with a different user, stops here. A call with this user falls
				// through, so the voice view is stacked above the chat.
				if (!TelephoneCallActivity.isRunning || !simpleUser.getId().equals(TelephoneCallActivity.phoneNum)) {
					return;
				}
			}
			case GROUP_CHAT_VIEW: {
				// 群组会话
				if (!TextUtils.isEmpty(simpleUser.getFloatChoseType()) && "2".equals(simpleUser.getFloatChoseType())) {
					if (windowVerticalParams == null) {
						windowVerticalParams = new WindowManager.LayoutParams();
					}
					GuideWindowManager.initParams(context, windowVerticalParams, id);
					if (!bigFloatView.contains(groupSendView)) {
						groupSendView = new FloatGroupSendView(context, id, simpleUser);
						windowManager.addView(groupSendView, windowVerticalParams);
						bigFloatView.add(groupSendView);
						groupSendView.updateVoiceButton();
						if (!GroupVoiceChatActivity.inVoiceChat) {
							return;
						}
					} else {
						windowManager.addView(bigFloatView.get(index), windowVerticalParams);
						groupSendView.updateVoiceButton();
						index++;
					}
					// This works the same way as the private chat: only a group voice chat in this
					// very group falls through to add the group voice panel above the group chat.
					if (!GroupVoiceChatActivity.inVoiceChat || !simpleUser.getId().equals(GroupVoiceChatActivity.groupId)) {
						return;
					}
				}
			}
			case GROUP_VOICE_VIEW: {
				// 群组语音
				if (!TextUtils.isEmpty(simpleUser.getFloatChoseType()) && "2".equals(simpleUser.getFloatChoseType())) {
					if (!bigFloatView.contains(groupVoiceView)) {
						// With fromWeidget false, the instance built earlier by addHideGroupVioce
						// is added instead.
						if (fromWeidget) {
							groupVoiceView = new FloatGroupVoiceView(context, id, simpleUser, "");
						}
						windowManager.addView(groupVoiceView, windowVerticalParams);
						bigFloatView.add(groupVoiceView);
						// A newly shown group voice panel ends the call here. An already known one
						// is added again, and control falls through to the later cases.
						return;
					} else {
						windowManager.addView(groupVoiceView, windowVerticalParams);
						index++;
					}
				}
			}
			case SELECT_VOICE_MEMBERS_VIEW: {
				if (!TextUtils.isEmpty(simpleUser.getFloatChoseType()) && "2".equals(simpleUser.getFloatChoseType())) {
					// 群聊选择成员
					if (bigFloatView.contains(selectGroupVoiceMembersListView)) {
						windowManager.addView(bigFloatView.get(index), windowVerticalParams);
						return;
					} else {
						// Without fromWeidget no picker is built, and control falls through to the
						// group info case.
						if (fromWeidget) {
							selectGroupVoiceMembersListView = new FloatSelectGroupVoiceMembersListView(context, id, simpleUser);
							windowManager.addView(selectGroupVoiceMembersListView, windowVerticalParams);
							bigFloatView.add(selectGroupVoiceMembersListView);
							return;
						}
					}
				}
			}
			case GROUP_INFO_VIEW: {
				// 群组资料
				if (!TextUtils.isEmpty(simpleUser.getFloatChoseType()) && "2".equals(simpleUser.getFloatChoseType())) {
					if (!bigFloatView.contains(groupInfoView)) {
						if (fromWeidget) {
							groupInfoView = new FloatGroupInfoView(context, id, simpleUser.getId());
							windowManager.addView(groupInfoView, windowVerticalParams);
							bigFloatView.add(groupInfoView);
							return;
						}
					} else {
						windowManager.addView(bigFloatView.get(index), windowVerticalParams);
						index++;
					}
				}
			}
			case ADD_GROUP_MEMBERS: {
				// 群聊添加成员
				if (!TextUtils.isEmpty(simpleUser.getFloatChoseType()) && "2".equals(simpleUser.getFloatChoseType())) {
					if (bigFloatView.contains(addGroupMembersListView)) {
						windowManager.addView(bigFloatView.get(index), windowVerticalParams);
						return;
					} else {
						if (fromWeidget) {
							addGroupMembersListView = new FloatAddGroupMembersListView(context, id, simpleUser);
							windowManager.addView(addGroupMembersListView, windowVerticalParams);
							bigFloatView.add(addGroupMembersListView);
							return;
						}
					}
				}
			}
			case SINGLE_VOICE_VIEW: {
				break;
			}
			default:
				return;
			}
			// This point is reached from SINGLE_VOICE_VIEW directly, or by fall-through from any
			// case above that did not return.
			if (windowVerticalParams == null) {
				windowVerticalParams = new WindowManager.LayoutParams();
			}
			GuideWindowManager.initParams(context, windowVerticalParams, id);
			if (!bigFloatView.contains(singleVoiceView)) {
				// With fromWeidget false, the view prebuilt by addHideSinglePhoneCall is added.
				if (fromWeidget) {
					singleVoiceView = new FloatSingleVoiceView(context, id, simpleUser, 1, 0-1);
				}
				windowManager.addView(singleVoiceView, windowVerticalParams);
				bigFloatView.add(singleVoiceView);
			} else {
				windowManager.addView(singleVoiceView, windowVerticalParams);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This reflects only whether the chat view field has been set. The field is cleared in
	 * removeBigWindow only on its path where mWindowManager is null.
	 */
	public static boolean isWindowShowing() {
		return bigWindowVertical != null;
	}

	/**
	 * 移除临时悬浮窗
	 */
	public static void removeBigWindow(Context context, int windowId, boolean isVoiceExit, boolean isSession) {
		try {
			// With no cached WindowManager, no removal is attempted and only the chat view
			// reference is cleared.
			if (mWindowManager == null) {
				bigWindowVertical = null;
				return;
			}
			BDebug.d("floatTask", "对话浮窗移除");
			// Cases fall through from the requested kind down to the group chat panel. A true
			// result from removeView stops the cascade, and a false result moves on to the next
			// panel. For example, SINGLE_VOICE_VIEW tries the voice panel, then group info, group
			// voice, private chat and group send.
			switch (windowId) {
			case ADD_GROUP_MEMBERS: {
				if (GuideWindowManager.removeView(context, isVoiceExit, isSession, addGroupMembersListView, mWindowManager, bigFloatView))
					return;
			}
			case SELECT_VOICE_MEMBERS_VIEW: {
				if (GuideWindowManager.removeView(context, isVoiceExit, isSession, selectGroupVoiceMembersListView, mWindowManager, bigFloatView))
					return;
			}
			case SINGLE_VOICE_VIEW: {
				if (singleVoiceView != null) {

				}
				if (GuideWindowManager.removeView(context, isVoiceExit, isSession, singleVoiceView, mWindowManager, bigFloatView))
					return;
			}
			case GROUP_INFO_VIEW: {
				if (GuideWindowManager.removeView(context, isVoiceExit, isSession, groupInfoView, mWindowManager, bigFloatView))
					return;
			}
			case GROUP_VOICE_VIEW: {
				if (GuideWindowManager.removeView(context, isVoiceExit, isSession, groupVoiceView, mWindowManager, bigFloatView))
					return;
			}
			case SINGLE_CHAT_VIEW: {
				if (bigWindowVertical != null) {
					// The call receiver is unregistered before removal is attempted, even when
					// removeView then returns false and the cascade continues.
					bigWindowVertical.unregisterCallReceiver();
				}
				if (GuideWindowManager.removeView(context, isVoiceExit, isSession, bigWindowVertical, mWindowManager, bigFloatView))
					return;
			}
			case GROUP_CHAT_VIEW: {
				if (groupSendView != null) {
					// Group notifications are unregistered before removal, whatever removeView
					// returns.
					groupSendView.unregisterNotify();
				}
				if (GuideWindowManager.removeView(context, isVoiceExit, isSession, groupSendView, mWindowManager, bigFloatView))
					return;
				break;
			}
			default:
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first context passed in supplies the WindowManager, and later calls reuse the cached
	 * one.
	 */
	private static WindowManager getWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}

	/**
	 * 群聊语音邀请
	 */
	public static void addHideGroupVioce(Context context, SimpleUser simpleUser) {
		// Only builds the group voice view. It is not added to the window or the stack until
		// createBigWindow runs.
		groupVoiceView = new FloatGroupVoiceView(context, "", simpleUser, "");
	}

	/**
	 * 电视电话 来电邀请
	 */
	public static void addHideSinglePhoneCall(Context context, SimpleUser simpleUser, long voiceSessionId, int inCallPerson) {
		// Keeps the session id and inCallPerson from the invite in the view, which stays hidden
		// until createBigWindow adds it.
		singleVoiceView = new FloatSingleVoiceView(context, "", simpleUser, inCallPerson, voiceSessionId);
	}
}
