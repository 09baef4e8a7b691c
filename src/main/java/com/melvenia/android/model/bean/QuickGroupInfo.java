package com.melvenia.android.model.bean;

/**
 * 详情页目录快速分组（弹出列表的一项）
 */
public class QuickGroupInfo {
}
