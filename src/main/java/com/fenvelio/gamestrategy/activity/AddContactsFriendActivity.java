/*
 * Lists the user's contact friends after a ContactsLoadTask runs. The header title closes the
 * screen, a search icon opens SearchFriendsActivity, and a verify button opens
 * VerificationOfPhoneActivity for a result. showFriendsList reads the protected fields
 * contactsList and listState, so these must be set before it is called. A listState of "0" shows
 * the empty layout with the verify button instead of the list. A result code of 200 from any
 * started activity reloads the list.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.ContactsFriendsListAdapter;
import com.fenvelio.gamestrategy.bean.voice.SimpleContacts;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.List;

@SuppressLint({"NewApi", "ValidFragment"})
public class AddContactsFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private RelativeLayout	headerLayout;
	private TextView		titleText;

	private ListView friendsListView;
	public ContactsFriendsListAdapter friendsAdapter;

	protected List<SimpleContacts> contactsList;
	protected String listState;

	private RelativeLayout loadingLayout;
	private RelativeLayout emptyLayout;
	private Button verifyPhoneButton;
	private ImageView searchIcon;

	private RelativeLayout retryLayout;
	private ImageView retryIcon;
	private TextView retryText;

	private void initViews() {
		headerLayout = (RelativeLayout) findViewById(R.id.layout_header);
		headerLayout.setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.text_back);
		titleText.setOnClickListener(this);
		titleText.setText(getString(R.string.text_contact_friends));

		friendsListView = (ListView) findViewById(R.id.activity_list);
		friendsListView.setOnItemClickListener(this);

		loadingLayout = (RelativeLayout) findViewById(R.id.layout_common_loading);

		retryLayout = (RelativeLayout) findViewById(R.id.layout_common_empty);
		retryIcon = (ImageView) findViewById(R.id.icon_common_empty);
		retryText = (TextView) findViewById(R.id.text_common_empty);

		retryLayout.setOnClickListener(this);

		emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty);
		verifyPhoneButton = (Button) findViewById(R.id.btn_verify);
		verifyPhoneButton.setOnClickListener(this);
		
		searchIcon = (ImageView) findViewById(R.id.img_add_friends);
		searchIcon.setBackgroundResource(R.drawable.img_add_friend_stroke);
		searchIcon.setOnClickListener(this);
	}

	// Reloads the whole list. It is called at creation, again when verification returns, and on a
	// tap of the retry layout.
	private void loadContacts() {
		ContactsLoadTask loadTask = new ContactsLoadTask(AddContactsFriendActivity.this, AddContactsFriendActivity.this, loadingLayout, false);
		AsyncUtils.execute(loadTask);
	}

	// Builds a new adapter from contactsList on every call. Only the string "0" hides the list;
	// any other listState, including null, shows the list and sets up its empty view.
	protected void showFriendsList() {
		friendsAdapter = new ContactsFriendsListAdapter(contactsList, AddContactsFriendActivity.this, false, false);
		friendsListView.setAdapter(friendsAdapter);

		if ("0".equals(listState)) {
			emptyLayout.setVisibility(View.VISIBLE);
			friendsListView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			friendsListView.setVisibility(View.VISIBLE);
			updateNetworkState();
		}
	}
	
	// The retry layout becomes the list's empty view, so it appears only while the adapter has no
	// rows. Online it shows a refresh icon with a loading hint; offline it shows a network error
	// icon. The listener is set again only when online, but the one from initViews stays attached
	// either way.
	protected void updateNetworkState() {
		if (CommonUtility.isNetworkAvailable(this)) {
			retryIcon.setBackgroundResource(R.drawable.img_refresh);
			retryText.setText(getString(R.string.text_tip_loading));
			retryLayout.setOnClickListener(this);
		} else {
			retryIcon.setBackgroundResource(R.drawable.img_network);
			retryText.setText(getString(R.string.text_network_error));
		}

		friendsListView.setEmptyView(retryLayout);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so a 200 from any started screen reloads the list,
		// whatever the request code.
		if (200 == resultCode) {
			loadContacts();
		}
	 	super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_back:
			finish();
			break;
		case R.id.img_add_friends:
            Intent intent = new Intent();
            intent.setClass(this, SearchFriendsActivity.class);
            startActivity(intent);
			break;
		// Started with request code 100 so that its result reaches onActivityResult.
		case R.id.btn_verify:
			Intent i = new Intent(AddContactsFriendActivity.this, VerificationOfPhoneActivity.class);
			startActivityForResult(i, 100);
			break;
		case R.id.layout_common_empty:
			loadContacts();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		initViews();

		loadContacts();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
