/*
 * Shows the user's tip records in a list, fetched 20 at a time by QueryRewardAuthThread and
 * appended page by page on pull-up. Message code 45 stores the response in data, whose all_page
 * bounds the paging. Each record becomes a ConsumerRecordBean labelled with the author, or with
 * the work when no author name is present. Codes 404 and 505 mark a failure and turn the loading
 * image into a retry button. Paging and retry follow the same rules as the paid-record screen, but
 * items are not clickable.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zkyc.mss.adapter.ConsumerRecordAdapter;
import com.android.zkyc.mss.jsonbean.ConsumerRecordBean;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.PayAuthoRecordBean;
import com.android.zkyc.mss.jsonbean.PayAuthoRecordBean.CoimicAuthoList;
import com.android.zkyc.mss.jsonbean.PayAuthoRecordBean.ComicAuthoData;
import com.android.zkyc.mss.thread.QueryRewardAuthThread;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.PullToRefreshLayout.OnPullListener;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.mss.R;

import java.util.ArrayList;

public class MyRewardRecordFragment extends Fragment implements OnPullListener, OnClickListener
{
	private PullToRefreshLayout pull_layout;
	private PullableListView mLv_pay_author;
	private TextView mTv_tishi;
	private LinearLayout load_layout;
	private TextView mTv_load_tishi;
	private ImageView mImg_load;
	private ConsumerRecordAdapter authorAdapter;
	/**
	 * The page of the last request, starting at 1; onLoadMore advances it only while data exists
	 * and the last load succeeded.
	 */
	private int mPage = 1;
	/**
	 * Null until the first successful page; onLoadMore needs it for all_page.
	 */
	private PayAuthoRecordBean.ComicAuthoData data;
	/**
	 * Grows with each loaded page and is never cleared, so pages are shown in arrival order.
	 */
	private ArrayList<ConsumerRecordBean> authorList = new ArrayList<ConsumerRecordBean>();
	private boolean isNeedReload;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.item_list_viewpager_fragmet, null);
		pull_layout = (PullToRefreshLayout) layout.findViewById(R.id.refresh_layout);
		pull_layout.setOnPullListener(this);
		pull_layout.setPullDownEnable(false);
		mLv_pay_author = (PullableListView) layout.findViewById(R.id.chanale_listview);
		mLv_pay_author.setVisibility(View.VISIBLE);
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
		QueryRewardAuthThread task2 = new QueryRewardAuthThread(handle);
		task2.setParameter("user_id", LoginReturnData.data.user_id);
		task2.setParameter("token", LoginReturnData.token);
		task2.setParameter("num", 20);
		task2.setParameter("page", mPage);
		task2.start();
	}

	Handler handle = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 45:
				data = (ComicAuthoData) msg.obj;
				ArrayList<CoimicAuthoList> list = data.list;
				for (CoimicAuthoList bean : list)
				{
					String s = null;
					// For example, author_name A gives "打赏-A"; a null or empty name falls back to
					// the work, as in "打赏《X》".
					if (bean.author_name != null && !bean.author_name.equals(""))
					{
						s = "打赏" + "-" + bean.author_name;
					} else
					{
						s = "打赏" + "《" + bean.opus_name + "》";
					}
					String des = "支出金币" + bean.amount + "个";
					authorList.add(new ConsumerRecordBean(s, des, bean.insert_time));
				}
				// authorList always exists, so the empty hint appears only when no page so far
				// held any record.
				if (authorList != null && authorList.size() != 0)
				{
					if (authorAdapter == null)
					{
						authorAdapter = new ConsumerRecordAdapter(getActivity(), authorList);
						mLv_pay_author.setAdapter(authorAdapter);
					} else
					{
						authorAdapter.setDataChange(authorList);
					}
				} else
				{
					mTv_tishi.setText("暂无打赏记录！");
					mTv_tishi.setVisibility(View.VISIBLE);
				}
				// The pull-up state is ended here with 0 on success, with 1 on failure below, and
				// with 2 in onLoadMore when no page is left.
				pull_layout.loadmoreFinish(0);
				isNeedReload = false;
				load_layout.setVisibility(View.GONE);
				break;
			case 404:
			case 505:
				// Setting the flag keeps mPage on the failed page for the next pull and enables
				// the retry tap.
				isNeedReload = true;
				mImg_load.setImageResource(R.mipmap.ic_load_fail);
				mTv_load_tishi.setText(R.string.netstate1);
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
		// For example, with all_page 2, after page 2 succeeds the next pull makes mPage 3, which
		// exceeds 2, so the pull ends with 2 and nothing is requested.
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
				// Refetches the current mPage; the flag was cleared first so further taps start no
				// second request.
				loadData();
				mImg_load.setImageResource(R.mipmap.ic_loading);
				mTv_load_tishi.setText(getResources().getText(R.string.netstate2));
			}
		}
	}

}
