/*
 * Implementers receive one untyped object; both sides must agree on its runtime type.
 */
package com.android.zkyc.mss.base;

public interface IFragmentInterface {
	/**
	 * fragment交互,数据回调接口
	 */
	void fragmentCallBack(Object obj);
}
