/*
 * Connects the four view fields of GoodsCommentImageFragment to views in the bound layout, and
 * clears them again on unbind. Each id is looked up with findRequiredView, which fails with the
 * quoted field description when the view is absent. The view is then cast to the field's type.
 */
package com.android.zkyc.mss.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class GoodsCommentImageFragment$$ViewBinder<T extends com.android.zkyc.mss.fragment.GoodsCommentImageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The two-step lookup and cast runs once per field, so a missing view or a wrong type is
   * reported with that field's name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_goods_comment_image_lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.fragment_goods_comment_image_lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.fragment_goods_comment_image_srl, "field 'mSrl'");
    target.mSrl = finder.castView(view, R.id.fragment_goods_comment_image_srl, "field 'mSrl'");
    view = finder.findRequiredView(source, R.id.fragment_goods_comment_image_box_loading, "field 'mBoxLoading'");
    target.mBoxLoading = finder.castView(view, R.id.fragment_goods_comment_image_box_loading, "field 'mBoxLoading'");
    view = finder.findRequiredView(source, R.id.fragment_goods_comment_image_box_empty_data, "field 'mBoxEmptyData'");
    target.mBoxEmptyData = finder.castView(view, R.id.fragment_goods_comment_image_box_empty_data, "field 'mBoxEmptyData'");
  }

  /**
   * Nulling mSrl here is what the fragment's handler tests to drop replies that arrive after the
   * views are gone.
   */
  @Override public void unbind(T target) {
    target.mLv = null;
    target.mSrl = null;
    target.mBoxLoading = null;
    target.mBoxEmptyData = null;
  }
}
