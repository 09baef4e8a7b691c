/*
 * Telecom carrier billing data: chargeCode is sent by SMS to accessCode, and both default to empty
 * strings.
 */
package com.melvenia.android.model.bean.purchase;

import com.melvenia.android.base.bean.BaseBean;

/**
 * 电信话费订购信息：把 chargeCode 以短信发到 accessCode
 */
public class TelecomOrderBean extends BaseBean {

    public String accessCode = "";

    public String chargeCode = "";
}
