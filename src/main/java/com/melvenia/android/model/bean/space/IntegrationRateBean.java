package com.melvenia.android.model.bean.space;

import com.melvenia.android.base.bean.BaseBean;

/**
 * 积分兑换漫币的汇率
 */
public class IntegrationRateBean extends BaseBean {
}
