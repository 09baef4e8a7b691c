/*
 * Connects the grid cell holder's three fields to views in the inflated item layout. The bind
 * method looks each id up in source and casts it, failing when one is absent or of another type.
 * The unbind method sets all three fields back to null.
 */
package com.android.zkyc.mss.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class TrafficTopUpActivity$HomeAdapter$ViewHolder$$ViewBinder<T extends com.android.zkyc.mss.activity.TrafficTopUpActivity.HomeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_rcv_traffic_tv_traffic, "field 'mTvTraffic'");
    target.mTvTraffic = finder.castView(view, R.id.item_rcv_traffic_tv_traffic, "field 'mTvTraffic'");
    view = finder.findRequiredView(source, R.id.item_rcv_traffic_tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.item_rcv_traffic_tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.item_rcv_traffic_btn_click, "field 'mBtnClick'");
    target.mBtnClick = finder.castView(view, R.id.item_rcv_traffic_btn_click, "field 'mBtnClick'");
  }

  @Override
  public void unbind(T target) {
    target.mTvTraffic = null;
    target.mTvPrice = null;
    target.mBtnClick = null;
  }
}
