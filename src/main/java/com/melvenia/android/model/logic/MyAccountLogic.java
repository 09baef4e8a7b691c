/*
 * Handles account edits (nickname, sex, signature, password and phone binding) and SMS code
 * requests by sending request IDs to MyAccountBiz or LoginBiz. The user info is read once in the
 * constructor, so each profile edit fills the fields it doesn't change from that snapshot rather
 * than from a later reload. An unmatched ID returns null.
 */
package com.melvenia.android.model.logic;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.android.model.biz.LoginBiz;
import com.melvenia.android.model.biz.MyAccountBiz;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

/**
 * 关于我的帐号的信息的逻辑处理
 * 
 */

public class MyAccountLogic extends BaseLogic {

	private MyAccountBiz mMyAccountBiz = null;
	/**
	 * Snapshot taken from UserInfoDP at construction. If it is null, the three profile cases
	 * return null.
	 */
	private UserInfo userInfo = null;
	private LoginBiz loginBiz = null;

	public MyAccountLogic(ICallBack callBack) {
		super(callBack);
		mMyAccountBiz = new MyAccountBiz();
		loginBiz = new LoginBiz();
		userInfo = UserInfoDP.getUserInfo();
	}

	@Override
	protected ResponseBean loadData(int requestID, String[] args) {
		ResponseBean rsb = null;
		switch (requestID) {
		// Every profile edit sends nickname, sex and signature together. Each case replaces one of
		// the three with args[0] and takes the other two from userInfo; for 10092, args[0] is the
		// new nickname.
		case 10092:
			if (userInfo != null && args != null) {
				rsb = modifyNickName(args[0], userInfo.sex,
						userInfo.signature);
			}
			break;
			
		// Here args[0] fills the sex slot, while nickname and signature keep their stored values.
		case 60005:
			if (userInfo != null && args != null) {
				rsb = modifySignature(userInfo.nick_name,args[0],userInfo.signature);
			}
			break;
		// Here args[0] becomes the new signature.
		case 10095:
			if (userInfo != null && args != null) {
				rsb = modifySignature(userInfo.nick_name,userInfo.sex,args[0]);
			}
			break;
			
		case 10038:
			if (args != null && args.length > 0) {
				// args[0] is the phone number, and args[1] is parsed into the integer code type
				// that LoginBiz expects.
				rsb = this.getCAPTCHA(args[0], Integer.parseInt(args[1]));
			}
			break;
			
		case 10096:
			//修改密码
			rsb = modifyPassword(args[0], args[1]);
			break;
			
		case 10104:
			//解除绑定
			rsb = modifyUnBinding();
			break;
			
		case 10103:
			//绑定
			rsb = modifyBinding(args[0], args[1]);
			break;
		}

		return rsb;
	}
	
	
	/**
	 * 获取手机短信验证码
	 * @param strPhone
	 * @param type
	 * @return
	 */
	private ResponseBean getCAPTCHA(String strPhone, int type) {
		ResponseBean<BaseBean> rsb = null;
		if (loginBiz != null)
			rsb = loginBiz.getCAPTCHA(strPhone, type);
		return rsb;
	}
	
	/**
	 * 校验短信验证码
	 * @param strPhone
	 * @param CAPTCHA(短信验证码)
	 * @return
	 */
	private ResponseBean checkCAPTCHA(String strPhone, String CAPTCHA) {
		if (strPhone == null || CAPTCHA == null) {
			return null;
		}
		ResponseBean rsb;
		rsb = loginBiz.checkCAPTCHA(strPhone, CAPTCHA);
		return rsb;
	}


	/**
	 * @param nickName
	 *            昵称
	 * @param sex
	 *            性别
	 * @param signature
	 *            个性签名
	 * @return
	 */
	private ResponseBean<BaseBean> modifyNickName(String nickName,String sex, String signature)
	{
		return mMyAccountBiz.modifyUserInfo(nickName, sex, signature);
	}
	
	/**
	 * @param nickName
	 *            昵称
	 * @param sex
	 *            性别
	 * @param signature
	 *            个性签名
	 * @return
	 */
	private ResponseBean<BaseBean> modifySignature(String nickName,String sex, String signature)
	{
		return mMyAccountBiz.modifyUserInfo(nickName, sex, signature);
	}
	
	/**
	 * 修改密码
	 * @param oldPass
	 * @param newPass
	 * @return
	 */
	private ResponseBean<BaseBean> modifyPassword(String oldPass, String newPass)
	{
		return mMyAccountBiz.modifyPassworrd(oldPass, newPass);
	}
	
	/**
	 * 修改绑定
	 * @param mobile
	 * @param validate_code
	 * @return
	 */
	private ResponseBean<BaseBean> modifyBinding(String mobile, String validate_code)
	{
		return mMyAccountBiz.modifyBinding(mobile, validate_code);
	}
	
	/**
	 * 解除绑定
	 * @return
	 */
	private ResponseBean<BaseBean> modifyUnBinding()
	{
		return mMyAccountBiz.modifyUnBinding();
	}
}
