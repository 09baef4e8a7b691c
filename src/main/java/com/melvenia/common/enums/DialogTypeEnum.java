/*
 * Field-less enum; ordinals follow declaration order, with CONFIRM as zero.
 */
package com.melvenia.common.enums;

/**
 * 对话框类型（ConfirmDialog 按类型决定按钮与文字）。
 */
public enum DialogTypeEnum {
    CONFIRM,
    NOTIFICATION,
    DELETE
}
