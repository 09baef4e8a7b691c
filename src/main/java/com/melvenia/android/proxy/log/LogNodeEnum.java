package com.melvenia.android.proxy.log;

//日志节点类型：操作日志 0（同步命令 8），质量指标日志 1（同步命令 9）
//LogArrayList 按 toInt() 从 OPERATION_LOG 起连续遍历所有类型
public enum LogNodeEnum {
	
	/* 操作日志 */
	OPERATION_LOG ( 0 ),
	/* 质量指标日志 */
	QUALITY_INDICATORS ( 1 );
	
	private int type = 0;
	
	LogNodeEnum(int type){
		this.type = type;
	}
	
	/**
	 * 获取int类型的值
	 * @return int类型的值
	 */
	public int toInt(){
		return type;
	}
}
