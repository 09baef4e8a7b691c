package com.melvenia.android.model.bean.space;

import com.melvenia.android.base.bean.BaseBean;

/**
 * 是否有新任务
 */
public class QueryTaskHaveNew extends BaseBean {
}
