/*
 * Binds the two views of BuyVip2Fragment from a source view. bind looks up the grid and the info
 * text by id, failing if either is missing, and casts each into the fragment's field. unbind
 * clears both fields.
 */
package com.android.zkyc.mss.menuitem;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minolio.mss.R;

public class BuyVip2Fragment$$ViewBinder<T extends BuyVip2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv, "field 'mGv'");
    target.mGv = (GridView) finder.castView(view, R.id.gv, "field 'mGv'");
    view = finder.findRequiredView(source, R.id.info, "field 'mTvInfo'");
    target.mTvInfo = (TextView) finder.castView(view, R.id.info, "field 'mTvInfo'");
  }

  @Override public void unbind(T target) {
    target.mGv = null;
    target.mTvInfo = null;
  }
}
