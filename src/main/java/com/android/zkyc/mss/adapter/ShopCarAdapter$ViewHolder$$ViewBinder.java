/*
 * Connects the twelve views of a shopping-cart row to the fields of ShopCarAdapter.ViewHolder and
 * later clears them. bind looks up each view by id in the source through the ButterKnife finder,
 * then casts it to the field's declared type. unbind sets the same twelve fields back to null.
 * ButterKnife.bind(this, v) in the holder's constructor reaches this binder by its class name.
 */
package com.android.zkyc.mss.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minolio.mss.R;

/**
 * The bound on T lets the binder write the holder's package-private fields directly, since both
 * sit in the same package.
 */
public class ShopCarAdapter$ViewHolder$$ViewBinder<T extends com.android.zkyc.mss.adapter.ShopCarAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each pair of lines below first finds a view and
        // then casts it into its field.
        View view;
        // findRequiredView throws with a message naming 'mCb' when the row layout has no view with
        // this id. Dropping an id from the layout therefore fails when the row is bound, not later
        // on a null field.
        view = finder.findRequiredView(source, R.id.item_listview_shop_car_check_box, "field 'mCb'");
        // castView converts the found view to the field's type, CheckBox here. The id and field
        // text appear only in its error message if the view has another type.
        target.mCb = finder.castView(view, R.id.item_listview_shop_car_check_box, "field 'mCb'");
        view = finder.findRequiredView(source, R.id.item_listview_shop_car_image, "field 'mImg'");
        target.mImg = finder.castView(view, R.id.item_listview_shop_car_image, "field 'mImg'");
        view = finder.findRequiredView(source, R.id.item_listview_shop_car_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.item_listview_shop_car_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.item_listview_shop_car_color, "field 'mTvColor'");
        target.mTvColor = finder.castView(view, R.id.item_listview_shop_car_color, "field 'mTvColor'");
        view = finder.findRequiredView(source, R.id.item_listview_shop_car_specifications, "field 'mTvSpecifications'");
        target.mTvSpecifications = finder.castView(view, R.id.item_listview_shop_car_specifications, "field 'mTvSpecifications'");
        view = finder.findRequiredView(source, R.id.item_listview_shop_car_price, "field 'mTvPrice'");
        target.mTvPrice = finder.castView(view, R.id.item_listview_shop_car_price, "field 'mTvPrice'");
        view = finder.findRequiredView(source, R.id.item_listview_shop_car_count, "field 'mTvCount'");
        target.mTvCount = finder.castView(view, R.id.item_listview_shop_car_count, "field 'mTvCount'");
        view = finder.findRequiredView(source, R.id.item_listview_shop_car_count_edit, "field 'mTvCountEdit'");
        target.mTvCountEdit = finder.castView(view, R.id.item_listview_shop_car_count_edit, "field 'mTvCountEdit'");
        // The minus and plus controls are LinearLayout fields, so these lookups cast to
        // LinearLayout.
        view = finder.findRequiredView(source, R.id.item_listview_shop_car_minus, "field 'mBtnMinus'");
        target.mBtnMinus = finder.castView(view, R.id.item_listview_shop_car_minus, "field 'mBtnMinus'");
        view = finder.findRequiredView(source, R.id.item_listview_shop_car_plus, "field 'mBtnPlus'");
        target.mBtnPlus = finder.castView(view, R.id.item_listview_shop_car_plus, "field 'mBtnPlus'");
        view = finder.findRequiredView(source, R.id.item_listview_shop_car_box_edit_editing, "field 'mBoxEditEditing'");
        target.mBoxEditEditing = finder.castView(view, R.id.item_listview_shop_car_box_edit_editing, "field 'mBoxEditEditing'");
        view = finder.findRequiredView(source, R.id.item_listview_shop_car_box_edit_normal, "field 'mBoxEditNormal'");
        target.mBoxEditNormal = finder.castView(view, R.id.item_listview_shop_car_box_edit_normal, "field 'mBoxEditNormal'");
    }

    /**
     * Clears each field that bind set, in the same order; the views themselves are left as they
     * are.
     */
    @Override public void unbind(T target) {
        target.mCb = null;
        target.mImg = null;
        target.mTvName = null;
        target.mTvColor = null;
        target.mTvSpecifications = null;
        target.mTvPrice = null;
        target.mTvCount = null;
        target.mTvCountEdit = null;
        target.mBtnMinus = null;
        target.mBtnPlus = null;
        target.mBoxEditEditing = null;
        target.mBoxEditNormal = null;
    }
}
