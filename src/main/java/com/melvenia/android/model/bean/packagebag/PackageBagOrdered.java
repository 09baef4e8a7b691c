package com.melvenia.android.model.bean.packagebag;

import com.melvenia.android.base.bean.BaseBean;

/**
 * 包月订购状态
 */
public class PackageBagOrdered extends BaseBean {
}
