/*
 * Second-level page codes for logging, each with an int value and its decimal text.
 */
package com.melvenia.android.proxy.log;

//日志记录的二级页面枚举
//toString()返回数值文本，与OperatorLogExcute中的比较一致（DETAILPAGE = "1000"）
public enum LogChannelSecondEnum {
	
	/* 没有 */
	NONE ( -1 ),
	/* 详情页 */
	DETAILPAGE ( 1000 );
	
	private int secondLogoInt = -1;
	
	private String secondLogo = "";
	LogChannelSecondEnum(int second){
		this.secondLogoInt = second;
		// The text is computed once here; for example, DETAILPAGE yields "1000" and NONE yields
		// "-1".
		this.secondLogo = String.valueOf(secondLogoInt);
	}
	
	/**
	 * 获取int类型的值
	 * @return int类型的值
	 */
	public int toInt(){
		return secondLogoInt;
	}
	/**
	 * 获取String类型的值
	 * @return 返回类型的文本
	 */
	public String toString(){
		// Returns the numeric text rather than the constant name, so DETAILPAGE prints as "1000".
		return secondLogo;
	}
}
