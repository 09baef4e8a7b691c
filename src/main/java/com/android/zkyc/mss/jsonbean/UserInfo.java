package com.android.zkyc.mss.jsonbean;

/**
 * 用户信息 (接口 29) 的返回数据: {code, data:{user_id, nickname, mobile, head, mx_coin, vip_level,
 * vip_name, vip_valid}}。data 另外以 json 保存在 SharedPreferences 中, 启动时读回。
 */
public class UserInfo {

	public int code;
	public UserData data;

	public static class UserData {

		public String user_id;
		public String nickname;   //昵称
		public String mobile;     //手机号
		public String head;       //头像路径
		public int mx_coin;       //金币余额
		public String vip_level;  //会员等级, "0" 表示不是会员
		public String vip_name;   //会员等级名称
		public String vip_valid;  //会员到期日期 yyyy-MM-dd
	}

}
