/*
 * Binds the seven views of a goods-comment row to the fields of a GoodsCommentAdapter.ViewHolder,
 * and clears them again. bind looks up each view by its id in the source through the ButterKnife
 * Finder, then casts it to the field's type. unbind sets every field back to null so the holder
 * stops referencing the row's views. bind must run before any holder field is read.
 */
package com.android.zkyc.mss.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minolio.mss.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GoodsCommentAdapter$ViewHolder$$ViewBinder<T extends com.android.zkyc.mss.adapter.GoodsCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails if the id is absent from the inflated row, and the "field '...'"
     * string names the field in that error. Every id here must therefore exist in the row layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_listview_goods_comment_icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.item_listview_goods_comment_icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.item_listview_goods_comment_tv_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.item_listview_goods_comment_tv_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.item_listview_goods_comment_tv_content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.item_listview_goods_comment_tv_content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.item_listview_goods_comment_rcv, "field 'mRcv'");
        target.mRcv = finder.castView(view, R.id.item_listview_goods_comment_rcv, "field 'mRcv'");
        view = finder.findRequiredView(source, R.id.item_listview_goods_comment_tv_time, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.item_listview_goods_comment_tv_time, "field 'mTime'");
        view = finder.findRequiredView(source, R.id.item_listview_goods_comment_tv_classify, "field 'mClassify'");
        target.mClassify = finder.castView(view, R.id.item_listview_goods_comment_tv_classify, "field 'mClassify'");
        view = finder.findRequiredView(source, R.id.item_listview_goods_comment_tv_model, "field 'mModel'");
        target.mModel = finder.castView(view, R.id.item_listview_goods_comment_tv_model, "field 'mModel'");
    }

    /**
     * Each of the seven fields that bind assigned is reset, so a holder is not left half bound.
     */
    @Override public void unbind(T target) {
        target.mIcon = null;
        target.mName = null;
        target.mContent = null;
        target.mRcv = null;
        target.mTime = null;
        target.mClassify = null;
        target.mModel = null;
    }
}
