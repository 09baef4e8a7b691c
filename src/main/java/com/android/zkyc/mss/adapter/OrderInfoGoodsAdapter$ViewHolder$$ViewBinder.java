/*
 * Links each view field of an order-goods row holder to the matching view inside an inflated row,
 * and later clears those links. ButterKnife.bind(this, view) in the holder's constructor reaches
 * this class and calls bind, with the holder as target and the row view as source. unbind is the
 * reverse step, for when the row's views should no longer be held.
 */
package com.android.zkyc.mss.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minolio.mss.R;

/**
 * The type bound lets the same binder fill any subclass of the holder, since it only writes the
 * fields declared on OrderInfoGoodsAdapter.ViewHolder.
 */
public class OrderInfoGoodsAdapter$ViewHolder$$ViewBinder<T extends OrderInfoGoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: find the view by id under source, then cast it to the field's
   * declared type. The quoted string only labels the field in the exception message if either step
   * fails.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails at once when the id is missing from the row layout, so a layout
    // without any of these ids cannot be bound at all.
    view = finder.findRequiredView(source, R.id.item_listview_order_info_img_pic, "field 'mImgPic'");
    target.mImgPic = finder.castView(view, R.id.item_listview_order_info_img_pic, "field 'mImgPic'");
    view = finder.findRequiredView(source, R.id.item_listview_order_info_tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.item_listview_order_info_tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.item_listview_order_info_tv_pay_price, "field 'mTvPayPrice'");
    target.mTvPayPrice = finder.castView(view, R.id.item_listview_order_info_tv_pay_price, "field 'mTvPayPrice'");
    view = finder.findRequiredView(source, R.id.item_listview_order_info_tv_old_price, "field 'mTvOldPrice'");
    target.mTvOldPrice = finder.castView(view, R.id.item_listview_order_info_tv_old_price, "field 'mTvOldPrice'");
    view = finder.findRequiredView(source, R.id.item_listview_order_info_tv_classify, "field 'mTvClassify'");
    target.mTvClassify = finder.castView(view, R.id.item_listview_order_info_tv_classify, "field 'mTvClassify'");
    view = finder.findRequiredView(source, R.id.item_listview_order_info_tv_model, "field 'mTvModel'");
    target.mTvModel = finder.castView(view, R.id.item_listview_order_info_tv_model, "field 'mTvModel'");
    view = finder.findRequiredView(source, R.id.item_listview_order_info_tv_count, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.item_listview_order_info_tv_count, "field 'mTvCount'");
    // Despite the button-like name, this field is a TextView, so castView succeeds as long as the
    // layout view is a TextView or a subclass of it.
    view = finder.findRequiredView(source, R.id.item_listview_order_info_btn_want_after_service, "field 'mBtnWantAfterService'");
    target.mBtnWantAfterService = finder.castView(view, R.id.item_listview_order_info_btn_want_after_service, "field 'mBtnWantAfterService'");
    view = finder.findRequiredView(source, R.id.item_listview_order_info_box_comment, "field 'mBoxComment'");
    target.mBoxComment = finder.castView(view, R.id.item_listview_order_info_box_comment, "field 'mBoxComment'");
    view = finder.findRequiredView(source, R.id.item_listview_order_info_btn_comment, "field 'mBtnComment'");
    target.mBtnComment = finder.castView(view, R.id.item_listview_order_info_btn_comment, "field 'mBtnComment'");
    view = finder.findRequiredView(source, R.id.item_listview_order_info_btn_comment_again, "field 'mBtnCommentAgain'");
    target.mBtnCommentAgain = finder.castView(view, R.id.item_listview_order_info_btn_comment_again, "field 'mBtnCommentAgain'");
  }

  /**
   * Clears every field set in bind, so the holder keeps no references to the row's views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mImgPic = null;
    target.mTvName = null;
    target.mTvPayPrice = null;
    target.mTvOldPrice = null;
    target.mTvClassify = null;
    target.mTvModel = null;
    target.mTvCount = null;
    target.mBtnWantAfterService = null;
    target.mBoxComment = null;
    target.mBtnComment = null;
    target.mBtnCommentAgain = null;
  }
}
