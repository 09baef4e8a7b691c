/*
 * Fills the view fields of ShopCarActivity from its layout and clears them again. ButterKnife runs
 * bind when the activity calls ButterKnife.bind(this). Each field is set in two steps: the view is
 * looked up by its resource id, then cast to the field's declared type. The quoted text names the
 * field, so a missing or wrongly typed view gives an error that says which field failed. Unbind
 * sets the same twelve fields back to null.
 */
package com.android.zkyc.mss.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class ShopCarActivity$$ViewBinder<T extends ShopCarActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup stops binding at the first view the layout lacks. The activity therefore
   * has to set the shop-car layout as its content before binding, or no field is filled.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_shop_car_btn_back, "field 'mBtnBack'");
    target.mBtnBack = finder.castView(view, R.id.activity_shop_car_btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.activity_shop_car_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.activity_shop_car_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.activity_shop_car_btn_edit, "field 'mBtnEdit'");
    target.mBtnEdit = finder.castView(view, R.id.activity_shop_car_btn_edit, "field 'mBtnEdit'");
    view = finder.findRequiredView(source, R.id.activity_shop_car_btn_edit_done, "field 'mBtnEditDone'");
    target.mBtnEditDone = finder.castView(view, R.id.activity_shop_car_btn_edit_done, "field 'mBtnEditDone'");
    view = finder.findRequiredView(source, R.id.activity_shop_car_box_top, "field 'mBoxTop'");
    target.mBoxTop = finder.castView(view, R.id.activity_shop_car_box_top, "field 'mBoxTop'");
    view = finder.findRequiredView(source, R.id.activity_shop_car_lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.activity_shop_car_lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.activity_shop_car_check_box, "field 'mCbChooseAll'");
    target.mCbChooseAll = finder.castView(view, R.id.activity_shop_car_check_box, "field 'mCbChooseAll'");
    view = finder.findRequiredView(source, R.id.activity_shop_car_count_price, "field 'mCountPrice'");
    target.mCountPrice = finder.castView(view, R.id.activity_shop_car_count_price, "field 'mCountPrice'");
    view = finder.findRequiredView(source, R.id.activity_shop_car_btn_bay, "field 'mBtnBuy'");
    target.mBtnBuy = finder.castView(view, R.id.activity_shop_car_btn_bay, "field 'mBtnBuy'");
    view = finder.findRequiredView(source, R.id.activity_shop_car_btn_del, "field 'mBtnDel'");
    target.mBtnDel = finder.castView(view, R.id.activity_shop_car_btn_del, "field 'mBtnDel'");
    view = finder.findRequiredView(source, R.id.activity_shop_car_btn_bay_text, "field 'mBtnBuyText'");
    target.mBtnBuyText = finder.castView(view, R.id.activity_shop_car_btn_bay_text, "field 'mBtnBuyText'");
    view = finder.findRequiredView(source, R.id.activity_shop_car_no_item_text, "field 'mTvNoItems'");
    target.mTvNoItems = finder.castView(view, R.id.activity_shop_car_no_item_text, "field 'mTvNoItems'");
  }

  /**
   * Only the field references are dropped. The views and any listeners set on them are left as
   * they are, so code that reads these fields after unbind gets null.
   */
  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mBtnEdit = null;
    target.mBtnEditDone = null;
    target.mBoxTop = null;
    target.mLv = null;
    target.mCbChooseAll = null;
    target.mCountPrice = null;
    target.mBtnBuy = null;
    target.mBtnDel = null;
    target.mBtnBuyText = null;
    target.mTvNoItems = null;
  }
}
