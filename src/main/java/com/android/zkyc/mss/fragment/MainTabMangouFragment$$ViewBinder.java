/*
 * Binds the shop-car badge, its count text, the goods list and the refresh layout of
 * MainTabMangouFragment, and wires the shop-car box to the fragment's onClick. Each id is looked
 * up with findRequiredView and cast to the field's type. unbind nulls the four fields.
 */
package com.android.zkyc.mss.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.minolio.mss.R;

public class MainTabMangouFragment$$ViewBinder<T extends com.android.zkyc.mss.fragment.MainTabMangouFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_fragment_main_tab_mangou_shop_car_message_number, "field 'mTvShopCarMessageNumber'");
    target.mTvShopCarMessageNumber = finder.castView(view, R.id.id_fragment_main_tab_mangou_shop_car_message_number, "field 'mTvShopCarMessageNumber'");
    view = finder.findRequiredView(source, R.id.id_fragment_main_tab_mangou_shop_car_message, "field 'mBoxShopCarMessage'");
    target.mBoxShopCarMessage = finder.castView(view, R.id.id_fragment_main_tab_mangou_shop_car_message, "field 'mBoxShopCarMessage'");
    view = finder.findRequiredView(source, R.id.id_fragment_main_tab_mangou_lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.id_fragment_main_tab_mangou_lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.id_fragment_main_tab_mangou_srl, "field 'mSrl'");
    target.mSrl = finder.castView(view, R.id.id_fragment_main_tab_mangou_srl, "field 'mSrl'");
    view = finder.findRequiredView(source, R.id.id_fragment_main_tab_mangou_box_shop_car, "method 'onClick'");
    // Taps on the shop-car box go through a DebouncingOnClickListener, which drops rapid repeated
    // clicks, and then call target.onClick with no argument. unbind clears only the fields, so the
    // listener stays on the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvShopCarMessageNumber = null;
    target.mBoxShopCarMessage = null;
    target.mLv = null;
    target.mSrl = null;
  }
}
