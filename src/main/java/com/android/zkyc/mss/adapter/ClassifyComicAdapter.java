/*
 * Grid adapter that shows a ClassifyInfo's title and image in each cell. getView inflates
 * item_classify_grid once per cell and keeps its two views in a ViewHolder stored as the tag.
 * Recycled cells are refilled from the list.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.ClassifyInfo;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.minolio.mss.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 漫画分类宫格: 分类图片和分类名。
 */
public class ClassifyComicAdapter extends BaseAdapter {
	private Context con;
	private ArrayList<ClassifyInfo> mList;

	public ClassifyComicAdapter(Context con, ArrayList<ClassifyInfo> list) {
		this.con = con;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid instead of failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a new cell: the views are found once and the holder is kept as
		// the tag for later reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(R.layout.item_classify_grid, parent, false);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img_classify);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_classify_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ClassifyInfo info = mList.get(position);
		viewHolder.title.setText(info.title);
		// The image URL is used as given, with the square display option; the loader fills the
		// reused ImageView asynchronously.
		ImageLoader.getInstance().displayImage(info.getImage_url(), viewHolder.img, BitmapOptions.getSquareImgOption());
		return convertView;
	}

	class ViewHolder {
		public ImageView img;
		public TextView title;
	}
}
