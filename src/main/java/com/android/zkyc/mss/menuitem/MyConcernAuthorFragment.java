/*
 * Lists the authors the signed-in user follows and opens an author's detail page on tap. loadData
 * asks for page 1 with num 100, and pulling is switched off both ways, so there is no paging.
 * handle shows the list on message 48. It shows the no-authors notice when message 48 brings an
 * empty list or when message 0 arrives, and it turns the loading panel into a retry icon on 404 or
 * 505.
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

import com.android.zkyc.mss.activity.BrandorAuthorDetailActivity;
import com.android.zkyc.mss.adapter.ConcernAuthorListAdapter;
import com.android.zkyc.mss.jsonbean.AuthorInfoBean;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.thread.MyConcernAuthorThread;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.mss.R;

import java.util.ArrayList;

/**
 * 我关注的作者
 */
public class MyConcernAuthorFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ArrayList<AuthorInfoBean.AuthorList> authorlist;
	private ConcernAuthorListAdapter authorAdapter;

	private PullableListView mLv_concern_author;
	private LinearLayout load_layout;
	private ImageView mImg_load;
	private TextView mTv_load_tishi;
	/**
	 * Set by a failed load and cleared by the retry tap, so each failure allows one reload.
	 */
	private boolean isNeedReload;

	private TextView mTv_tishi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 作者列表
		View layout = inflater.inflate(R.layout.item_list_viewpager_fragmet,
				null);
		PullToRefreshLayout pull_layout = (PullToRefreshLayout) layout
				.findViewById(R.id.refresh_layout);
		// Both pull directions are off and no pull listener is set, so the layout here only hosts
		// the list.
		pull_layout.setPullDownEnable(false);
		pull_layout.setPullUpEnable(false);

		mLv_concern_author = (PullableListView) layout
				.findViewById(R.id.chanale_listview);
		mLv_concern_author.setVisibility(View.VISIBLE);
		mLv_concern_author.setOnItemClickListener(this);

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
		MyConcernAuthorThread task = new MyConcernAuthorThread(handle);
		task.setID("user_id", LoginReturnData.data.user_id);
		task.setID("token", LoginReturnData.token);
		task.setID("num", 100);
		// Only the first page is ever requested, with num 100.
		task.setID("page", 1);
		task.start();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.img_load:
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
			// 列表已空：适配器发来 0
			case 0:
				mTv_tishi.setVisibility(View.VISIBLE);
				mTv_tishi.setText("暂无关注任何作者");
				break;
			case 48:
				authorlist = (ArrayList<AuthorInfoBean.AuthorList>) msg.obj;
				if (authorlist == null || authorlist.size() == 0) {
					mTv_tishi.setVisibility(View.VISIBLE);
					mTv_tishi.setText("暂无关注任何作者");
				} else {
					if (authorAdapter == null) {
						// Inside the anonymous Handler, this is the Handler itself, so the adapter
						// gets the same handler that receives message 0.
						authorAdapter = new ConcernAuthorListAdapter(
								getActivity(), this, authorlist);
						mLv_concern_author.setAdapter(authorAdapter);
					}
				}
				// The loading panel hides on any message 48, empty or not.
				load_layout.setVisibility(View.GONE);
				break;
			case 404:
			case 505:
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
		// position indexes authorlist, the list the adapter was built with.
		AuthorInfoBean.AuthorList info = authorlist.get(position);
		// The host must be a MenuItemDetailActivity for the two-argument launch call below to
		// work.
		Intent intent = new Intent(getActivity(),
				BrandorAuthorDetailActivity.class);
		// The extras carry the author's id, cover image, name and intro, plus type 3 for
		// BrandorAuthorDetailActivity.
		intent.putExtra("id", info.author_user_id);
		intent.putExtra("imgurl", info.getCover_image());
		intent.putExtra("name", info.author_name);
		intent.putExtra("des", info.intro);
		intent.putExtra("type", 3);
	    ((MenuItemDetailActivity)getActivity()).startActivity(intent, false);
	}

}
