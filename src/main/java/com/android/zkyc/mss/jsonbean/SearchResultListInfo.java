package com.android.zkyc.mss.jsonbean;

/**
 * 旧搜索接口 (SearchResultInfo.list) 的一项。没有代码读取其中的字段。
 */
public class SearchResultListInfo {

}
