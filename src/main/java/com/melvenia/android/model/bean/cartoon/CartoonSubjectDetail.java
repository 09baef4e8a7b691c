package com.melvenia.android.model.bean.cartoon;

import com.melvenia.android.base.bean.BaseBean;

/**
 * 专题详情
 */
public class CartoonSubjectDetail extends BaseBean {
}
