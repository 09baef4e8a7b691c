/*
 * Adapter for the VIP plan list; each row shows a plan's name, months and price and has a buy
 * button. The button calls the shared AdapterView.OnItemClickListener with the row's position, so
 * buying is handled in the same place as a row click. Rows reuse a ViewHolder kept as the tag.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.VipPriceBean;
import com.minolio.mss.R;

import java.util.ArrayList;

/**
 * VIP 套餐价格列表: 套餐名、月数、价格和"开通"按钮。按钮交给 listener 处理,
 * 与点击整行相同。
 */
public class VipPriceListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<VipPriceBean.DataBean.ListBean> mList;
	private AdapterView.OnItemClickListener mListener;

	public VipPriceListAdapter(Context context, ArrayList<VipPriceBean.DataBean.ListBean> list,
			AdapterView.OnItemClickListener listener) {
		mContext = context;
		mList = list;
		mListener = listener;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_vip_price, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_vip_name);
			holder.month = (TextView) convertView.findViewById(R.id.tv_vip_month);
			holder.price = (TextView) convertView.findViewById(R.id.tv_vip_price);
			holder.buy = convertView.findViewById(R.id.btn_vip_buy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VipPriceBean.DataBean.ListBean bean = mList.get(position);
		holder.name.setText(bean.getName());
		// Month and price get unit suffixes, e.g. month 3 and price 30 show as "3个月" and "30元".
		holder.month.setText(bean.getMonth() + "个月");
		holder.price.setText(bean.getPrice() + "元");
		// The click listener is set again on each bind, so the position it captures matches the
		// current row.
		holder.buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// parent is cast to AdapterView, so the adapter must be attached to a ListView or
				// similar; both position and id receive the row position, and mListener must not
				// be null.
				mListener.onItemClick((AdapterView<?>) parent, v, position, position);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView month;
		TextView price;
		View buy;
	}
}
