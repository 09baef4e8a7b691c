package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

/**
 * 作者收到的打赏记录 (接口 52) 的返回数据:
 * {code, info, data:{info:{amount_sum}, list:[{user_name, amount, zengyan}]}}。
 */
public class AuthoReviceRewardBean {

	public int code;
	public String info;
	public ReviceRewardData data;

	public static class ReviceRewardData {

		public ReviceRewardInfo info;
		public ArrayList<ReviceRewardList> list;
	}

	public static class ReviceRewardInfo {

		public int amount_sum;  //收到的打赏总金币
	}

	public static class ReviceRewardList {

		public String user_name;  //打赏人
		public String amount;     //打赏金币
		public String zengyan;    //赠言
	}

}
