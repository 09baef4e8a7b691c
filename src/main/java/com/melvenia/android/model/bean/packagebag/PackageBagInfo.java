package com.melvenia.android.model.bean.packagebag;

import com.melvenia.android.base.bean.BaseBean;

/**
 * 包月产品信息
 */
public class PackageBagInfo extends BaseBean {
}
