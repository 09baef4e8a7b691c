/*
 * Declares callbacks for HTTP outcomes keyed by an httpId: success as a stream, text or result
 * code, failure, or cancellation.
 */
package com.android.zkyc.mss.http;

import java.io.InputStream;

public interface HttpListener {
	void doHttpSuccess(InputStream input,int resultCode,int httpId);
	void doHttpSuccess(String data, int httpId);
	void doHttpFailed(int httpId);
	void doHttpFailed(int failedType,int failedFlag,String message);
	void doHttpSuccess(int resultCode,int httpId);
	void doHttpCanceled(int httpId);
}
