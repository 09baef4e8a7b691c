/*
 * Shows a user's collected comics in one of two row styles, chosen once by the constructor's type.
 * Type 1 inflates a grid cell with cover, name and latest chapter. Type 2 inflates a bookmark row
 * with cover, name, reading position and time. Each style caches its views in a ViewHolder tag on
 * the recycled view, and Universal Image Loader fills the covers asynchronously. setDataChange
 * replaces the list and redraws.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.CollectInfo;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.ArrayList;

public class CollectAdapter extends BaseAdapter {
	private Context con;
	/**
	 * Fixed for the adapter's life. All recycled views therefore come from the same layout, which
	 * makes the tag cast safe.
	 */
	private int type;
	private ArrayList<CollectInfo.CollectList> mList;

	public CollectAdapter(Context con,
			ArrayList<CollectInfo.CollectList> list, int type) {
		this.con = con;
		this.type = type;
		mList = list;
	}

	public void setDataChange(ArrayList<CollectInfo.CollectList> list) {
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
		ViewHolder viewHolder = null;
		// Only types 1 and 2 have a layout. The whole branch, inflation included, depends on this
		// value.
		if (type == 1) {

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(con).inflate(
						R.layout.common_gridview_item, null);
				viewHolder.Img = (ImageView) convertView
						.findViewById(R.id.scaleImageView3);

				viewHolder.title = (TextView) convertView
						.findViewById(R.id.text_comicname);
				viewHolder.pageNum = (TextView) convertView
						.findViewById(R.id.text_comiccount);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			CollectInfo.CollectList info = mList.get(position);
			viewHolder.title.setText(info.opus_name);
			// The chapter_number field is placed into a fixed update message.
			viewHolder.pageNum.setText("已更新到" + info.chapter_number + "话");
			ImageLoader.getInstance().displayImage(info.getCover_image(),
					viewHolder.Img, BitmapOptions.getHorImgOption());

		} else if (type == 2) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(con).inflate(
						R.layout.item_listview_shuqian, null);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.tv_shuqian_title);
				viewHolder.pageNum = (TextView) convertView
						.findViewById(R.id.tv_shuqian_pagnum);
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.tv_shuqian_time);
				viewHolder.Img = (ImageView) convertView
						.findViewById(R.id.img_cover);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			CollectInfo.CollectList info = mList.get(position);
			viewHolder.title.setText(info.opus_name);
			// pagenum is stored one lower than the page shown, so "4" is displayed as page 5.
			// Integer.parseInt throws NumberFormatException if pagenum is not a whole number.
			int num = Integer.parseInt(info.pagenum) + 1;
			viewHolder.pageNum.setText("看到," + "第" + info.chapter_number + "话,"
					+ num + "页");
			viewHolder.time.setText(info.insert_time);
			ImageLoader.getInstance().displayImage(info.cover_image,
					viewHolder.Img, BitmapOptions.getHorImgOption());
		}

		return convertView;
	}

	/**
	 * Shared by both layouts. Type 1 fills only Img, title and pageNum, while type 2 also fills
	 * time.
	 */
	class ViewHolder {

		public TextView title, time, popul, pageNum, type;
		public ImageView Img;

	}

}
