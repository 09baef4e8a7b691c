/*
 * User actions for operation logging, each carrying the lowercase text that toString returns.
 */
package com.melvenia.android.proxy.log;

//用户操作动作枚举
//toString()返回动作文本，与OperatorLogExcute中的"jumptopage"/"jumptopageend"/"more"等比较一致
public enum LogMoveActionEnum {
	
	/* 浏览 */
	View ( "view" ),
	/* 详情页滑动 */
	DETAIL ( "detail" ),
	/* 跳转页面 */
	JUMPTOPAGE ( "jumptopage" ),
	/* 跳转页面结束 */
	JUMPTOPAGEEND ( "jumptopageend" ),
	/* 更多 */
	GOTOMOREPAGE ( "more" ),
	/* 热词搜索 */
	SEARCHBYHOTKEY ( "searchbyhotkey" ),
	/* 关键字搜索 */
	SEARCHBYKEY ( "searchbykey" ),
	/* 推荐进入 */
	RECOMMENDATIONBYCARTOON ( "recommendationbycartoon" ),
	/**
	 * The recommendation and detail entries differ only by content kind: cartoon, animation, theme
	 * or information.
	 */
	RECOMMENDATIONBYANIMATION ( "recommendationbyanimation" ),
	RECOMMENDATIONBYTHEME ( "recommendationbytheme" ),
	/* 进入详情 */
	GOTODETAILBYCARTOON ( "gotodetailbycartoon" ),
	GOTODETAILBYANIMATION ( "gotodetailbyanimation" ),
	GOTODETAILBYTHEME ( "gotodetailbytheme" ),
	GOTODETAILBYINFORMATION ( "gotodetailbyinformation" );
	
	private String action = "";
	
	LogMoveActionEnum(String action){
		this.action = action;
	}
	
	/**
	 * 获取String类型的值
	 * @return 返回动作文本
	 */
	public String toString(){
		// Returns the action text instead of the constant name; for example, GOTOMOREPAGE gives
		// "more", so name() is the way to get the constant's name.
		return action;
	}
}
