/*
 * Narrow interface so code can close a progress dialog without knowing its full type.
 */
package com.melvenia.business.purchase;

/**
 * 关闭进度框
 */
public interface IProgressDialog {

	void dismiss();
}
