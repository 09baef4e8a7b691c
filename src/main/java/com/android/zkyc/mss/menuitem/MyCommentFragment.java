/*
 * Shows the signed-in user's comments in a pull-to-refresh list and opens the commented work on a
 * tap. loadData requests page mPage with num 10 through a task that reports to handle. Message 59
 * adds the page to commentList, at the front when isRefreshMore is set and at the end otherwise,
 * then builds or refreshes the adapter. onLoadMore advances the page, and onRefresh only sets
 * isRefreshMore and closes the pull-down. Failures either roll back the page or show the retry
 * icon.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zkyc.mss.adapter.MyCommentAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.MyCommentBean;
import com.android.zkyc.mss.thread.MyCommentOpusThread;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.mss.R;

import java.util.ArrayList;

/**
 * 我的评论
 */
public class MyCommentFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		PullToRefreshLayout.OnPullListener {

	private MyCommentAdapter commentAdapter;
	private PullableListView mLv_my_comment;
	private LinearLayout load_layout;
	private ImageView mImg_load;
	private TextView mTv_load_tishi;
	private boolean isNeedReload;

	private int mPage = 1;
	private TextView mTv_tishi;

	private MyCommentBean.CommentData data;
	private PullToRefreshLayout pull_layout;
	/**
	 * Chooses where handle puts the next page and which pull it closes; onRefresh sets it and
	 * onLoadMore clears it.
	 */
	private boolean isRefreshMore;

	// 评论集合
	private ArrayList<MyCommentBean.CommentList> commentList = new ArrayList<MyCommentBean.CommentList>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.item_list_viewpager_fragmet,
				null);
		pull_layout = (PullToRefreshLayout) layout
				.findViewById(R.id.refresh_layout);
		pull_layout.setOnPullListener(this);
		mLv_my_comment = (PullableListView) layout
				.findViewById(R.id.chanale_listview);
		mLv_my_comment.setVisibility(View.VISIBLE);
		mLv_my_comment.setOnItemClickListener(this);

		load_layout = (LinearLayout) layout
				.findViewById(R.id.chanale_layout_loading);
		mImg_load = (ImageView) layout.findViewById(R.id.img_load);
		mImg_load.setOnClickListener(this);
		mTv_load_tishi = (TextView) layout.findViewById(R.id.tv_load_tishi);
		load_layout.setVisibility(View.VISIBLE);

		mTv_tishi = (TextView) layout.findViewById(R.id.tv_tishi);
		loadData();
		return layout;
	}

	private void loadData() {
		MyCommentOpusThread task = new MyCommentOpusThread(handle);
		task.setParam("user_id", LoginReturnData.data.user_id);
		task.setParam("token", LoginReturnData.token);
		task.setParam("num", 10);
		task.setParam("page", mPage);
		task.start();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.img_load:
			// Cleared before loadData so that repeat taps during the retry start no extra task.
			if (isNeedReload) {
				isNeedReload = false;
				mImg_load.setImageResource(R.mipmap.ic_loading);
				mTv_load_tishi
						.setText(getResources().getText(R.string.netstate2));
				loadData();
			}
			break;
		}
	}

	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 59:
				data = (MyCommentBean.CommentData) msg.obj;
				if (isRefreshMore) {
					commentList.addAll(0, data.list);
					pull_layout.refreshFinish(0);
				} else {
					commentList.addAll(data.list);
					pull_layout.loadmoreFinish(0);
				}
				// The empty notice appears only when no comment has ever arrived, since
				// commentList keeps every page.
				if (commentList != null && commentList.size() > 0) {
					if (commentAdapter == null) {
						commentAdapter = new MyCommentAdapter(commentList,
								getActivity());
						mLv_my_comment.setAdapter(commentAdapter);
					} else {
						commentAdapter.NotifyDataChange(commentList);
					}
				} else {
					mTv_tishi.setText("暂无发布任何评论");
					mTv_tishi.setVisibility(View.VISIBLE);
				}
				load_layout.setVisibility(View.GONE);
				break;
			case 404:
			case 505:
				// After a page has arrived, a failure only undoes the page step from onLoadMore
				// and closes the pull-up; the retry icon is shown only when the first page fails.
				if (data != null) {
					mPage--;
					pull_layout.loadmoreFinish(1);
					break;
				}
				isNeedReload = true;
				mImg_load.setImageResource(R.mipmap.ic_load_fail);
				mTv_load_tishi.setText(R.string.netstate1);
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes commentList directly, the same list the adapter was given.
		MyCommentBean.CommentList commentInfo = commentList.get(position);
		// The host activity must be a MenuItemDetailActivity, since the launch goes through its
		// two-argument startActivity.
		Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
		intent.putExtra("content_id", commentInfo.opus_id);
		intent.putExtra("title", commentInfo.opus_name);
		((MenuItemDetailActivity)getActivity()).startActivity(intent, false);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isRefreshMore = true;
		pull_layout.refreshFinish(2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isRefreshMore = false;
		if (data != null) {
			// Once data is set, mPage rises on every pull, and a request goes out only while mPage
			// stays within all_page. With all_page 2, a pull at page 1 loads page 2; the next pull
			// moves mPage to 3 and finishes with no request.
			mPage++;
		}
		if (data != null && mPage <= data.all_page) {
			loadData();
		} else {
			pull_layout.loadmoreFinish(2);
		}
	}
}
