/*
 * Shows the comic categories in a grid and opens ClassDetailActivity for the tapped one. The first
 * onCreateView inflates the layout and starts ClassifyThread. Its handler fills the grid on
 * message 10, or shows the failure image on 404 or 505, and tapping that image retries. The
 * inflated view is kept and returned again on later onCreateView calls.
 */
package com.android.zkyc.mss.classify;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.adapter.ClassifyComicAdapter;
import com.android.zkyc.mss.jsonbean.ClassifyInfo;
import com.minolio.mss.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ClassifyFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private GridView mGv_classify;
	private LinearLayout mLoad_layout;
	private TextView mTv_load;
	private ImageView mImg_load;
	/**
	 * Starts true. A retry tap sets it to false and a failed load sets it back to true, so
	 * repeated taps while a retry runs start no extra request.
	 */
	private boolean isNeedReload = true;
	private View layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (layout == null) {
			layout = inflater.inflate(R.layout.classify_fragment, null);
			mGv_classify = (GridView) layout.findViewById(R.id.classify_gridview);

			mLoad_layout = (LinearLayout) layout
					.findViewById(R.id.loading_layout);

			mImg_load = (ImageView) layout.findViewById(R.id.img_load);
			mImg_load.setOnClickListener(this);
			mTv_load = (TextView) layout.findViewById(R.id.tv_load_tishi);

			mGv_classify.setOnItemClickListener(this);
			loadData();
		} else {
			// A reused view may still be attached to its previous container, and Android will not
			// add a view that already has a parent.
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}
		return layout;
	}

	private void loadData() {
		ClassifyThread type_task = new ClassifyThread(handle);
		type_task.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_load:
			if (isNeedReload) {
				isNeedReload = false;
				mImg_load.setImageResource(R.mipmap.ic_loading);
				mTv_load.setText(R.string.netstate2);
				loadData();
			}

			break;

		default:
			break;
		}

	}

	private ArrayList<ClassifyInfo> mList;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), ClassDetailActivity.class);
		// These keys match the ones ClassDetailActivity reads in onCreate.
		intent.putExtra("sort_id", mList.get(position).id);
		intent.putExtra("sort_name", mList.get(position).title);
		((TabsActivity) getActivity()).startActivity(intent, false);
	}

	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// Each success replaces the list and builds a new adapter.
				mList = (ArrayList<ClassifyInfo>) msg.obj;
				ClassifyComicAdapter adapter = new ClassifyComicAdapter(
						getActivity(), mList);
				mGv_classify.setAdapter(adapter);
				mLoad_layout.setVisibility(View.GONE);
				break;

			case 404:
			case 505:
				isNeedReload = true;
				mImg_load.setImageResource(R.mipmap.ic_load_fail);
				mTv_load.setText(R.string.netstate1);
				// The loading layout stays visible so that the failure image can be tapped.
				break;
			default:
				break;
			}

		};
	};

	@Override
	public void onDestroy() {
		if (mList != null) {
			mList.removeAll(mList);
			mList = null;
		}
		layout = null;
		// With layout set to null, a later onCreateView inflates a fresh view instead of reusing
		// this one.
		handle = null;
		super.onDestroy();
	}
}
