package com.melvenia.android.model.bean.space;

/**
 * 消费记录条目
 */
public class ExpenseRecordItem {
}
