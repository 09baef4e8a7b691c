/*
 * Implements the app-side facade over the reader library's ComicUtil. startPlay remembers both
 * reader views and starts loading into whichever is visible. setJumpPage and setLimitPage later
 * act on those stored views. StateHandler carries library messages to a ComicStateListener on the
 * main thread. The views from the last startPlay stay referenced by the singleton until the next
 * call replaces them.
 */
package com.android.zkyc.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.android.zkyc.download.ComicStateListener;
import com.android.zkyc.lib.constant.Config;
import com.android.zkyc.lib.http.ReadFileData;
import com.android.zkyc.view.CartoonView;
import com.android.zkyc.view.RollPaperView;

/**
 * SDK 漫画播放入口：解析与下载交给阅读器库的 ComicUtil（ReadFileData），
 * 显示由 CartoonView（单页）和 RollPaperView（卷纸）完成，状态通过 ComicStateListener 回调。
 */
public class ComicUtil {

	/**
	 * Created on first getInstance call; there is no locking, so it should be reached from one
	 * thread.
	 */
	private static ComicUtil instance;

	private CartoonView carView;
	private RollPaperView rollView;

	private ComicUtil() {
	}

	public static ComicUtil getInstance() {
		if (instance == null) {
			instance = new ComicUtil();
		}
		return instance;
	}

	/**
	 * 开始加载漫画
	 *
	 * @param srcPath 资源地址（http/https 地址或本地文件）
	 * @param savePath 本话缓存目录
	 * @param listener 状态回调
	 * @param rollView 卷纸模式视图
	 * @param carView 单页模式视图
	 * @param startPageNum 起始页（从 0 开始）
	 */
	public void startPlay(String srcPath, String savePath, ComicStateListener listener,
			RollPaperView rollView, CartoonView carView, int startPageNum) {
		this.rollView = rollView;
		this.carView = carView;
		// 下载完成后刷新当前可见的视图
		com.android.zkyc.lib.widget.EpubView target = carView;
		if (rollView != null && rollView.getVisibility() == View.VISIBLE) {
			target = rollView;
		}
		// Each call wraps the listener in a new main-thread StateHandler, so library callbacks for
		// this chapter reach this listener.
		com.android.zkyc.lib.utils.ComicUtil.getInstance().startPlay(srcPath, savePath,
				new StateHandler(listener), target, startPageNum);
	}

	/**
	 * 页面跳转
	 */
	public void setJumpPage(int jumpPage) {
		// The single-page view takes precedence. If neither view is visible, or startPlay was
		// never called, the jump is ignored.
		if (carView != null && carView.getVisibility() == View.VISIBLE) {
			carView.jumpPagePlay(jumpPage);
		} else if (rollView != null && rollView.getVisibility() == View.VISIBLE) {
			rollView.jumpPagePlay(jumpPage);
		}
	}

	/**
	 * 预览图（缩小解码），图片未下载时为 null
	 */
	public Bitmap getPreviewMap(int pageNum) {
		return com.android.zkyc.lib.utils.ComicUtil.getInstance().getPreviewMap(pageNum);
	}

	/**
	 * 未鉴权时只允许看前 limit 页（currentPage 不大于 5）或后 limit 页
	 */
	public void setLimitPage(int currentPage, int limit) {
		// Needs a parsed chapter for its page count. Before loading has produced mRunData, the
		// call does nothing and does not set the global limit flag.
		ReadFileData runData = com.android.zkyc.lib.utils.ComicUtil.getInstance().mRunData;
		if (runData == null) {
			return;
		}
		// The global flag is raised before both views are limited with the same total page count,
		// whichever view is visible.
		Config.isLimit = true;
		if (carView != null) {
			carView.setLimitPage(currentPage, limit, runData.mPagecount);
		}
		if (rollView != null) {
			rollView.setLimitPage(currentPage, limit, runData.mPagecount);
		}
	}

	/**
	 * 取消页数限制
	 */
	public void onCancleLimitPage() {
		com.android.zkyc.lib.utils.ComicUtil.getInstance().onCancleLimitPage();
	}

	/**
	 * 把阅读器库（ReadFileData / EpubView）发出的 Handler 消息转成 ComicStateListener 回调，在主线程执行。
	 * 11111 解析完成（arg1 总页数），22222 上一话，33333 下一话，44444 点击中心，55555 状态（arg1 id，arg2 数据）。
	 */
	public static class StateHandler extends Handler {

		private final ComicStateListener listener;

		public StateHandler(ComicStateListener listener) {
			// Bound to the main looper, so library threads can send messages and the listener
			// still runs on the UI thread.
			super(Looper.getMainLooper());
			this.listener = listener;
		}

		@Override
		public void handleMessage(Message msg) {
			// A null listener silently drops every message.
			if (listener == null) {
				return;
			}
			// Any other what value is ignored.
			switch (msg.what) {
			case 11111:
				listener.onAnalySuccess(msg.arg1);
				break;
			case 22222:
				listener.onUpChapter();
				break;
			case 33333:
				listener.onDownChapter();
				break;
			case 44444:
				listener.onTouchCenter();
				break;
			case 55555:
				listener.queryData(msg.arg1, msg.arg2);
				break;
			}
		}
	}
}
