/*
 * Sends the account-editing requests (profile, password, and phone binding and unbinding) through
 * one BaseDao with defaultPost, and wraps each reply in a ResponseBean. Passwords and the mobile
 * number are AES-encrypted with the EncryptManager user key before ParamConfig builds the body.
 * Any exception becomes an error ResponseBean through ExceptionManage instead of propagating.
 */
package com.melvenia.android.model.biz;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.common.ParamConfig;
import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.framwork.encrypt.AESUtils;

/**
 * 我的账号
 */
public class MyAccountBiz {

	private BaseDao baseDao;
	
	public MyAccountBiz() {
		// Each MyAccountBiz owns its own BaseDao, and every method below shares it.
		baseDao = new BaseDao();
	}
	
	/**
	 * 修改用户信息
	 * 
	 * @param nickname
	 * @param sex
	 * @param signature
	 * @return
	 */
	public ResponseBean<BaseBean> modifyUserInfo(String nickname, String sex, String signature) {
		ResponseBean<BaseBean> resultData = null;
		try {
			String url = ParamConfig.updateUserInfoUrl;
			// The icon argument is always an empty string here, so only nickname, sex and
			// signature come from the caller.
			String userIcon = "";
			BaseBean baseBean = baseDao.defaultPost(url, ParamConfig.updateUserInfo(nickname, sex, signature, userIcon),
					BaseBean.class);
			resultData = ResponseBeanFactory.createResponseBean(baseBean);
		} catch (Exception e) {
			e.printStackTrace();
			resultData = ExceptionManage.getResponseBean(e);
		}
		return resultData;
	}

	/**
	 * 修改密码
	 * 
	 * @param passOld
	 * @param passNew
	 * @return
	 */
	public ResponseBean<BaseBean> modifyPassworrd(String passOld, String passNew) {
		ResponseBean<BaseBean> resultData = null;
		try {

			// Same URL and parameter builder as LoginBiz.changePassword; only the DAO call
			// differs.
			String strOldPass = AESUtils.encrypt(EncryptManager.getUserKey(), passOld);
			String strnewPass = AESUtils.encrypt(EncryptManager.getUserKey(), passNew);

			String url = ParamConfig.changePasswordUrl;
			BaseBean baseBean = baseDao.defaultPost(url,
					ParamConfig.changePassword(strOldPass, strnewPass), BaseBean.class);
			resultData = ResponseBeanFactory.createResponseBean(baseBean);
		} catch (Exception e) {
			e.printStackTrace();
			resultData = ExceptionManage.getResponseBean(e);
		}
		return resultData;
	}

	/**
	 * 绑定手机号码
	 * 
	 * @param mobile
	 * @param validate_code
	 * @return
	 */
	public ResponseBean<BaseBean> modifyBinding(String mobile, String validate_code) {
		ResponseBean<BaseBean> resultData = null;
		try {
			// 加密手机号码
			String encryphone = AESUtils.encrypt(EncryptManager.getUserKey(), mobile);

			String url = ParamConfig.bindingMobileUrl;
			BaseBean baseBean = baseDao.defaultPost(url, ParamConfig.bindingMobile(encryphone, validate_code),
					BaseBean.class);
			resultData = ResponseBeanFactory.createResponseBean(baseBean);
		} catch (Exception e) {
			e.printStackTrace();
			resultData = ExceptionManage.getResponseBean(e);
		}
		return resultData;
	}

	/**
	 * 解绑手机号码
	 * 
	 * @return
	 */
	public ResponseBean<BaseBean> modifyUnBinding() {
		ResponseBean<BaseBean> resultData = null;
		try {
			
			String url = ParamConfig.unBindingMobileUrl;
			// The unbinding request carries no parameters of its own.
			BaseBean baseBean = baseDao.defaultPost(url, null, BaseBean.class);
			resultData = ResponseBeanFactory.createResponseBean(baseBean);
		} catch (Exception e) {
			e.printStackTrace();
			resultData = ExceptionManage.getResponseBean(e);
		}
		return resultData;
	}
}
