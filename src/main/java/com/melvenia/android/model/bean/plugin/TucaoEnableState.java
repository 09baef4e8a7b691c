/*
 * Holds whether the feature may be used, turning the integer JSON field is_can into a boolean.
 */
package com.melvenia.android.model.bean.plugin;

import com.melvenia.android.base.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonSetter;

/**
 * @Description:吐槽功能可用状态
 */
public class TucaoEnableState extends BaseBean {
    public boolean canUse;

    @JsonSetter("is_can")
    public void setCanUse(int isCan) {
        canUse = (isCan == 1);
    }
}
