/*
 * Unicom carrier billing data holding a charge code and an order number, both empty by default.
 */
package com.melvenia.android.model.bean.purchase;

import com.melvenia.android.base.bean.BaseBean;

/**
 * 联通话费订购信息：计费码和订单号
 */
public class UnicomOrderBean extends BaseBean {

    public String chargeCode = "";

    public String orderNo = "";
}
