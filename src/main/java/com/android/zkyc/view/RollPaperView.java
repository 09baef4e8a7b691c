/*
 * Implements the vertical roll reading view on top of EpubView. Events go through
 * ComicUtil.StateHandler, and initRollPaperView chooses roll mode and the first page shown.
 */
package com.android.zkyc.view;

import android.content.Context;

import com.android.zkyc.download.ComicStateListener;
import com.android.zkyc.lib.widget.EpubView;
import com.android.zkyc.utils.ComicUtil;

/**
 * 卷纸（竖向连续滚动）翻阅模式的阅读视图：阅读器库 EpubView 的卷纸模式（PlayStyle 2）。
 * 手势 onDown/onScroll/onFling/onDoubleTapEvent/onSingleTapConfirmed/onActionUp 由 EpubView 处理。
 */
public class RollPaperView extends EpubView {

	public RollPaperView(Context context) {
		super(context);
	}

	public void setRollViewPlayLinstener(ComicStateListener listener) {
		// Uses the same handler setter as the single-page view, so both modes deliver identical
		// listener callbacks.
		setCartoonViewPlayHandler(new ComicUtil.StateHandler(listener));
	}

	/**
	 * 以卷纸模式从 page（从 0 开始）显示本话
	 */
	public void initRollPaperView(int page) {
		// The page is set before the mode switch, so scrolling begins at this page.
		mCurrPage = page;
		setPlayMode(2, page);
	}
}
