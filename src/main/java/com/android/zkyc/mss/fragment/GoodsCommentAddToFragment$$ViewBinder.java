/*
 * Binds the four views of the follow-up comment layout onto the fragment's fields and clears them
 * again. bind looks up each view by its id in source, fails if the id is absent, and casts the
 * view to the field's type. unbind nulls every field, and the fragment's handler reads a null mLv
 * as a sign that the view is gone.
 */
package com.android.zkyc.mss.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class GoodsCommentAddToFragment$$ViewBinder<T extends GoodsCommentAddToFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field name is used only in the error raised when the id is not found in source.
    view = finder.findRequiredView(source, R.id.fragment_goods_comment_add_to_lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.fragment_goods_comment_add_to_lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.fragment_goods_comment_add_to_srl, "field 'mSrl'");
    target.mSrl = finder.castView(view, R.id.fragment_goods_comment_add_to_srl, "field 'mSrl'");
    view = finder.findRequiredView(source, R.id.fragment_goods_comment_add_to_box_loading, "field 'mBoxLoading'");
    target.mBoxLoading = finder.castView(view, R.id.fragment_goods_comment_add_to_box_loading, "field 'mBoxLoading'");
    view = finder.findRequiredView(source, R.id.fragment_goods_comment_add_to_box_empty_data, "field 'mBoxEmptyData'");
    target.mBoxEmptyData = finder.castView(view, R.id.fragment_goods_comment_add_to_box_empty_data, "field 'mBoxEmptyData'");
  }

  @Override public void unbind(T target) {
    target.mLv = null;
    target.mSrl = null;
    target.mBoxLoading = null;
    target.mBoxEmptyData = null;
  }
}
