/*
 * Both methods return void, so the popup gets nothing back from its listener.
 */
package com.melvenia.app.iface;

import com.melvenia.android.model.bean.QuickGroupInfo;

/**
 * 目录分组弹出框的回调：选中分组、弹出框关闭
 */
public interface IPopupDataCallBack {

	void callBackValue(QuickGroupInfo info);

	void callBackDismiss();
}
