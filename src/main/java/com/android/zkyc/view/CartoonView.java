/*
 * Implements the single-page reading view as a thin layer over EpubView. It routes library events
 * through ComicUtil.StateHandler, and initCartoonView must be called to choose page mode and the
 * starting page.
 */
package com.android.zkyc.view;

import android.content.Context;

import com.android.zkyc.download.ComicStateListener;
import com.android.zkyc.lib.widget.EpubView;
import com.android.zkyc.utils.ComicUtil;

/**
 * 图片（单页）翻阅模式的阅读视图：阅读器库 EpubView 的单页模式（PlayStyle 1）。
 * 手势 onDown/onScroll/onDoubleTapEvent/onSingleTapConfirmed/onActionUp/onKeyEvent 由 EpubView 处理。
 */
public class CartoonView extends EpubView {

	public CartoonView(Context context) {
		super(context);
	}

	public void setCartoonViewPlayListener(ComicStateListener listener) {
		// Each call installs a new main-thread handler, replacing the previous listener.
		setCartoonViewPlayHandler(new ComicUtil.StateHandler(listener));
	}

	/**
	 * 以单页模式从 page（从 0 开始）显示本话
	 */
	public void initCartoonView(int page) {
		// The current page is stored before switching mode, so the mode switch starts drawing from
		// this page.
		mCurrPage = page;
		setPlayMode(1, page);
	}
}
