/*
 * Wires the logistics screen's views into LogisticsInfoActivity fields and its back button to the
 * activity's onClick. bind looks up each required id in source, casts it to the field's type and
 * assigns it directly, which is why those fields cannot be private; unbind clears the same nine
 * fields so the activity no longer holds its views. bind has to run after the layout is set, since
 * every lookup needs the view to exist.
 */
package com.android.zkyc.mss.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minolio.mss.R;

public class LogisticsInfoActivity$$ViewBinder<T extends LogisticsInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so a layout missing any of these ids stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.activity_logistics_info_img_pic, "field 'mImgPic'");
    target.mImgPic = finder.castView(view, R.id.activity_logistics_info_img_pic, "field 'mImgPic'");
    view = finder.findRequiredView(source, R.id.activity_logistics_info_tv_state, "field 'mTvState'");
    target.mTvState = finder.castView(view, R.id.activity_logistics_info_tv_state, "field 'mTvState'");
    view = finder.findRequiredView(source, R.id.activity_logistics_info_tv_logistics_name, "field 'mTvLogisticsName'");
    target.mTvLogisticsName = finder.castView(view, R.id.activity_logistics_info_tv_logistics_name, "field 'mTvLogisticsName'");
    view = finder.findRequiredView(source, R.id.activity_logistics_info_tv_logistics_number, "field 'mTvLogisticsNumber'");
    target.mTvLogisticsNumber = finder.castView(view, R.id.activity_logistics_info_tv_logistics_number, "field 'mTvLogisticsNumber'");
    view = finder.findRequiredView(source, R.id.activity_logistics_info_tv_logistics_mobile, "field 'mTvLogisticsMobile'");
    target.mTvLogisticsMobile = finder.castView(view, R.id.activity_logistics_info_tv_logistics_mobile, "field 'mTvLogisticsMobile'");
    view = finder.findRequiredView(source, R.id.activity_logistics_info_lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.activity_logistics_info_lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.activity_logistics_info_tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.activity_logistics_info_tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.activity_logistics_info_tv_user_mobile, "field 'mTvUserMobile'");
    target.mTvUserMobile = finder.castView(view, R.id.activity_logistics_info_tv_user_mobile, "field 'mTvUserMobile'");
    view = finder.findRequiredView(source, R.id.activity_logistics_info_tv_user_address, "field 'mTvUserAddress'");
    target.mTvUserAddress = finder.castView(view, R.id.activity_logistics_info_tv_user_address, "field 'mTvUserAddress'");
    view = finder.findRequiredView(source, R.id.activity_logistics_info_btn_back, "method 'onClick'");
    // The debouncing listener suppresses rapid repeat taps, so taps arriving in quick succession
    // do not all reach onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the listener set on the back button in bind stays on that view.
    target.mImgPic = null;
    target.mTvState = null;
    target.mTvLogisticsName = null;
    target.mTvLogisticsNumber = null;
    target.mTvLogisticsMobile = null;
    target.mLv = null;
    target.mTvUserName = null;
    target.mTvUserMobile = null;
    target.mTvUserAddress = null;
  }
}
