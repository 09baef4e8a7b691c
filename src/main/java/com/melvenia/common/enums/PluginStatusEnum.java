/*
 * Six field-less constants; ordinals follow declaration order, with NOINSTALL as zero.
 */
package com.melvenia.common.enums;

/**
 * 插件安装状态。
 */
public enum PluginStatusEnum {
    NOINSTALL,
    INSTALLED,
    LATEST,
    NEED_UPDATE,
    SUGGEST_UPDATE,
    GET_STATUS_FAIL
}
