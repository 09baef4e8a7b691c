/*
 * Shows the user's paid chapter purchases in a list, fetched 20 at a time by QueryPayComicThread
 * and appended page by page on pull-up. Message code 44 stores the response in data, whose
 * all_page bounds the paging. Each record becomes a ConsumerRecordBean with a title built from the
 * work name and chapter number, plus a coin description. Codes 404 and 505 mark a failure and show
 * the retry image. onLoadMore moves to the next page only after a success, and the retry tap
 * refetches the current page.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zkyc.mss.adapter.ConsumerRecordAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.ConsumerRecordBean;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.PayComicRecordBean;
import com.android.zkyc.mss.jsonbean.PayComicRecordBean.CoimicRecordList;
import com.android.zkyc.mss.jsonbean.PayComicRecordBean.ComicRecordData;
import com.android.zkyc.mss.thread.QueryPayComicThread;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.PullToRefreshLayout.OnPullListener;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.mss.R;

import java.util.ArrayList;

public class MyPaiedRecordFragment extends Fragment implements OnClickListener, OnPullListener, OnItemClickListener
{
	private PullToRefreshLayout pull_layout;
	private PullableListView mLv_pay_comic;
	private TextView mTv_tishi;
	private LinearLayout load_layout;
	private TextView mTv_load_tishi;
	private ImageView mImg_load;
	private ConsumerRecordAdapter comicAdapter;
	/**
	 * The page the last request asked for; it starts at 1, and only onLoadMore changes it.
	 */
	private int mPage = 1;
	/**
	 * The last successful response. It stays null until the first page arrives, and onLoadMore
	 * will not page without it.
	 */
	private PayComicRecordBean.ComicRecordData data;
	/**
	 * Accumulates every loaded page and is never cleared; the adapter shows it and onItemClick
	 * indexes it.
	 */
	private ArrayList<ConsumerRecordBean> comicList = new ArrayList<ConsumerRecordBean>();
	private boolean isNeedReload;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.item_list_viewpager_fragmet, null);
		pull_layout = (PullToRefreshLayout) layout.findViewById(R.id.refresh_layout);

		pull_layout.setOnPullListener(this);
		// Pull-down is off, so only pull-up (onLoadMore) drives further requests.
		pull_layout.setPullDownEnable(false);
		mLv_pay_comic = (PullableListView) layout.findViewById(R.id.chanale_listview);
		mLv_pay_comic.setVisibility(View.VISIBLE);
		mLv_pay_comic.setOnItemClickListener(this);

		mTv_tishi = (TextView) layout.findViewById(R.id.tv_tishi);
		load_layout = (LinearLayout) layout.findViewById(R.id.chanale_layout_loading);
		mImg_load = (ImageView) layout.findViewById(R.id.img_load);
		mImg_load.setOnClickListener(this);
		mTv_load_tishi = (TextView) layout.findViewById(R.id.tv_load_tishi);
		load_layout.setVisibility(View.VISIBLE);
		loadData();
		return layout;
	}

	private void loadData()
	{
		QueryPayComicThread task = new QueryPayComicThread(handle);
		task.setParameter("user_id", LoginReturnData.data.user_id);
		task.setParameter("token", LoginReturnData.token);
		task.setParameter("num", 20);
		task.setParameter("page", mPage);
		task.start();
	}

	Handler handle = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 44:
				data = (ComicRecordData) msg.obj;
				ArrayList<CoimicRecordList> list = data.list;
				for (CoimicRecordList bean : list)
				{
					// For example, opus_name X with chapter_number 3 gives the title "购买《X》第3话".
					String title = "购买《" + bean.opus_name + "》第" + bean.chapter_number + "话";
					String des = "支出金币" + bean.mx_coin + "个";
					ConsumerRecordBean record = new ConsumerRecordBean(title, des, bean.insert_time);
					record.setValue(bean.opus_id, bean.getCover_image(), bean.opus_name);
					comicList.add(record);
				}

				// The pull-up state is ended here with 0 on success, with 1 in the failure branch,
				// and with 2 in onLoadMore when no page is left.
				pull_layout.loadmoreFinish(0);
				// Clearing the flag lets the next onLoadMore advance mPage.
				isNeedReload = false;
				// comicList is created with the field, so only its size matters; it is empty only
				// if no page so far held any record.
				if (comicList != null && comicList.size() != 0)
				{
					if (comicAdapter == null)
					{
						comicAdapter = new ConsumerRecordAdapter(getActivity(), comicList);
						mLv_pay_comic.setAdapter(comicAdapter);
					} else
					{
						comicAdapter.setDataChange(comicList);
					}

				} else
				{
					mTv_tishi.setVisibility(View.VISIBLE);
					mTv_tishi.setText("暂无支出记录");
				}
				load_layout.setVisibility(View.GONE);
				break;
			case 404:
			case 505:
				isNeedReload = true;
				mImg_load.setImageResource(R.mipmap.ic_load_fail);
				mTv_load_tishi.setText(R.string.netstate1);
				// Shown again because a failure on a later page also needs the retry image, even
				// though an earlier success hid it.
				load_layout.setVisibility(View.VISIBLE);
				pull_layout.loadmoreFinish(1);
				break;
			}
		}
	};

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
	{
		// 刷新操作
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
	{
		// 加载操作
		// After a failed page, mPage still holds that page, so the next pull asks for it again.
		if (data != null && !isNeedReload)
		{
			mPage++;
		}
		// For example, with all_page 3, after page 3 succeeds the next pull raises mPage to 4.
		// That exceeds 3, so no request is made and the pull ends with 2. Before any success, data
		// is null and the pull also ends without a request.
		if (data != null && mPage <= data.all_page)
		{
			loadData();
		} else
		{
			pull_layout.loadmoreFinish(2);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.img_load)
		{
			if (isNeedReload)
			{
				isNeedReload = false;
				// Reloads the current mPage, because only onLoadMore changes it.
				loadData();
				mImg_load.setImageResource(R.mipmap.ic_loading);
				mTv_load_tishi.setText(getResources().getText(R.string.netstate2));
			}
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position indexes comicList, the same list the adapter displays.
		ConsumerRecordBean info = comicList.get(position);
		Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
		intent.putExtra("content_id", info.opus_id);
		intent.putExtra("imgurl", info.imageurl);
		intent.putExtra("title", info.opus_name);
		((MenuItemDetailActivity) getActivity()).startActivity(intent, false);
	}

}
