/*
 * Supplies home-screen grid cells for works, in one of two layouts chosen by the type passed at
 * construction. Type 1 shows a cover, title and an "更新至N话" update line. Type 2 shows a cover and
 * title in the home_gridview_item_lan layout. Each branch inflates its own layout the first time
 * and caches the found views in a ViewHolder tag. Only these two type values are handled in
 * getView.
 */
package com.android.zkyc.mss.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.HomeListInfo;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.daltedor.androidprivate.widget.MyImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.ArrayList;

/**
 * 主Gridview适配器
 */
public class HomeGridAdapter extends BaseAdapter {
	/**
	 * getView compares these against type to pick the cell layout and image options.
	 */
	private static int HorizonID = 1;
	private static int VerticalID = 2;
	ArrayList<HomeListInfo> infoList;
	Activity act;
	private int type;

	public HomeGridAdapter(ArrayList<HomeListInfo> infoList, Activity act,
			int type) {
		this.infoList = infoList;
		this.act = act;
		this.type = type;

	}

	@Override
	public int getCount() {
		// A null list reports zero cells, and getView also checks for null before reading entries.
		return infoList == null ? 0 : infoList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		// type is fixed for the adapter, so every recycled convertView has the same layout and
		// holder shape as the branch reading it.
		if (type == HorizonID) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = act.getLayoutInflater().inflate(
						R.layout.common_gridview_item, null);
				viewHolder.tv_title = (TextView) convertView
						.findViewById(R.id.text_comicname);
				viewHolder.tv_update_num = (TextView) convertView
						.findViewById(R.id.text_comiccount);
				viewHolder.img = (ImageView) convertView
						.findViewById(R.id.scaleImageView3);

				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();

			if (infoList != null) {
				viewHolder.tv_title.setText(infoList.get(position).opus_name);
				// For example, chapter_number 12 gives "更新至12话".
				viewHolder.tv_update_num.setText("更新至"
						+ infoList.get(position).chapter_number + "话");
				ImageLoader
						.getInstance()
						.displayImage(
								infoList.get(position).getCover_image(),
								viewHolder.img,
								BitmapOptions.getHorImgOption());
			}

		} else if (type == VerticalID) {

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = act.getLayoutInflater().inflate(
						R.layout.home_gridview_item_lan, null);
				// This layout fills only img and tv_title, so tv_update_num stays null in its
				// holder.
				viewHolder.img = (ImageView) convertView
						.findViewById(R.id.scaleImageView3);
				viewHolder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_bh_name);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();
			if (infoList != null) {
				ImageLoader.getInstance().displayImage(
						infoList.get(position).getCover_image(), viewHolder.img,
						BitmapOptions.getVerImgOption());
				viewHolder.tv_title.setText(infoList.get(position).opus_name);
			}
		}

		return convertView;
	}

	/**
	 * Both layouts share this holder and fill only some fields. The tv_introdu, tv_popul, tv_state
	 * and scaleImg fields are not set in this adapter.
	 */
	static class ViewHolder {
		public ImageView img;
		public TextView tv_title, tv_update_num;
		public TextView tv_introdu, tv_popul, tv_state;
		public MyImageView scaleImg;
	}
}
