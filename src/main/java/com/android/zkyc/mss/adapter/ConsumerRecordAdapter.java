/*
 * Shows consumption or recharge records in one of two row layouts, chosen by type. Type 0 uses
 * item_listview_record with title, credit and insert time. Type 1 uses
 * item_listview_charge_record, which has no title view. Views are cached in a HolderView tag on
 * each recycled row, and setDataChange replaces the list and redraws.
 */
package com.android.zkyc.mss.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.ConsumerRecordBean;
import com.minolio.mss.R;

import java.util.ArrayList;

public class ConsumerRecordAdapter extends BaseAdapter {
	private Activity act;
	private ArrayList<ConsumerRecordBean> mList;
	/**
	 * The two-argument constructor never assigns this field, so it keeps Java's default of 0 and
	 * uses the record layout.
	 */
	private int type;

	public ConsumerRecordAdapter(Activity act,
			ArrayList<ConsumerRecordBean> list, int type) {
		this.act = act;
		mList = list;
		this.type = type;
	}

	public ConsumerRecordAdapter(Activity act,
			ArrayList<ConsumerRecordBean> list) {
		this.act = act;
		mList = list;

	}

	public void setDataChange(ArrayList<ConsumerRecordBean> list) {
		mList = list;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// Inflation happens only for a fresh row. A recycled convertView already carries the
		// HolderView built for this adapter's single type.
		if (convertView == null) {
			if (type == 0) {
				convertView = act.getLayoutInflater().inflate(
						R.layout.item_listview_record, null);
				holderView = new HolderView();
				holderView.title = (TextView) convertView
						.findViewById(R.id.tv_consumer_title);
				holderView.des = (TextView) convertView
						.findViewById(R.id.tv_consumer_info);
				holderView.img = (ImageView) convertView
						.findViewById(R.id.img_flag);
				holderView.inserttime = (TextView) convertView
						.findViewById(R.id.tv_consumer_insert_time);
				convertView.setTag(holderView);
			} else if (type == 1) {
				convertView = act.getLayoutInflater().inflate(
						R.layout.item_listview_charge_record, null);
				holderView = new HolderView();
				holderView.des = (TextView) convertView
						.findViewById(R.id.tv_consumer_info);
				holderView.img = (ImageView) convertView
						.findViewById(R.id.img_flag);
				holderView.inserttime = (TextView) convertView
						.findViewById(R.id.tv_consumer_insert_time);
				convertView.setTag(holderView);

			}

		} else {
			holderView = (HolderView) convertView.getTag();
		}
		ConsumerRecordBean info = mList.get(position);

		holderView.inserttime.setText(info.inserttime);
		// Both layouts show the credit value in des and the insert time in inserttime.
		holderView.des.setText(info.credit);
		// The title is set only for type 0, because the type-1 holder never looks up a title view
		// and its field stays null.
		if (type == 0) {
			holderView.title.setText(info.title);
		}

		return convertView;
	}

	static class HolderView {
		public TextView title, inserttime, des;
		public ImageView img;
	}
}
