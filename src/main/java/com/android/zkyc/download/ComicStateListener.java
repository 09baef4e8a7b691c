package com.android.zkyc.download;

/**
 * 漫画解析/阅读状态回调，回调在主线程执行。
 */
public interface ComicStateListener {

	/**
	 * 解析完成
	 * @param pageCount 本话总页数
	 */
	void onAnalySuccess(int pageCount);

	/**
	 * 在第一页继续往前翻：上一话
	 */
	void onUpChapter();

	/**
	 * 在最后一页继续往后翻：下一话
	 */
	void onDownChapter();

	/**
	 * 点击屏幕中心
	 */
	void onTouchCenter();

	/**
	 * 其它状态：1101 当前页改变（data 为从 0 开始的页码），1102 无网络且无缓存，1103 解析失败
	 */
	void queryData(int id, int data);
}
