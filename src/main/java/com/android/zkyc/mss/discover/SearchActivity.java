/*
 * Runs a keyword search and lists the matching comics. A keyword passed in the "search_content"
 * extra is searched as soon as the screen opens, and the search button searches again with the
 * typed text. Each search runs on a worker thread that reports back to the handle Handler. A
 * what-17 message fills the list and stores the result in data, and a what-18 message shows zero
 * results. Tapping a row reads its item from data and opens the comic's detail screen.
 */
package com.android.zkyc.mss.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.NetStateReceiver;
import com.android.zkyc.mss.adapter.SearchResultAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.SearchResultBean;
import com.minolio.mss.R;

import java.util.ArrayList;

public class SearchActivity extends FatherActivity implements AdapterView.OnItemClickListener {
	private EditText mEdit;
	private ListView mListView;
	private InputMethodManager InputMana;
	private SearchResultAdapter adapter;
	/**
	 * Holds the result of the last what-17 message, and onItemClick indexes its list. A what-18
	 * message leaves it unchanged.
	 */
	private SearchResultBean.SearchResultData data;
	private RelativeLayout mReLayout;
	private TextView mTv_Search_result, mTv_Search_Str;
	private Button mBtn_finish;
	private ImageView mImg_clear;
	private FrameLayout mFrameLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		Intent intent = getIntent();
		String search_content = intent.getStringExtra("search_content");

		// The box is pre-filled with the incoming keyword, so the result label in handle quotes
		// the same text that was searched.
		mEdit = (EditText) findViewById(R.id.ev_top_search);
		mEdit.setText(search_content);

		mListView = (ListView) findViewById(R.id.search_list_result);
		mReLayout = (RelativeLayout) findViewById(R.id.relat_str_search);

		mFrameLayout = (FrameLayout) findViewById(R.id.fl_user_avatar);
		// The avatar frame from the shared top bar is not used on this screen.
		mFrameLayout.setVisibility(View.GONE);

		mListView.setOnItemClickListener(this);
		mTv_Search_result = (TextView) findViewById(R.id.tv_search_result);
		mTv_Search_Str = (TextView) findViewById(R.id.tv_search_ziduan);
		mBtn_finish = (Button) findViewById(R.id.btn_search_finish);
		mImg_clear = (ImageView) findViewById(R.id.img_search_clear);

		mBtn_finish.setVisibility(View.VISIBLE);

		InputMana = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The search starts only for a non-null, non-empty extra. The clear icon is shown because
		// the box now holds that text.
		if (search_content != null && search_content.length() > 0) {
			com.android.zkyc.mss.thread.SearchThread task = new com.android.zkyc.mss.thread.SearchThread(handle);
			// Each request asks for the first page with 10 results, sent as strings.
			task.setID("num", "10");
			task.setID("page", "1");
			task.setID("keyword", search_content);

			// The user id is added only while logged in, so anonymous searches send just num, page
			// and keyword.
			if (LoginReturnData.isLogin) {
				task.setID("user_id", LoginReturnData.data.user_id);
			}
			task.start();
			mImg_clear.setVisibility(View.VISIBLE);
		}

		// Keeps the clear icon in step with the box. beforeTextChanged sees the old text and
		// onTextChanged the new, and since onTextChanged runs second, the icon ends up matching
		// the new text.
		mEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() != 0) {
					mImg_clear.setVisibility(View.VISIBLE);
				} else {
					mImg_clear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (s.length() != 0) {
					mImg_clear.setVisibility(View.VISIBLE);
				} else {
					mImg_clear.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * The adapter is built on the first result and reused after that. A what-18 message passes
	 * null here to empty the shown list.
	 */
	private void initListview(ArrayList<SearchResultBean.SearchResultList> list) {
		if (adapter == null) {
			adapter = new SearchResultAdapter(this, list);
			mListView.setAdapter(adapter);
		} else {
			adapter.setDataChange(list); 
		}
	}

	/**
	 * Created on the UI thread as a field, so worker threads can post results here and the views
	 * are touched only on the main thread.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 17:
				data = (SearchResultBean.SearchResultData) msg.obj;
				// For a list of 3 items this shows the count text with 3 in it.
				mTv_Search_result.setText("找到" + data.list.size() + "个结果");
				// Quotes the box's current text, so any edit made after the search started shows
				// up in the label.
				mTv_Search_Str.setText("“" + mEdit.getText().toString().trim() + "”");
				initListview(data.list);
				break;
			case 18:
				mTv_Search_result.setText("找到0个结果");
				mTv_Search_Str.setText("“" + mEdit.getText().toString().trim() + "”");
				initListview(null);
				break;
			default:
				break;
			}
			// The result header is shown after any message, including unknown codes.
			mReLayout.setVisibility(View.VISIBLE);
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_finish:
			// The keyboard is hidden before finishing so it does not stay open over the previous
			// screen.
			InputMana.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
			finish();
			break;
		case R.id.img_search_clear:
			// Clearing fires the watcher, which hides the clear icon again.
			mEdit.setText("");
			break;
		case R.id.btn_top_search:
			String content = mEdit.getText().toString().trim();
			// Text that is empty after trimming, such as three spaces, starts no search.
			if (content != null && !content.equals("")) {
				com.android.zkyc.mss.thread.SearchThread task = new com.android.zkyc.mss.thread.SearchThread(handle);
				task.setID("num", "10");
				task.setID("page", "1");
				task.setID("keyword", content.trim());

				if (LoginReturnData.isLogin) {
					task.setID("user_id", LoginReturnData.data.user_id);
				}
				
				task.start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opening the detail screen is allowed only while a network is available; otherwise a
		// short toast is shown.
		if (NetStateReceiver.isAvailableNet()) {
			// The list position is used directly as an index into the stored data.list.
			SearchResultBean.SearchResultList info = data.list.get(position);
			Intent intent = new Intent(this, ComicDetailActivity.class);
			intent.putExtra("content_id", info.opus_id);
			intent.putExtra("imgurl", info.getCover_image());
			intent.putExtra("title", info.opus_name);
			// The search result has no popularity, type, state or time, so these extras are sent
			// as empty strings.
			intent.putExtra("popul", "");
			intent.putExtra("type", "");
			intent.putExtra("state", "");
			intent.putExtra("info", info.opus_des);
			intent.putExtra("time", "");
			startActivity(intent, false);
		} else {
			Toast.makeText(this, "未发现可用网络...", Toast.LENGTH_SHORT).show();
		}
	}
}
