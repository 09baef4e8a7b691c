/*
 * Binds the four TextViews of ConfirmOrderActivity.ViewHolder2, the footer of the order list, by
 * looking each one up by id in the given source view and casting it. unbind clears all four.
 */
package com.android.zkyc.mss.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class ConfirmOrderActivity$ViewHolder2$$ViewBinder<T extends ConfirmOrderActivity.ViewHolder2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted string names the field only in the error raised when this id is missing from the
    // footer layout; it does not affect which field is set.
    view = finder.findRequiredView(source, R.id.item_listview_confirm_order_footer_distribution_type, "field 'DistributionType'");
    target.DistributionType = finder.castView(view, R.id.item_listview_confirm_order_footer_distribution_type, "field 'DistributionType'");
    view = finder.findRequiredView(source, R.id.item_listview_confirm_order_footer_distribution_price, "field 'DistributionPrice'");
    target.DistributionPrice = finder.castView(view, R.id.item_listview_confirm_order_footer_distribution_price, "field 'DistributionPrice'");
    view = finder.findRequiredView(source, R.id.item_listview_confirm_order_footer_count, "field 'Count'");
    target.Count = finder.castView(view, R.id.item_listview_confirm_order_footer_count, "field 'Count'");
    view = finder.findRequiredView(source, R.id.item_listview_confirm_order_footer_price, "field 'Price'");
    target.Price = finder.castView(view, R.id.item_listview_confirm_order_footer_price, "field 'Price'");
  }

  /**
   * Nulling the fields lets the footer views be released while the holder object lives on.
   */
  @Override public void unbind(T target) {
    target.DistributionType = null;
    target.DistributionPrice = null;
    target.Count = null;
    target.Price = null;
  }
}
