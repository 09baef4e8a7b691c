/*
 * Identifies the work a wap push jumps to by channel, work ID and name, each starting as an empty
 * string rather than null.
 */
package com.melvenia.android.model.bean.cartoon;

import com.melvenia.android.base.bean.BaseBean;

/**
 * wap 推送跳转的作品信息
 */
public class WapPushItem extends BaseBean {

	public String channelId = "";

	public String opusId = "";

	public String opusName = "";
}
