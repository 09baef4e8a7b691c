package com.android.zkyc.mss.base;

/**
 * 自定义对话框状态回调接口
 */
public interface IPublishDialogCallBack {
	/**
	 * 发布成功
	 */
	void publishSuccess(int opusId, String sectionId);

	/**
	 * 发布失败
	 */
	void publishField(int code, String info);

	/**
	 * token过期,去授权
	 */
	void tokenOverdue();

	/**
	 * 网络异常
	 */
	void netConnectField();

	/**
	 * 未激活
	 */
	void activateField();
}
