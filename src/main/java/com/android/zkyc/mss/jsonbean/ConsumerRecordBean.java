/*
 * One display row built on the client: the constructor fills the text shared by all record types,
 * and rows where setValue is never called keep the three comic fields null.
 */
package com.android.zkyc.mss.jsonbean;

/**
 * 消费记录列表的一行 (购买、打赏、充值记录共用), 由各记录接口的数据在本地拼成。
 * 购买记录还带上漫画的 id、封面和名称, 点击时进入漫画详情。
 */
public class ConsumerRecordBean {

	public String title;       //标题
	public String credit;      //金币说明
	public String inserttime;  //时间

	public String opus_id;
	public String imageurl;
	public String opus_name;

	public ConsumerRecordBean(String title, String credit, String inserttime) {
		this.title = title;
		this.credit = credit;
		this.inserttime = inserttime;
	}

	/**
	 * 记下这条记录对应的漫画。
	 */
	public void setValue(String opus_id, String imageurl, String opus_name) {
		this.opus_id = opus_id;
		this.imageurl = imageurl;
		this.opus_name = opus_name;
	}
}
