/*
 * Names are mixed case, so name() yields, for example, "Anonymous" rather than upper case.
 */
package com.melvenia.common.enums;

/**
 * 用户状态：未登录、已登录、匿名（游客）。
 */
public enum UserStatusEnum {
    None,
    Login,
    Anonymous
}
