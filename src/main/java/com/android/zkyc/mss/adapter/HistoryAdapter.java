/*
 * Grid adapter for reading history; each cell shows a HistoryBean's cover, title, last chapter
 * read and date. setDataChange swaps in a new list and redraws. Cells reuse a ViewHolder kept as
 * the view tag.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.HistoryBean;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.minolio.mss.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 阅读历史宫格: 封面、漫画名、看到第几话和观看日期。
 */
public class HistoryAdapter extends BaseAdapter {
	private Context con;
	private ArrayList<HistoryBean> mList;

	public HistoryAdapter(ArrayList<HistoryBean> list, Context con) {
		this.con = con;
		mList = list;
	}

	/**
	 * 换成新的列表并刷新。
	 */
	public void setDataChange(ArrayList<HistoryBean> list) {
		// The new list is kept by reference; the caller's later edits to it show on the next
		// redraw.
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null here; getCount does not guard against null.
		return mList.size();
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(R.layout.item_history_grid, parent, false);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img_history_cover);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_history_title);
			viewHolder.chapter = (TextView) convertView.findViewById(R.id.tv_history_chapter);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_history_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HistoryBean info = mList.get(position);
		viewHolder.title.setText(info.title);
		// chapter_num is placed in a fixed phrase, e.g. 12 gives "看到第12话".
		viewHolder.chapter.setText("看到第" + info.chapter_num + "话");
		viewHolder.time.setText(info.time);
		// The cover URL is used as given, with the horizontal image option.
		ImageLoader.getInstance().displayImage(info.img, viewHolder.img, BitmapOptions.getHorImgOption());
		return convertView;
	}

	class ViewHolder {
		public ImageView img;
		public TextView title, chapter, time;
	}
}
