/*
 * Shows the logged-in user's favorite works in a grid. onCreateView wires the views and starts a
 * MyFavoriOpusThread, and the result comes back through the Handler. Message code 58 carries the
 * list: it creates the adapter or refreshes it, then hides the loading layout. Codes 404 and 505
 * switch the loading image to a failure icon and set isNeedReload, and a later tap on that image
 * retries. Tapping a work opens ComicDetailActivity through the hosting MenuItemDetailActivity.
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
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zkyc.mss.adapter.CollectAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.CollectInfo.CollectList;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.thread.MyFavoriOpusThread;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.minolio.mss.R;

import java.util.ArrayList;

/**
 * <p>Description: 我的收藏作品</p>
 */
public class MyFavoriOpusFragment extends Fragment implements OnItemClickListener, OnItemLongClickListener, OnClickListener
{
	private GridView mGv_collect_comic;
	private TextView mTv_tishi1;
	private ArrayList<CollectList> collectList;
	private CollectAdapter collectAdapter;
	private LinearLayout mload_layout;
	private ImageView mImag_load;
	private TextView mTv_load;
	/**
	 * Set when a load fails and cleared as soon as a retry starts, so repeated taps on the load
	 * image start at most one new request.
	 */
	private boolean isNeedReload;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.item_grid_viewpager_fragmet, null);
		PullToRefreshLayout pull_layout = (PullToRefreshLayout) layout.findViewById(R.id.refresh_layout);
		// Both pull directions are off because one request fetches up to 100 favorites from page
		// 1, so there is no paging.
		pull_layout.setPullDownEnable(false);
		pull_layout.setPullUpEnable(false);
		mGv_collect_comic = (GridView) layout.findViewById(R.id.gv_my_concren);
		mGv_collect_comic.setOnItemClickListener(this);
		mGv_collect_comic.setOnItemLongClickListener(this);
		mload_layout = (LinearLayout) layout.findViewById(R.id.chanale_layout_loading);
		mImag_load = (ImageView) layout.findViewById(R.id.img_load);
		mImag_load.setOnClickListener(this);
		mTv_load = (TextView) layout.findViewById(R.id.tv_load_tishi);
		mTv_tishi1 = (TextView) layout.findViewById(R.id.tv_tishi);
		loadData();
		return layout;
	}

	private void loadData()
	{
		MyFavoriOpusThread task1 = new MyFavoriOpusThread(handle);
		// LoginReturnData.data must already be filled by a login, or reading user_id here throws a
		// NullPointerException.
		task1.setParam("user_id", LoginReturnData.data.user_id);
		task1.setParam("token", LoginReturnData.token);
		task1.setParam("num", 100);
		task1.setParam("page", 1);
		task1.start();
	}

	/**
	 * Built while the fragment is constructed, so handleMessage runs on that thread's looper and
	 * can update the views directly.
	 */
	Handler handle = new Handler()
	{
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 58:
				// The field is replaced on every result, and onItemClick indexes this same list,
				// so grid positions match what the adapter was given.
				collectList = (ArrayList<CollectList>) msg.obj;
				if (collectList != null && collectList.size() > 0)
				{
					if (collectAdapter == null)
					{
						collectAdapter = new CollectAdapter(getActivity(), collectList, 1);
						mGv_collect_comic.setAdapter(collectAdapter);
						// The empty-state hint is hidden only when the adapter is first created;
						// an empty or null result shows it again below.
						mTv_tishi1.setVisibility(View.GONE);
					} else
					{
						collectAdapter.setDataChange(collectList);
					}

				} else
				{
					mTv_tishi1.setVisibility(View.VISIBLE);
				}
				// Hidden only on success; on failure the loading layout stays up because its image
				// is the retry button.
				mload_layout.setVisibility(View.GONE);
				break;
			case 404:
			case 505:

				isNeedReload = true;
				mImag_load.setImageResource(R.mipmap.ic_load_fail);
				mTv_load.setText(R.string.netstate1);
				break;
			}
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CollectList info = collectList.get(position);
		Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
		intent.putExtra("content_id", info.opus_id);
		intent.putExtra("imgurl", info.getCover_image());
		// The launch below casts the host activity to MenuItemDetailActivity, so this fragment
		// only works inside that activity.
		intent.putExtra("title", info.opus_name);
		((MenuItemDetailActivity) getActivity()).startActivity(intent, false);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.img_load)
		{
			// A tap retries only after a failure; while a request is running the flag is false and
			// the tap does nothing.
			if (isNeedReload)
			{
				isNeedReload = false;
				mImag_load.setImageResource(R.mipmap.ic_loading);
				mTv_load.setText(getResources().getText(R.string.netstate2));
				loadData();
			}
		}
	}
}
