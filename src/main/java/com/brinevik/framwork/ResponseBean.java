/*
 * Carries a status code, message, data and error code from logic to view. A status of 0 means
 * success, and the field starts at 1, so a bean counts as failed unless told otherwise.
 */
package com.brinevik.framwork;

/**
 * 业务层返回给界面的结果：isSuccess为0表示成功，message为提示信息，result为数据。
 */
public class ResponseBean<T> {

	/** 0成功，其他失败 */
	public int isSuccess = 1;

	/** 提示信息 */
	public String message;

	/** 返回数据 */
	public T result;

	/** 失败类型，见ExceptionManage的NONE_NET/FAIL_NET/OTHER_EXCEPTION */
	public int errorCode;

	/** 数据是否来自缓存 */
	public boolean isCacheData = false;

	public ResponseBean(int isSuccess, T result) {
		this(isSuccess, null, result);
	}

	public ResponseBean(int isSuccess, String message, T result) {
		this.isSuccess = isSuccess;
		this.message = message;
		this.result = result;
	}

	public boolean isSuccess() {
		return isSuccess == 0;
	}

	/**
	 * 成功且带有数据
	 */
	public boolean isSuccessForResult() {
		// A success with a null result returns false here, while isSuccess alone returns true.
		return isSuccess() && result != null;
	}
}
