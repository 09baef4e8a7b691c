/*
 * Shows two grids, comic elements and hot authors, filled by two background requests that report
 * through the shared handle. loadData starts both; what 31 fills mGv_element and swaps the loading
 * layout for the scroll view, what 32 fills mGv_author, and 404 or 505 from either request
 * switches the loading panel to a failure state that a tap on img_load retries. Grid taps read
 * comiclist and authorlist by position to open detail screens, and other taps open activities
 * through TabsActivity.startActivity(intent, false). The inflated view is cached across
 * onCreateView calls and released in onDestroy.
 */
package com.android.zkyc.mss.cartoon;

import android.annotation.SuppressLint;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.activity.BrandorAuthorDetailActivity;
import com.android.zkyc.mss.activity.MoreComicActivity;
import com.android.zkyc.mss.adapter.OriginalGridAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.AuthorHotSortBean;
import com.android.zkyc.mss.jsonbean.HomeBean;
import com.android.zkyc.mss.jsonbean.HomeListInfo;
import com.daltedor.androidprivate.widget.CustomGridView;
import com.daltedor.androidprivate.widget.MyImageView;
import com.minolio.mss.R;

import java.util.ArrayList;

public class OriginalFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private View layout;
	private MyImageView mImg_a1, mImg_a2, mImg_a3;
	private CustomGridView mGv_element, mGv_author;
	private ScrollView mScrollView;
	private LinearLayout mLoad_layot;
	private ImageView mImg_load;
	private TextView mTv_tishi;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and its listeners are built, and data is requested, only on the first call;
		// later calls return the same view.
		if (layout == null) {
			layout = inflater.inflate(R.layout.original_fragment, null);
			mImg_a1 = (MyImageView) layout.findViewById(R.id.img_origianl_a1);
			mImg_a2 = (MyImageView) layout.findViewById(R.id.img_origianl_a2);
			mImg_a3 = (MyImageView) layout.findViewById(R.id.img_origianl_a3);
			mImg_a1.setOnClickListener(this);
			mImg_a2.setOnClickListener(this);
			mImg_a3.setOnClickListener(this);
			layout.findViewById(R.id.btn_origianl_more1).setOnClickListener(this);
			layout.findViewById(R.id.btn_origianl_more2).setOnClickListener(this);

			mLoad_layot = (LinearLayout) layout.findViewById(R.id.original_loading_layout);
			mImg_load = (ImageView) layout.findViewById(R.id.img_load);
			mImg_load.setOnClickListener(this);
			mTv_tishi = (TextView) layout.findViewById(R.id.tv_load_tishi);
			
			mScrollView = (ScrollView) layout.findViewById(R.id.sv_origianl_frame);
			mGv_element = (CustomGridView) layout.findViewById(R.id.gv_origianl_element);
			mGv_element.setOnItemClickListener(this);
			mGv_element.setDisplayMode(CustomGridView.MODE_WRAP);
			mGv_author = (CustomGridView) layout.findViewById(R.id.gv_origianl_author);
			mGv_author.setOnItemClickListener(this);
			mGv_author.setDisplayMode(CustomGridView.MODE_WRAP);
			loadData();
		} else {
			// detach the cached view from its old parent before reuse
			ViewGroup group = (ViewGroup) layout.getParent();
			if (group != null) {
				group.removeView(layout);
			}
		}
		return layout;
	}
	/**
	 * Set only after a failure message and cleared by the retry tap, so repeated taps while a
	 * retry is running start no extra requests.
	 */
	private boolean isNeedReload;
	/**
	 * Both requests run in parallel and may answer in either order; the count and page go as
	 * strings, here six element items and eight authors from page 1.
	 */
	private void loadData(){
		OrigianlDataThread task = new OrigianlDataThread(handle);
		task.setID("num", "6");
		task.setID("page", "1");
		task.start();
		HotAuthorRankThread task1 = new HotAuthorRankThread(handle);
		task1.setID("num", "8");
		task1.setID("page", "1");
		task1.start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_load:
			// The retry restores the loading icon and text, then reloads both grids even if only
			// one request failed.
			if (isNeedReload) {
				isNeedReload = false;
				mImg_load.setImageResource(R.mipmap.ic_loading);
				mTv_tishi.setText(getResources().getText(R.string.netstate2));
				loadData();
			}
			break;
		case R.id.img_origianl_a1:
			Intent intent = new Intent(getActivity(),
					DongManHuaJieShaoActivity.class);
			((TabsActivity)getActivity()).startActivity(intent, false);
			break;
		case R.id.btn_origianl_more1:// -----------漫画元素MORE点击id
			Intent intent1 = new Intent(getActivity(), MoreComicActivity.class);
			intent1.putExtra("type", 7);
			intent1.putExtra("title", R.string.quadratic_element);
			((TabsActivity) getActivity()).startActivity(intent1, false);
			break;
		case R.id.btn_origianl_more2:
			Intent intent2 = new Intent(getActivity(), MoreComicActivity.class);
			intent2.putExtra("type", 8);
			intent2.putExtra("title", R.string.hot_author);
			((TabsActivity) getActivity()).startActivity(intent2, false);

			break;

		default:
			break;
		}
	}

	private ArrayList<HomeListInfo> comiclist;
	private ArrayList<HomeListInfo> authorlist;
	/**
	 * Each what value here matches one sent by OrigianlDataThread (31) or HotAuthorRankThread
	 * (32); both threads send 404 and 505.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 31:
				HomeBean.DataBean obj = (HomeBean.DataBean) msg.obj;
				comiclist = obj.list;
				OriginalGridAdapter adapter = new OriginalGridAdapter(comiclist, getActivity(), 1);
				mGv_element.setAdapter(adapter);
				// Only this case hides the loading layout, so the scroll view stays hidden when
				// only the author request succeeds.
				mLoad_layot.setVisibility(View.GONE);
				mScrollView.setVisibility(View.VISIBLE);
				break;
			case 32:
				AuthorHotSortBean.AuthorHotData obj1 = (AuthorHotSortBean.AuthorHotData) msg.obj;
				ArrayList<AuthorHotSortBean.AuthorHotList> ranklist = obj1.list;
				// Author rows are copied into HomeListInfo, id to opus_id, author_name to
				// opus_name and intro to opus_des, so the same grid adapter in mode 2 can show
				// them; a null list leaves the grid as it was and shows no failure.
				if(ranklist!=null){
					authorlist = new ArrayList<HomeListInfo>();
					for(AuthorHotSortBean.AuthorHotList item : ranklist){
						HomeListInfo andItem = new HomeListInfo();
						andItem.setCover_image(item.cover_image);
						andItem.opus_id = item.id;
						andItem.opus_name = item.author_name;
						andItem.opus_des = item.intro;
						authorlist.add(andItem);
					}
					mGv_author.setAdapter(new OriginalGridAdapter(authorlist, getActivity(), 2));
				} 
				break;
			// A failure from either request shows the failure state, even when the other one has
			// already filled its grid.
			case 404:
			case 505:
				isNeedReload = true;
				mImg_load.setImageResource(R.mipmap.ic_load_fail);
				mTv_tishi.setText(R.string.netstate1);
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long arg3) {
		// The parent id tells the two grids apart; position indexes the list the adapter was built
		// from, whose order matches the grid.
		if (parent.getId() == R.id.gv_origianl_element) {
			HomeListInfo info = comiclist.get(position);
			Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
			intent.putExtra("content_id", info.opus_id);
			intent.putExtra("imgurl", info.getCover_image());
			intent.putExtra("title", info.opus_name);
			((TabsActivity) getActivity()).startActivity(intent, false);
		} else if (parent.getId() == R.id.gv_origianl_author) {
			HomeListInfo info = authorlist.get(position);
			Intent intent = new Intent(getActivity(), BrandorAuthorDetailActivity.class);
			intent.putExtra("id", info.opus_id);
			intent.putExtra("imgurl", info.getCover_image());
			intent.putExtra("name", info.opus_name);
			intent.putExtra("des", info.opus_des);// 介绍
			intent.putExtra("type", 2);
			((TabsActivity) getActivity()).startActivity(intent, false);
		}
	}

	@Override
	public void onDestroy() {
		// removeAll called with the list itself empties it before the reference is dropped.
		if (authorlist != null) {
			authorlist.removeAll(authorlist);
			authorlist = null;
		}
		if (comiclist != null) {
			comiclist.removeAll(comiclist);
			comiclist = null;
		}
		layout = null;
		handle = null;
		super.onDestroy();
	}

}
