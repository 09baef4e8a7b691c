/*
 * Feeds a list of QuickGroupInfo into a popup list, one row per group. Rows are inflated from
 * detail_directory_popup_item and reused when possible, and each row's group_name text is the
 * item's string form.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenia.android.model.bean.QuickGroupInfo;
import com.brinevik.android.R;

import java.util.ArrayList;

/**
 * 详情页目录快速分组弹出列表的适配器，每行显示一个分组
 */
public class DetailDirectoryPopupWindowAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private ArrayList<QuickGroupInfo> mDataList;

	public DetailDirectoryPopupWindowAdapter(Context context, ArrayList<QuickGroupInfo> dataList) {
		mInflater = LayoutInflater.from(context);
		// Keeps the caller's list itself, not a copy, so later changes to that list show after
		// notifyDataSetChanged.
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is ever requested.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public QuickGroupInfo getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.detail_directory_popup_item, parent, false);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.group_name);
		nameView.setText(String.valueOf(getItem(position)));
		return convertView;
	}
}
