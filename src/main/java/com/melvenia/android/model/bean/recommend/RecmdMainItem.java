package com.melvenia.android.model.bean.recommend;

import com.melvenia.android.base.bean.BaseBean;

/**
 * 推荐首页信息
 */
public class RecmdMainItem extends BaseBean {
}
