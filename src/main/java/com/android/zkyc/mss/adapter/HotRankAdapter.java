/*
 * Fills a ranking list of works with one row layout and adapts the popularity column to the
 * ranking type given at construction. getView builds or reuses a HolderView, then sets the cover,
 * title, introduction and an "N话/state" line. It next branches on type. Types 25, 26 and 27 show
 * count, and 26 and 27 also swap the popularity icon. Types 38 and 42 show pv_num instead. Type 25
 * reveals an expand toggle only when the introduction runs past three lines. setDataChange swaps
 * in a whole new list.
 */
package com.android.zkyc.mss.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.HotRankBean;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.android.zkyc.mss.tool.DataHelpUitls;
import com.daltedor.androidprivate.widget.MyImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.ArrayList;

public class HotRankAdapter extends BaseAdapter {
	private ArrayList<HotRankBean.HotRankList> dataList;
	private Activity cont;

	public HotRankAdapter(Activity cont, int type,
			ArrayList<HotRankBean.HotRankList> dataList) {
		this.dataList = dataList;
		this.cont = cont;
		this.type = type;
	}

	/**
	 * The list is replaced rather than extended, so the caller passes the complete ranking each
	 * time.
	 */
	public void setDataChange(ArrayList<HotRankBean.HotRankList> ls) {

		this.dataList = ls;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// dataList must be non-null here and in getView.
		return dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	private int type;
	/**
	 * A single holder field is reused across calls. It refers to the row currently being bound and
	 * is valid only during that getView.
	 */
	HolderView holderView;

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		if (convertView == null) {
			holderView = new HolderView();
			convertView = cont.getLayoutInflater().inflate(
					R.layout.item_listview_chanale_hot, null);

			holderView.img_cover = (ImageView) convertView
					.findViewById(R.id.img_cover);
			holderView.img_renqi = (ImageView) convertView
					.findViewById(R.id.img_renqi);
			holderView.img_switch = (ImageView) convertView
					.findViewById(R.id.img_text_switch);

			holderView.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holderView.tv_introdu = (TextView) convertView
					.findViewById(R.id.tv_introd);
			holderView.tv_popul = (TextView) convertView
					.findViewById(R.id.tv_popul);
			holderView.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);

			convertView.setTag(holderView);
		} else
			holderView = (HolderView) convertView.getTag();
		HotRankBean.HotRankList info = dataList.get(position);

		ImageLoader.getInstance().displayImage(info.getCover_image(),
				holderView.img_cover, BitmapOptions.getHorImgOption());
		holderView.tv_title.setText(info.opus_name);
		holderView.tv_introdu.setText(info.opus_des);
		// progress is turned into an int and passed to getString, so that int must be a string
		// resource id.
		String state = cont.getString(DataHelpUitls
				.StrToInt(info.progress));

		// For example, chapter_number 30 gives "30话/" followed by the state string.
		holderView.tv_state.setText(info.chapter_number + "话" + "/" + state);
		// The toggle is reset to hidden, unclickable and "off" on every bind. A recycled row would
		// otherwise keep the state it had for its previous work.
		if (type == 25) {
			holderView.tv_popul.setText(info.count);
			holderView.img_switch.setImageResource(R.mipmap.text_off);
			holderView.img_switch.setVisibility(View.INVISIBLE);
			holderView.img_switch.setClickable(false);

			// The toggle only becomes visible and clickable when the introduction has more than
			// three lines.
			if (holderView.tv_introdu.getLineCount() > 3) {
				holderView.img_switch.setVisibility(View.VISIBLE);
				holderView.img_switch.setClickable(true);

			}

		} else if (type == 26) {
			holderView.tv_popul.setText(info.count);

			holderView.img_renqi.setImageResource(R.mipmap.ic_dashang);
		} else if (type == 27) {
			holderView.tv_popul.setText(info.count);
			holderView.img_renqi.setImageResource(R.mipmap.ic_shoucang);
		} else if ((type == 38) || (type == 42)) {
			// These two ranking types show pv_num instead of count and keep the layout's default
			// icon.
			holderView.tv_popul.setText(info.pv_num);
		}

		return convertView;
	}

	/**
	 * Only the fields looked up in getView are set; scaleImg is not used here.
	 */
	static class HolderView {
		public ImageView img_cover, img_renqi, img_switch;
		public MyImageView scaleImg;
		public TextView tv_title, tv_introdu, tv_popul, tv_state;
	}
}
