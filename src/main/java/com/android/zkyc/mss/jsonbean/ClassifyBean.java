package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

/**
 * 分类列表 (接口 10) 的返回数据: {code, info, data:[ClassifyInfo]}。
 */
public class ClassifyBean {

	public int code;
	public String info;
	public ArrayList<ClassifyInfo> data;

}
