package com.android.zkyc.mss.adapter;

/**
 * 计费点列表的适配器。RechargeActivity 只声明了这个类型的字段, 没有创建或使用它
 * (话费计费点用 LoopView 显示), 所以这里没有任何成员。
 */
public class JifeiAdapter {
}
