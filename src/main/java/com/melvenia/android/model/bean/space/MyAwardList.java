package com.melvenia.android.model.bean.space;

import com.melvenia.android.base.bean.BaseBean;

/**
 * 我的奖品列表，附带收货地址
 */
public class MyAwardList extends BaseBean {

    /** 收货地址（另行查询后填入） */
    public MyAddrInfo myAddrInfo;
}
