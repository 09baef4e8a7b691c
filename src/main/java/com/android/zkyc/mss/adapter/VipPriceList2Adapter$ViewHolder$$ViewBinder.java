/*
 * Connects a VipPriceList2Adapter.ViewHolder to its row layout: bind looks up each child view by
 * id, casts it and stores it in the holder's field, and unbind clears those same four fields.
 */
package com.android.zkyc.mss.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class VipPriceList2Adapter$ViewHolder$$ViewBinder<T extends VipPriceList2Adapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is absent, so a layout
        // lacking title, info, img or box breaks binding here rather than later.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
        target.mInfo = finder.castView(view, R.id.info, "field 'mInfo'");
        view = finder.findRequiredView(source, R.id.img, "field 'mImg'");
        target.mImg = finder.castView(view, R.id.img, "field 'mImg'");
        view = finder.findRequiredView(source, R.id.box, "field 'mBox'");
        target.mBox = finder.castView(view, R.id.box, "field 'mBox'");
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mInfo = null;
        target.mImg = null;
        target.mBox = null;
    }
}
