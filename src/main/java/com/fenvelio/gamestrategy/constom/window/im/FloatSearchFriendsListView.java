/*
 * Floating search panel that looks up contacts by a typed keyword and pages through the results.
 * The search button captures the keyword, rejects blank input and starts ContactsSearchTask at
 * page 1. Scrolling to the bottom while hasMore is set starts a request for the next page in
 * append mode. setViewData either builds a fresh adapter over contacts or appends contacts to the
 * current one, then attaches the scroll listener. The text watcher and the focus listener together
 * show the clear button only while the input has focus and holds text.
 */
package com.fenvelio.gamestrategy.constom.window.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.adapter.ContactsFriendsListAdapter;
import com.fenvelio.gamestrategy.bean.voice.SimpleContacts;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.CommonUtility;
import com.fenvelio.gamestrategy.util.PreferenceUtils;
import com.fenvelio.gamestrategy.util.windowmanger.FriendsWindowManager;
import com.fenvelio.gamestrategy.util.windowmanger.GuideWindowManager;

import java.util.List;

@SuppressLint("NewApi")
public class FloatSearchFriendsListView extends LinearLayout implements
		TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * Not assigned in this class; setViewData either appends it to the adapter or builds a new
	 * adapter on it.
	 */
	protected List<SimpleContacts> contacts;

	private TextView cancelText;
	private ImageView clearButton, closeButton, searchButton;
	private EditText searchInput;
	private ListView resultListView;
	private RelativeLayout loadingLayout;
	private ContactsFriendsListAdapter adapter;

	/**
	 * hasMore gates paging: onScroll clears it before each append request, and nothing in this
	 * class sets it.
	 */
	protected boolean hasMore;
	private String keyword;
	/**
	 * Reset to 1 for a fresh search; nothing in this class increments it.
	 */
	int page;
	Context context;
	private String tag, topFlag;

	public FloatSearchFriendsListView(Context context, String tag) {
		super(context);
		this.context = context;
		this.tag = tag;
		LayoutInflater.from(context).inflate(R.layout.float_friends_list_result,
				this);
		topFlag = PreferenceUtils.getStringValue("top==" + tag, "-1");
		initViews();
	}

	private void initViews() {
		closeButton = (ImageView) findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);
		resultListView = (ListView) findViewById(R.id.result_list);
		cancelText = (TextView) findViewById(R.id.cancel_text);
		cancelText.setOnClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		clearButton = (ImageView) findViewById(R.id.clear_button);
		searchButton = (ImageView) findViewById(R.id.search_button);
		searchInput = (EditText) findViewById(R.id.search_input);

		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchInput.addTextChangedListener(this);
		searchInput.setOnFocusChangeListener(this);
	}

	private void loadContacts(boolean isAppend) {
		if (!isAppend) {
			// A fresh search restarts at page 1, while an append keeps the current page value.
			page = 1;
		}
		// keyword, page and isAppend are passed to the task unchanged, together with the loading
		// overlay.
		AsyncUtils.execute(new ContactsSearchTask(this, context, loadingLayout,
				false, keyword, page, isAppend));
	}

	final void setViewData(boolean append) {
		resultListView.setVisibility(View.VISIBLE);
		// Appending needs an adapter from an earlier non-append call; the only append path,
		// onScroll, checks that adapter is non-null.
		if (append) {
			adapter.addContacts(contacts);
		} else {
			adapter = new ContactsFriendsListAdapter(contacts, context, true,
					true);
			resultListView.setAdapter(adapter);
		}
		// The listener is attached only once results are shown, so paging cannot start before the
		// first search.
		resultListView.setOnScrollListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field rather than s. An empty input hides the button whatever the focus, while
		// text shows it only when the input is focused.
		if (TextUtils.isEmpty(searchInput.getText())) {
			clearButton.setVisibility(View.GONE);
		} else if (searchInput.hasFocus()) {
			clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus always hides the clear button; gaining focus shows it only if text is
		// present.
		if (v == searchInput && !hasFocus) {
			clearButton.setVisibility(View.GONE);
		} else if (v == searchInput && hasFocus
				&& !TextUtils.isEmpty(searchInput.getText())) {
			clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.clear_button:
				searchInput.setText("");
				// The results are hidden, but the adapter and its data are kept, and INVISIBLE
				// keeps the list's space in the layout.
				resultListView.setVisibility(View.INVISIBLE);
				break;
			case R.id.cancel_text:
				FriendsWindowManager.removeBigWindow(context, FriendsWindowManager.SEARCH_FRIENDS_VIEW, true, false);
				break;
			case R.id.empty_layout:
				loadContacts(false);
				break;
			case R.id.search_button:
				// keyword keeps the untrimmed text, and only the emptiness check trims, e.g. "  ab
				// " is searched exactly as entered.
				keyword = searchInput.getText().toString();
				if (TextUtils.isEmpty(keyword.trim())) {
					CommonUtility.showToast(context,
							context.getString(R.string.text_no_fill));
					return;
				}
				loadContacts(false);
				break;
			case R.id.close_button :
				FriendsWindowManager.removeBigWindow(context,
						FriendsWindowManager.SEARCH_FRIENDS_VIEW, false, false);
				GuideWindowManager.createSmallWindow(context, tag);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// load the next page once the end of the list is reached
		if ((firstVisibleItem + visibleItemCount) == totalItemCount && hasMore
				&& adapter != null && adapter.getCount() > 0) {
			// Clearing hasMore first means repeated onScroll callbacks at the bottom start only
			// one append; e.g. first 0, visible 10 and total 10 trigger it once.
			hasMore = false;
			loadContacts(true);
		}
	}

}
