/*
 * Shows the comics of one category in a pull-to-refresh list, ten at a time. onCreate reads the
 * category id and name from the intent and requests page 1. ClassDetailThread runs the request off
 * the main thread and hands the parsed page to the handle field, whose handler merges it into
 * mList and refreshes the adapter. Pulling up asks for the next page until bean reports that all
 * pages are loaded, and a failed request shows the retry image, which requests mPage again.
 */
package com.android.zkyc.mss.classify;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.NetStateReceiver;
import com.android.zkyc.mss.adapter.MoreComicListAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.ClassDetailBean;
import com.android.zkyc.mss.jsonbean.HomeListInfo;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.mss.R;

import java.util.ArrayList;

public class ClassDetailActivity extends FatherActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshLayout.OnPullListener {

	private PullableListView mLv_view;
	private LinearLayout mLoad_layout;
	private ImageView mImg_load;
	private TextView mTv_load;
	private MoreComicListAdapter typeDetailAdapter;
	private TextView mTv_classname;
	private ClassDetailBean bean;
	private PullToRefreshLayout pull_layout;
	/**
	 * Decides where a page result goes in mList: true prepends it and ends the refresh, false
	 * appends it and ends load-more; onRefresh and onLoadMore set it.
	 */
	private boolean isRefreshMore;// 是否为下拉刷新（否则为加载更多）

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_detail);

		Intent intent = getIntent();
		classid = intent.getStringExtra("sort_id");
		String classname = intent.getStringExtra("sort_name");
		pull_layout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
		pull_layout.setOnPullListener(this);

		mLoad_layout = (LinearLayout) findViewById(R.id.class_load_layout);
		mLv_view = (PullableListView) findViewById(R.id.lv_classdetail);
		mLv_view.setOnItemClickListener(this);

		mTv_classname = (TextView) findViewById(R.id.tv_activity_title);
		mTv_classname.setText(classname);

		mImg_load = (ImageView) findViewById(R.id.img_load);
		mImg_load.setOnClickListener(this);
		mTv_load = (TextView) findViewById(R.id.tv_load_tishi);
		// Only the first page is requested here; later pages come from onLoadMore.
		loadData(1);
	}

	/**
	 * Each call starts a new thread with the category id, a page size of 10 and the given page
	 * number.
	 */
	private void loadData(int page) {
		ClassDetailThread task = new ClassDetailThread(handle);
		task.setID("sort_id", classid);
		task.setID("num", 10);
		task.setID("page", page);
		task.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			finish();
			break;
		case R.id.img_load:
			if (!isLoadSucces) {
				// Retries the current mPage; the 404 branch of the handler sets isLoadSucces to
				// false.
				loadData(mPage);
			}
			break;

		default:
			break;
		}

	}

	ArrayList<HomeListInfo> mList = new ArrayList<HomeListInfo>();
	/**
	 * Holds only the entries of the latest page while they are merged into mList, and is emptied
	 * after each merge.
	 */
	ArrayList<HomeListInfo> mNewHomeList = new ArrayList<HomeListInfo>();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (NetStateReceiver.isAvailableNet()) {
			Intent intent = new Intent(this, ComicDetailActivity.class);
			// position indexes mList, the same list that was handed to the adapter.
			intent.putExtra("content_id", mList.get(position).opus_id);
			intent.putExtra("imgurl", mList.get(position).getCover_image());
			intent.putExtra("title", mList.get(position).opus_name);
			startActivity(intent, false);

		} else {
			Toast.makeText(this, "未连接网络...", Toast.LENGTH_SHORT).show();
		}

	}

	// 处理数据加载结果的消息
	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 13:
				bean = (ClassDetailBean) msg.obj;

				ArrayList<ClassDetailBean.ClassDetailListinfo> listInfo = bean.data.list;

				// Copies each entry field by field into a HomeListInfo, the type the adapter is
				// given.
				for (ClassDetailBean.ClassDetailListinfo info : listInfo) {
					HomeListInfo homeInfo = new HomeListInfo();
					homeInfo.opus_id = info.opus_id;
					homeInfo.chapter_number = info.chapter_number;
					homeInfo.setCover_image(info.getCover_image());
					homeInfo.opus_name = info.opus_name;
					homeInfo.opus_des = info.opus_des;
					homeInfo.progress = info.progress;
					homeInfo.pv_num = info.pv_num;
					mNewHomeList.add(homeInfo);
				}

				if (!isRefreshMore) {
					mList.addAll(mNewHomeList);
					pull_layout.loadmoreFinish(0);
				} else {
					mList.addAll(0, mNewHomeList);
					pull_layout.refreshFinish(0);
				}

				// The adapter is built on the first result, and after that it is only told that
				// mList changed.
				if (typeDetailAdapter == null) {
					typeDetailAdapter = new MoreComicListAdapter(ClassDetailActivity.this,
							mList,1);
					mLv_view.setAdapter(typeDetailAdapter);
				} else {
					typeDetailAdapter.setDataChange(mList);
				}

				// Emptied so that the next page's entries are not merged a second time.
				mNewHomeList.clear();
				mLoad_layout.setVisibility(View.GONE);
				break;
			case 404:
				isLoadSucces = false;
				mImg_load.setImageResource(R.mipmap.ic_load_fail);
				mTv_load.setText(R.string.netstate1);
				mLoad_layout.setVisibility(View.VISIBLE);
				// Ends the load-more gesture with status 1, against 0 on success.
				pull_layout.loadmoreFinish(1);
				break;

			default:
				break;
			}
		};
	};

	private String classid;
	private boolean isLoadSucces;
	private int mPage = 1;

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isRefreshMore = true;
		// No data is requested; the refresh is ended at once with status 2.
		pull_layout.refreshFinish(2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isRefreshMore = false;
		// Before the first result arrives, bean is null and nothing loads. Example: with all_page
		// 3 and mPage 1, the next two pulls fetch pages 2 and 3, and a third pull ends with status
		// 2.
		if (bean != null && mPage < bean.data.all_page) {
			mPage++;
			loadData(mPage);
		} else {
			pull_layout.loadmoreFinish(2);
		}
	}

}
