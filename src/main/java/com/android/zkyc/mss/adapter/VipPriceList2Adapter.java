/*
 * Feeds a list of VIP price beans to a ListView, one recycled row per bean, and tracks a single
 * selected entry through each bean's selected flag. The constructor keeps the caller's list
 * itself, so setSelected writes into those same beans and getView reads them back when painting
 * rows; getSelectedLocation, isSelected and getInfo query by position.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zkyc.mss.jsonbean.VipPriceBean;
import com.minolio.mss.R;

import java.util.List;

public class VipPriceList2Adapter extends BaseAdapter{

	private Context mContext;
	private List<VipPriceBean.DataBean.ListBean> mList;
	public VipPriceList2Adapter(Context context, List<VipPriceBean.DataBean.ListBean> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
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
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_vip_price_2, null);
			// On a row's first use the layout is inflated, its child views are bound once into a
			// holder, and the holder is kept as the view's tag so recycled rows skip the lookups.
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VipPriceBean.DataBean.ListBean bean = mList.get(position);
		setData(holder, bean);

		return convertView;
	}

	/**
	 * Both branches set every styled property, because a recycled row may still carry the look of
	 * a bean painted earlier.
	 */
	private void setData(ViewHolder holder, VipPriceBean.DataBean.ListBean bean) {
		holder.mTitle.setText(bean.getName());
		holder.mInfo.setText(bean.getMxb()+"金币");

		if (bean.isSelected()) {
			holder.mBox.setBackground(mContext.getResources().getDrawable(R.drawable.open_vip_item_bg_select));
			holder.mTitle.setTextColor(0xFFFFFFFF);
			holder.mInfo.setTextColor(0xFFFFFFFF);
			holder.mImg.setVisibility(View.VISIBLE);
		} else {
			holder.mBox.setBackground(mContext.getResources().getDrawable(R.drawable.open_vip_item_bg_normal));
			holder.mTitle.setTextColor(Color.parseColor("#1E1F20"));
			holder.mInfo.setTextColor(Color.parseColor("#1E1F20"));
			holder.mImg.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Clears every flag, then sets only the one at index selcted; an index outside 0..size-1
	 * leaves nothing selected. Rows show the change only when getView next runs for them.
	 */
	public void setSelected(int selcted) {
		for (int i=0; i<mList.size(); i++) {
			mList.get(i).setSelected(false);
		}

		for (int i=0; i<mList.size(); i++) {
			if (i == selcted) {
				mList.get(i).setSelected(true);
				break;
			}
		}
	}

	public boolean isSelected (int layout) {
		return mList.get(layout).isSelected();
	}

	public String getInfo(int preferential) {
		String describe = mList.get(preferential).getDescribe();
		return describe;
	}

	/**
	 * Returns the first selected index, or 0 when none is selected, so no selection and a selected
	 * first row give the same answer; for example, flags false,true,false give 1.
	 */
	public int getSelectedLocation() {
		int layout = 0;
		for (int i=0; i<mList.size(); i++) {
			if (mList.get(i).isSelected()) {
				layout = i;
				break;
			}
		}
		return layout;
	}

	static class ViewHolder {
		@Bind(R.id.title)
		TextView mTitle;
		@Bind(R.id.info)
		TextView mInfo;
		@Bind(R.id.img)
		ImageView mImg;
		@Bind(R.id.box)
		RelativeLayout mBox;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
