package com.android.zkyc.mss.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class OrderListInItemListAdapter$ViewHolder$$ViewBinder<T extends OrderListInItemListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_listview_order_in_item_list_img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.item_listview_order_in_item_list_img, "field 'mImg'");
    view = finder.findRequiredView(source, R.id.item_listview_order_in_item_list_tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.item_listview_order_in_item_list_tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.item_listview_order_in_item_list_tv_pay_price, "field 'mTvPayPrice'");
    target.mTvPayPrice = finder.castView(view, R.id.item_listview_order_in_item_list_tv_pay_price, "field 'mTvPayPrice'");
    view = finder.findRequiredView(source, R.id.item_listview_order_in_item_list_tv_old_price, "field 'mTvOldPrice'");
    target.mTvOldPrice = finder.castView(view, R.id.item_listview_order_in_item_list_tv_old_price, "field 'mTvOldPrice'");
    view = finder.findRequiredView(source, R.id.item_listview_order_in_item_list_tv_classify, "field 'mTvClassify'");
    target.mTvClassify = finder.castView(view, R.id.item_listview_order_in_item_list_tv_classify, "field 'mTvClassify'");
    view = finder.findRequiredView(source, R.id.item_listview_order_in_item_list_tv_model, "field 'mTvModel'");
    target.mTvModel = finder.castView(view, R.id.item_listview_order_in_item_list_tv_model, "field 'mTvModel'");
    view = finder.findRequiredView(source, R.id.item_listview_order_in_item_list_tv_count, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.item_listview_order_in_item_list_tv_count, "field 'mTvCount'");
  }

  @Override public void unbind(T target) {
    target.mImg = null;
    target.mTvName = null;
    target.mTvPayPrice = null;
    target.mTvOldPrice = null;
    target.mTvClassify = null;
    target.mTvModel = null;
    target.mTvCount = null;
  }
}
