package com.melvenia.android.model.bean.cartoon;

import com.melvenia.android.base.bean.BaseBean;

/**
 * 白云 wap 推送跳转的返回
 */
public class WapPushBYItem extends BaseBean {
}
