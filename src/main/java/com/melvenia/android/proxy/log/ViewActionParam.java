/*
 * Carries the arguments for a view action that may need login: an untyped payload, a login type
 * from the LOGIN_TYPE_ constants, a visitor flag, and flags for phone-only login, forced relogin,
 * running in the background and going back after an update. The constructors and factory methods
 * keep isVisitor and loginType consistent, with visitor meaning LOGIN_TYPE_VISITOR. The setters
 * each change one field and return this for chaining.
 */
package com.melvenia.android.proxy.log;

import com.melvenia.common.dataprovider.UserInfoDP;

public class ViewActionParam {
	
	public static final int LOGIN_TYPE_AUTO = 0;//自动登录
	public static final int LOGIN_TYPE_VISITOR = 1;//游客登录
	public static final int LOGIN_TYPE_CMWAP = 2;//CMWAP登录
	public static final int LOGIN_TYPE_ACCOUNT = 3;//普通账户登录
	public static final int LOGIN_TYPE_SMS = 4;//短信登录
	public static final int LOGIN_TYPE_PBS = 5;//骨干账户登录
	public static final int LOGIN_TYPE_MM = 6;
	public static final int LOGIN_TYPE_QUICK_REGISTER = 7;//快速注册
	
	public boolean updateActionBack = false;//更新后是否返回的标识,默认是false,返回
	private Object param;
	private boolean isVisitor;
	/**
	 * Defaults to LOGIN_TYPE_AUTO; getLoginTypeString maps it to a name.
	 */
	private int loginType = 0;
	private boolean isBackground = false;
	
	/**
	 * No setter exists, so isForceLoginCaiYin always returns true.
	 */
	private boolean forceLoginCaiYin = true;//彩音重新登录
	
	/**
	 * 是否仅限手机号登录
	 */
	private boolean phoneOnly;
	/**
	 * 是否强制重新登录
	 */
	private boolean relogin;
	
	public ViewActionParam(Object param, int loginType){
		this.param = param;
		this.loginType = loginType;
		// Only LOGIN_TYPE_VISITOR marks the param as a visitor; every other type, including
		// LOGIN_TYPE_MM, counts as non-visitor.
		this.isVisitor = (loginType == LOGIN_TYPE_VISITOR);
	}
	
	public ViewActionParam(Object param, boolean isVisitor){
		this.param = param;
		this.isVisitor = isVisitor;
		// A non-visitor gets LOGIN_TYPE_AUTO, so the account, SMS and other types are reachable
		// only through the int constructor or setLoginType.
		this.loginType = (isVisitor ? LOGIN_TYPE_VISITOR : LOGIN_TYPE_AUTO);
	}
	
	/**
	 * loginType is LOGIN_TYPE_VISITOR when isVisitor is true, otherwise LOGIN_TYPE_AUTO.
	 */
	public ViewActionParam(Object param, boolean isVisitor, boolean updateActionBack){
		this.param = param;
		this.isVisitor = isVisitor;
		this.loginType = (isVisitor ? LOGIN_TYPE_VISITOR : LOGIN_TYPE_AUTO);
		this.updateActionBack = updateActionBack;
	}
	
	public static ViewActionParam getInstance(Object param, boolean isVisitor){
		return new ViewActionParam(param, isVisitor);
	}
	
	/**
	 * 非游客且为邮箱用户时，需要重新登录
	 */
	public static ViewActionParam getInstanceNeedRelogin(Object param, boolean isVisitor){
		ViewActionParam viewActionParam = new ViewActionParam(param, isVisitor);
		// Visitors skip the check. For an email user both phoneOnly and relogin are turned on, and
		// other users keep them false.
		if(!isVisitor){
			if(UserInfoDP.getUserInfo().isEmailUser()){
				viewActionParam.setPhoneOnly(true);
                viewActionParam.setRelogin(true);
			}
		}
		return viewActionParam;
	}
	
	public static ViewActionParam getInstance(Object param, int loginType){
		return new ViewActionParam(param, loginType);
	}
	
	/**
	 * 设置登录方式
	 * @param loginType
	 * @return 类本身
	 */
	public ViewActionParam setLoginType(int loginType){
		// Only loginType changes; isVisitor keeps its earlier value.
		this.loginType = loginType;
		return this;
	}
	
	public int getLoginType(){
		return this.loginType;
	}
	
	public ViewActionParam setPhoneOnly(boolean phoneOnly){
		this.phoneOnly = phoneOnly;
		return this;
	}
	
	public boolean isPhoneOnly(){
		return this.phoneOnly;
	}
	
	public boolean isForceLoginCaiYin(){
		return this.forceLoginCaiYin;
	}
	
	public String getLoginTypeString(){
		// Types without a case, such as LOGIN_TYPE_MM and LOGIN_TYPE_QUICK_REGISTER, return
		// "error".
		String loginTypeStr = "error";
		switch (this.loginType) {
		case LOGIN_TYPE_AUTO://自动登录
			loginTypeStr = "auto";
			break;
		case LOGIN_TYPE_VISITOR://游客
			loginTypeStr = "visitor";
			break;
		case LOGIN_TYPE_CMWAP://cmwap
			loginTypeStr = "cmwap";
			break;
		case LOGIN_TYPE_ACCOUNT://普通账号
			loginTypeStr = "account";
			break;
		case LOGIN_TYPE_SMS://sms
			loginTypeStr = "sms";
			break;
		case LOGIN_TYPE_PBS://骨干用户
			loginTypeStr = "pbs";
			break;
		}
		return loginTypeStr;
	}

	
	public ViewActionParam setBackground(boolean isBackground){
		this.isBackground = isBackground;
		return this;
	}
	
	public boolean isBackground(){
		return this.isBackground;
	}
	
	 /**
     * 设置是否强制重新登录
     * @param relogin
     * @return 类本身
     */
    public ViewActionParam setRelogin(boolean relogin){
        this.relogin = relogin;
        return this;
    }
    
    public boolean isRelogin(){
        return relogin;
    }
	
	public static ViewActionParam getInstance(Object param, boolean isVisitor, boolean updateActionBack){
		return new ViewActionParam(param, isVisitor, updateActionBack);
	}
	
	public boolean isVisitor() {
		return isVisitor;
	}
	public void setVisitor(boolean isVisitor) {
		// Changes isVisitor only; loginType is not updated.
		this.isVisitor = isVisitor;
	}
	public Object getParam() {
		return param;
	}
	public void setParam(Object param) {
		this.param = param;
	}
	
}
