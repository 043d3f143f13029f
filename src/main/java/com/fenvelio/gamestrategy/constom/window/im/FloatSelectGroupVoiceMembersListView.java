/*
 * Floating picker for adding members to a group voice call and inviting them. The selection map
 * comes from the SimpleUser passed in and is handed by reference to the adapter together with this
 * view. A copy of that map taken at start records who was already selected. On confirm, only keys
 * missing from that copy are collected and sent as text invites through FtManager in batches of
 * ten, and the picker window is then removed. Members load asynchronously through
 * SelectMembersLoadTask, and the empty view retries that load.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbenix.ft.FtManager;
import com.lorbenix.ft.FtParam.FtBusType;
import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.SelectGroupVoiceMemersAdapter;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.bean.voice.SimpleContacts;
import com.fenvelio.gamestrategy.bean.voice.SimpleGroup;
import com.fenvelio.gamestrategy.service.CheckBroadCastReceiver;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.SpeakWindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("NewApi")
public class FloatSelectGroupVoiceMembersListView extends LinearLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	protected List<SimpleContacts> contacts;
	/**
	 * Not assigned in this class, but sendInvites reads its name and conference fields, so it must
	 * be set before confirm is pressed.
	 */
	protected SimpleGroup group;

	private Context context;
	private RelativeLayout headerLayout;
	private TextView cancelText;
	private ImageView closeButton;
	private ListView memberListView;
	private RelativeLayout loadingLayout;
	private SelectGroupVoiceMemersAdapter adapter;
	private RelativeLayout emptyLayout;
	private ImageView emptyIcon;
	private TextView emptyText;
	private Button confirmButton;
	private SimpleUser user;
	/**
	 * selectedMap is the map returned by user.getSelectPkg(), and the same object goes to the
	 * adapter; initialSelection is a snapshot used to tell new picks from existing ones.
	 */
	private HashMap<String, Boolean> selectedMap, initialSelection;
	/**
	 * Size of the selection at start; the confirm label counts only the additions beyond it.
	 */
	private int initialCount;
	private String tag, topFlag;

	public FloatSelectGroupVoiceMembersListView(Context context, String tag, SimpleUser user) {
		super(context);
		this.context = context;
		this.tag = tag;
		this.user = user;
		// This map must be non-null, because initViews copies it with putAll.
		selectedMap = user.getSelectPkg();
		LayoutInflater.from(context).inflate(R.layout.float_group_list_view,
				this);
		topFlag = PreferenceUtils.getStringValue("top==" + tag, "-1");
		// initViews runs first, since the snapshot must be taken before any selection change and
		// the load task needs loadingLayout.
		initViews();
		loadMembers();
	}

	private void sendInvites(List<String> memberIds) {
		// This local user is the logged-in account read from preferences, and it shadows the
		// picker's SimpleUser field.
		UserInfo user = PreferenceUtils.getUserValue();
		// The subject starts with text built from the nickname and the group name. After {w} it
		// carries the sender id, conference number, config id and invite tag, separated by {*}.
		String mailSubject = user.getNickname() + "邀请您加入《"
				+ group.getGroupName() + "》群语音"
				+ "{w}"
				+ user.getId() + "{*}"
				+ group.getConfaccnum() + "{*}"
				+ group.getConfigid() + "{*}"
				+ CheckBroadCastReceiver.inviteJoinGroupVoiceTag;
		// One random id is shared by every batch of this invitation.
		String groupId = UUID.randomUUID().toString();

		// invites are sent in batches of at most 10 recipients
		int total = memberIds.size() / 10;
		// Ceiling division: e.g. 23 ids give 23/10 = 2, plus 1 for the remainder, so 3 batches.
		if (!(memberIds.size() % 10 == 0)) {
			total++;
		}
		for (int i = 0; i < total; i++) {
            // The end index is clamped to the size, so for 23 ids the last batch covers indexes 20
            // to 22; each batch is copied into an array.
            FtManager.getInstance().ftTextSend(mailSubject,
                    memberIds.subList(i * 10, Math.min(memberIds.size(), (i + 1) * 10)).toArray(new String[0]),
                    FtBusType.FT_BT_12N,
                    user.getNickname() + "{w}"
                            + user.getPhoto() + "{w}"
                            + groupId + "{w}"
                            + CheckBroadCastReceiver.inviteJoinGroupVoiceTag);
		}

		// The picker is closed once every batch has been handed to FtManager.
		SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.SELECT_VOICE_MEMBERS_VIEW, true, false);
	}

	private void initViews() {
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		headerLayout.setVisibility(View.VISIBLE);
		cancelText = (TextView) findViewById(R.id.cancel_text);
		cancelText.setText(context.getString(R.string.real_text_invite_group_voice));
		cancelText.setOnClickListener(this);
		closeButton = (ImageView) findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);

		memberListView = (ListView) findViewById(R.id.list_view);
		memberListView.setOnItemClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		emptyIcon = (ImageView) findViewById(R.id.empty_icon);
		emptyText = (TextView) findViewById(R.id.empty_text);
		emptyLayout.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		confirmButton.setText(context.getString(R.string.text_confirm));
		confirmButton.setOnClickListener(this);
		confirmButton.setVisibility(View.VISIBLE);
		initialSelection = new HashMap<String, Boolean>();
		// Snapshot of the starting selection; later changes go into selectedMap only.
		initialSelection.putAll(selectedMap);
		initialCount = selectedMap.size();

		// Sets the label and enabled state before any members are loaded.
		updateConfirmButton();
	}

	private void loadMembers() {
		AsyncUtils.execute(new SelectMembersLoadTask(this, context,
				loadingLayout, false, user.getId()));
	}

	protected void bindAdapter() {
		adapter = new SelectGroupVoiceMemersAdapter(this, contacts, context,
				true, selectedMap);
		memberListView.setAdapter(adapter);
	}

	public void updateConfirmButton() {
		// The button is enabled whenever anything is selected, pre-selected entries included, but
		// the count shows additions only, e.g. 3 at start and 5 now shows (2).
		if (selectedMap != null && selectedMap.size() > 0) {
			confirmButton.setEnabled(true);
			confirmButton.setText(context.getString(R.string.text_confirm)
					+ "(" + (selectedMap.size() - initialCount) + ")");
		} else {
			confirmButton.setEnabled(false);
			confirmButton.setText(context.getString(R.string.text_confirm));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel_text:
				SpeakWindowManager.removeBigWindow(context, SpeakWindowManager.SELECT_VOICE_MEMBERS_VIEW, true, false);
				break;
			case R.id.close_button :
				SpeakWindowManager.removeBigWindow(context,
						SpeakWindowManager.SELECT_VOICE_MEMBERS_VIEW, false, false);
				GuideWindowManager.createSmallWindow(context, tag);
				break;
			case R.id.empty_layout:
				loadMembers();
				break;
			case R.id.confirm_button:
				// These guards match the disabled state set by updateConfirmButton.
				if (selectedMap == null || selectedMap.size() <= 0
						|| initialSelection == null) {
					return;
				}
				List<String> memberIds = new ArrayList<String>();

				// only invite members that were not selected initially
				for (Map.Entry<String, Boolean> e : selectedMap.entrySet()) {
					// A key present in both maps is skipped, so starting with A and B and then
					// picking C and D invites only C and D.
					if (!initialSelection.containsKey(e.getKey().toString())) {

						memberIds.add(e.getKey().toString());
					}
				}

				// If nothing new was selected, no invite is sent and the picker stays open.
				if (memberIds == null || memberIds.size() <= 0) {
					return;
				}
				sendInvites(memberIds);
				break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
