/*
 * Shows a read-only order status view with the delivery address and a commodity summary, both
 * taken from the fragment arguments. The inflated root view is cached in layout and reused on
 * later onCreateView calls after being detached from its old parent. In the summary the unit price
 * is hidden and the sale and original prices are both shown struck through. onDestroy drops the
 * cached view, the list and the handler.
 */
package com.android.zkyc.mss.mangou;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zkyc.mss.adapter.ClassifyComicAdapter;
import com.android.zkyc.mss.jsonbean.ClassifyInfo;
import com.android.zkyc.mss.jsonbean.MangouCommodityDetailBean;
import com.android.zkyc.mss.jsonbean.databean.AddressInfo;
import com.android.zkyc.mss.manager.UrlManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class MangouOrderStateFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Null until the first onCreateView, reused afterwards, and reset in onDestroy.
	 */
	private View layout;
	private RelativeLayout mangou_item;
	private ArrayList<ClassifyInfo> mList;
	private boolean isNeedReload = true;

	private LinearLayout mLoad_layout;// 错误显示
	private ImageView mImg_load;// 图片
	private TextView mTv_load;// 内容
	private TextView tv_address;
	private TextView tv_mobile;
	private TextView tv_name;
	private AddressInfo addressInfo;

	private MangouCommodityDetailBean mangouCommodityDetailBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read on every call but used only on first inflation; both arguments must be present, or
		// the setText calls below throw NullPointerException.
		addressInfo = (AddressInfo) getArguments().get(
				"addressInfo");
		mangouCommodityDetailBean = (MangouCommodityDetailBean) getArguments()
				.get("mangouCommodityDetailBean");
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_mangou_order_state,
					null);
			tv_address = (TextView) layout.findViewById(R.id.tv_address);
			mangou_item = (RelativeLayout) layout.findViewById(R.id.mangou_item);
			
			tv_mobile = (TextView) layout.findViewById(R.id.tv_mobile);
			tv_name = (TextView) layout.findViewById(R.id.tv_name);
			tv_address.setText(addressInfo.address);
			tv_mobile.setText(addressInfo.mobile + "");
			tv_name.setText(addressInfo.realname);
			
			setMangouCommodity(mangou_item, mangouCommodityDetailBean);
		} else {
			// 缓存的rootView需要判断是否已经被加过parent，
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}
		return layout;
	}
	//商品简单描述
	public void setMangouCommodity(View view, MangouCommodityDetailBean mangouCommodityDetailBean) {
		ImageView iv_logo = (ImageView) layout.findViewById(R.id.iv_logo);
		// Uses the first cover image; an empty cover_images list throws IndexOutOfBoundsException.
		ImageLoader.getInstance().displayImage(
				UrlManager.IP
						+ mangouCommodityDetailBean.data.cover_images.get(0),
						iv_logo);
		TextView tv_detail = (TextView) layout.findViewById(R.id.tv_detail);
		tv_detail.setText(mangouCommodityDetailBean.data.title);
		TextView tv_sale_price = (TextView) layout
				.findViewById(R.id.tv_sale_price);
		TextView tv_apply=(TextView) layout.findViewById(R.id.tv_apply);
		tv_apply.setVisibility(View.VISIBLE);
		TextView tv_unit_price = (TextView) layout
				.findViewById(R.id.tv_unit_price);
		tv_unit_price.setVisibility(View.GONE);
		tv_sale_price.setVisibility(View.VISIBLE);
		// OR-ing with the existing flags adds the strike-through without clearing other paint
		// flags.
		tv_sale_price.setPaintFlags(tv_sale_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		tv_sale_price
				.setText("￥" + mangouCommodityDetailBean.data.sales_price);
		TextView tv_original_price = (TextView) layout
				.findViewById(R.id.tv_original_price);
		tv_original_price.setVisibility(View.VISIBLE);
		tv_original_price.setPaintFlags(tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		tv_original_price
				.setText("￥" + mangouCommodityDetailBean.data.price);
	}
	

	/**
	 * The bundle needs "addressInfo" and "mangouCommodityDetailBean"; Bundle.get returns them
	 * untyped and onCreateView casts them.
	 */
	public static MangouOrderStateFragment getInstance(Bundle bundle) {
		MangouOrderStateFragment m = new MangouOrderStateFragment();
		m.setArguments(bundle);
		return m;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_load:
			if (isNeedReload) {
				isNeedReload = false;
				mImg_load.setImageResource(R.mipmap.ic_loading);
				mTv_load.setText(R.string.netstate2);
			}
			break;

		}

	}

	/**
	 * Codes 404 and 505 show the failure state and allow another reload attempt; code 10 delivers
	 * a ClassifyInfo list.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 404:
			case 505:
				isNeedReload = true;
				mImg_load.setImageResource(R.mipmap.ic_load_fail);
				mTv_load.setText(R.string.netstate1);
				break;

			case 10:
				mList = (ArrayList<ClassifyInfo>) msg.obj;
				ClassifyComicAdapter myAdapter = new ClassifyComicAdapter(
						getActivity(), mList);
				mLoad_layout.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onDestroy() {

		// removeAll with the list itself empties it before the reference is dropped.
		if (mList != null) {
			mList.removeAll(mList);
			mList = null;
		}
		layout = null;
		handle = null;

		super.onDestroy();
	}

}
