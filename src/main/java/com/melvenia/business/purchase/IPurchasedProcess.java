/*
 * Outcome handler after authorization: success gets channel, opus and content identifiers with
 * quality and AuthResult; failure gets a status and message.
 */
package com.melvenia.business.purchase;

import com.melvenia.android.model.bean.auth.AuthResult;

/**
 * 鉴权(订购)完成后的处理
 */
public interface IPurchasedProcess {

	void process(int channelId, String opusId, String contentId, String contentName, int quality, AuthResult ar);

	void errProcess(int status, String errMsg);

	void cancel();
}
