package com.android.zkyc.mss.adapter;

import android.view.View;

/**
 * Receives a row's data object, the clicked view and the row position.
 */
public interface IAdapterCallBack {
	/**
	 * 加载需要的对象，回调到用获取，如果需要多个进行扩展
	 * @param object 需要传递的对象
	 * @param view  被点击的view
	 * @param position 数据的位置
	 */
public void adapterCallBack(Object object,View view,int position);
}
