package com.melvenia.android.model.bean;

import com.melvenia.android.base.bean.BaseBean;

/**
 * 分享信息查询的返回
 */
public class ShareInfo extends BaseBean {
}
