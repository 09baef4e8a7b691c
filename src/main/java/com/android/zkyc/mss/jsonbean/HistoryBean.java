package com.android.zkyc.mss.jsonbean;

/**
 * 阅读历史的一条, 从本地数据库表 tab_history 读出。
 */
public class HistoryBean {

	public String id;           //漫画 id
	public String title;        //漫画名称
	public String img;          //封面地址
	public String chapter_id;   //看到的章节 id
	public String chapter_num;  //看到第几话
	public String time;         //观看日期 yyyy-MM-dd

}
