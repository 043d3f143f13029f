/*
 * Robolectric tests that run the DAOs and PreferenceUtils against the test application, writing
 * rows and then reading them back through the same DAOs. Each test suffixes its keys with a
 * per-instance tag, so rows left in the database by earlier tests or runs don't match its queries.
 * setUp initializes FavoriteDao and GameClockDao with the application before any test calls their
 * no-argument getInstance(), while the other DAOs take the application on every getInstance call.
 */
package com.fenvelio.gamestrategy.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvelio.gamestrategy.bean.GameClock;
import com.fenvelio.gamestrategy.bean.Guide;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.message.ChatMessage;
import com.fenvelio.gamestrategy.bean.message.RecentConversation;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The DAOs and PreferenceUtils, called the way the app calls them (ids are unique per run). */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private Application app;
	/**
	 * JUnit 4 builds a new instance for each test method, so each test gets its own nanoTime
	 * value.
	 */
	private final String tag = String.valueOf(System.nanoTime());

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// as GlobalApplication.onCreate does
		FavoriteDao.init(app);
		GameClockDao.init(app);
		PreferenceUtils.getInstance(app);
	}

	@Test
	public void favoriteGuideSavedListedAndRemoved() {
		String url = "http://127.0.0.1:18080/guide/" + tag;
		FavoriteDao.getInstance().addFavorite("7", "副本攻略", "更新", "1000", url, "3", "g1", "12", "", "剑侠", "com.game", "1");
		// The same favorite is added twice, and the scan below expects exactly one row for the
		// url, so a repeated add must not create a duplicate.
		FavoriteDao.getInstance().addFavorite("7", "副本攻略", "更新", "1000", url, "3", "g1", "12", "", "剑侠", "com.game", "1");
		Guide saved = null;
		int count = 0;
		for (Guide g : FavoriteDao.getInstance().getAllFavoriteGuides()) {
			if (url.equals(g.getGuideUrl())) { saved = g; count++; }
		}
		assertEquals(1, count);
		assertEquals("副本攻略", saved.getTitle());
		// The likes count goes in as the string "12" and comes back from the stored guide as the
		// int 12.
		assertEquals(12, saved.getLikes());
		FavoriteDao.getInstance().removeFavoriteByUrl(url);
		// After removal, no stored favorite may still carry this url.
		for (Guide g : FavoriteDao.getInstance().getAllFavoriteGuides()) {
			assertTrue(!url.equals(g.getGuideUrl()));
		}
	}

	@Test
	public void chatMessageAndRecentConversationWithUnreadCount() {
		String me = "me" + tag, peer = "peer" + tag;
		// two incoming texts, as CheckBroadCastReceiver stores them
		for (String text : new String[]{"你好", "一起组队吗"}) {
			// The first argument is made unique per text, so the two inserts are two separate
			// messages.
			ChatMessageDao.getInstance(app).insertChatMessageDetail(text + tag, "s", me, peer, me, text, System.currentTimeMillis(), "1", "N", "", "0", "3", "", "4");
			// Both saves use the same pair of users; the asserts below expect one conversation row
			// holding the last text, with an unread count of 2 after the two saves.
			RecentConversationDao.getInstance(app).saveConversation(me, peer, "小明", "", text, 1, System.currentTimeMillis(), 1, true, "3", "");
		}
		List<ChatMessage> messages = ChatMessageDao.getInstance(app).loadMessages(me, peer, "4");
		assertEquals(2, messages.size());
		// The first loaded message reports the peer as its sender.
		assertEquals(peer, messages.get(0).getFromUserId());
		List<RecentConversation> conversations = RecentConversationDao.getInstance(app).getRecentConversations(me);
		assertEquals(1, conversations.size());
		assertEquals("一起组队吗", conversations.get(0).getContent());
		assertEquals(2, conversations.get(0).getUnread());
		// clearUnread resets the pair's count to 0, and the row itself stays.
		RecentConversationDao.getInstance(app).clearUnread(me, peer);
		assertEquals(0, RecentConversationDao.getInstance(app).getRecentConversations(me).get(0).getUnread());
	}

	@Test
	public void gameClockSavedAndDeleted() {
		String gid = "gid" + tag;
		// The two booleans are read back below as the flags "Y" and "N".
		GameClockDao.getInstance().saveClock(gid, "com.game", tag, "1700000000000", true, false);
		List<GameClock> clocks = GameClockDao.getInstance().queryByGid(gid);
		assertEquals(1, clocks.size());
		assertEquals("Y", clocks.get(0).getIsRing());
		assertEquals("N", clocks.get(0).getIsShake());
		// Deletion is keyed by the createTime read back from the stored row, not by the gid.
		GameClockDao.getInstance().deleteByCreateTime(clocks.get(0).getCreateTime());
		assertEquals(0, GameClockDao.getInstance().queryByGid(gid).size());
	}

	@Test
	public void speakerChoiceKeptPerAccount() {
		String gid = "gid" + tag;
		// two accounts on one phone pick a speaker for the same game, as the floating ball saves it
		SelectSpeakerDao.getInstance(app).saveSpeaker("a" + tag, "3", "阿强", "", gid, "1");
		SelectSpeakerDao.getInstance(app).saveSpeaker("b" + tag, "4", "小红", "", gid, "1");
		// Account a saves again for the same game, so "5" replaces "3" while account b's "4" is
		// left untouched.
		SelectSpeakerDao.getInstance(app).saveSpeaker("a" + tag, "5", "小刚", "", gid, "1");
		assertEquals("5", SelectSpeakerDao.getInstance(app).getSpeaker("a" + tag, gid).getId());
		assertEquals("4", SelectSpeakerDao.getInstance(app).getSpeaker("b" + tag, gid).getId());
	}

	@Test
	public void friendRequestStoredAndListed() {
		String me = "me" + tag;
		AddFriendDao.getInstance(app).saveFriendRequest("m" + tag, "s1", me, "42", "我是小红", System.currentTimeMillis(), "0", "小红");
		// With false, one call raises the per-account preference "unReadAddFriend" + me from 0 to
		// 1, as checked at the end.
		AddFriendDao.getInstance(app).updateUnreadCount(me, false);
		List<SimpleUser> requests = AddFriendDao.getInstance(app).queryFriends(me);
		assertEquals(1, requests.size());
		assertEquals("42", requests.get(0).getId());
		assertEquals("小红", requests.get(0).getNickname());
		// The greeting passed when saving comes back through getElevel.
		assertEquals("我是小红", requests.get(0).getElevel());
		assertEquals(1, PreferenceUtils.getIntValue("unReadAddFriend" + me, 0));
	}

	@Test
	public void userSavedAndReadBack() {
		UserInfo user = new UserInfo();
		user.setId("1001");
		user.setNickname("玩家一号");
		user.setPhoto("http://127.0.0.1:18080/p.png");
		user.setLoginName("player1");
		user.setScore(30);
		// Besides the user object, this writes the separate preference keys userId, nickName,
		// photoUrl and password, and sets hasLogin from the boolean.
		PreferenceUtils.setUserValue(user, "secret", true);
		UserInfo back = PreferenceUtils.getUserValue();
		assertEquals("1001", back.getId());
		assertEquals("玩家一号", back.getNickname());
		assertEquals(30, back.getScore());
		assertTrue(back.getHasLogin());
		assertEquals("1001", PreferenceUtils.getStringValue("userId", ""));
		assertEquals("玩家一号", PreferenceUtils.getStringValue("nickName", ""));
		assertEquals("http://127.0.0.1:18080/p.png", PreferenceUtils.getStringValue("photoUrl", ""));
		assertEquals("secret", PreferenceUtils.getStringValue("password", ""));
		// a 901 answer clears hasLogin, and the stored user follows it
		PreferenceUtils.setBooleanValue("hasLogin", false);
		// getUserValue reads hasLogin from its own preference key, so flipping that key alone
		// changes the user it returns.
		assertTrue(!PreferenceUtils.getUserValue().getHasLogin());
	}
}
