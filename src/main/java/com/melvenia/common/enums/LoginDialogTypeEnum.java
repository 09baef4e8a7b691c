/*
 * Field-less enum of three constants; ordinals run from zero to two in declaration order.
 */
package com.melvenia.common.enums;

/**
 * 登录进度对话框类型：快速登录、游客（注册/重置后自动登录）、普通登录。
 */
public enum LoginDialogTypeEnum {
    QUICK,
    GUEST,
    NORMAL
}
