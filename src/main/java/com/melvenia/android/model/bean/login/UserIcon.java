package com.melvenia.android.model.bean.login;

/**
 * 可选头像列表条目
 */
public class UserIcon {
}
