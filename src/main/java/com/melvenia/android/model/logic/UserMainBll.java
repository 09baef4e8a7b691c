/*
 * Dispatches numbered login and account requests from loadData to one LoginBiz instance, choosing
 * the login path by the current network type. The constructor hands the callback to BaseLogic and
 * creates the LoginBiz that every private helper uses. Each helper returns null if loginBiz is
 * null. Both login helpers also pass the handler field to LoginBiz.
 */
package com.melvenia.android.model.logic;

import android.os.Handler;
import android.os.Message;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.bean.login.LoginInfo;
import com.melvenia.android.model.biz.LoginBiz;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.brinevik.android.net.NetworkTypeEnum;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

public class UserMainBll extends BaseLogic {

	/**
	 * Assigned once in the constructor; the helpers still check it for null before use.
	 */
	private LoginBiz loginBiz = null;

	public UserMainBll(ICallBack iCallBack) {
		super(iCallBack);
		loginBiz = new LoginBiz();
	}

	@Override
	protected ResponseBean loadData(int id, String[] args) {
	    // Starts as null, so any id without a case, and any branch that sets nothing, returns
	    // null.
	    ResponseBean result = null;
		switch (id) {
		case 99999900:
            // On CMWAP, login needs no credentials. On NONE, the result is null. Otherwise, two or
            // more args log in with args[0] and args[1], and a single arg returns ResponseBean(1,
            // args[0], null) without calling LoginBiz. Null args leave the result null.
            if (NetworkInfoDP.getNetworkType()
                    .equals(NetworkTypeEnum.CMWAP)) {
                result = loginByCmwap();
            } else if (NetworkInfoDP.getNetworkType().equals(NetworkTypeEnum.NONE)) {
                result = null;
            } else {
                if (args != null) {
                    if (args.length > 1) {
                        result = loginByOtherNet(args[0], args[1]);
                    } else {
                        result = new ResponseBean(1, args[0], null);
                    }
                } 
            }
            break;
        
        //获取验证码
        case 10038: 
            // Null or empty args give null; otherwise args[1] is parsed as an int network type and
            // passed with the phone in args[0].
            if((args == null) || (args.length == 0)){
                result = null;
            } else {
                String strPhone =  args[0];
                int iNetType = Integer.parseInt(args[1]);
                result = getCAPTCHA(strPhone, iNetType);
            }
            break;
        // Cases 10039 to 10044 pass args by position with no length check. Callers must supply
        // three for register and resetPassword, two for registerWithEmail, and one for
        // resetEmailPassword and sendActivationEmail.
        case 10039:
            result = loginBiz.getImageVerification();
            break;
        case 10040:
            result = loginBiz.register(args[0],args[1],args[2]);
            break;
        case 10041:
            result = loginBiz.registerWithEmail(args[0],args[1]);
            break;
        case 10042:
            result = loginBiz.resetPassword(args[0],args[1],args[2]);
            break;
        case 10043:
            result = loginBiz.resetEmailPassword(args[0]);
            break;
        case 10044:
            result = loginBiz.sendActivationEmail(args[0]);
            break;
        // Same split as the first case, but without the NONE branch or the args check; as the last
        // case it leaves the switch without a break.
        case 100000:
            if (NetworkInfoDP.getNetworkType()
                    .equals(NetworkTypeEnum.CMWAP)) {
                result  =  loginByCmwap();
            } else {
                result = loginByOtherNet(args[0], args[1]);
            }
        }
		return result;
	}

	/**
	 * 登录
	 */
	private ResponseBean loginByCmwap() {
	    ResponseBean<LoginInfo> response = null;
       if (loginBiz != null ) {
            response = loginBiz.login(handler);
        }
		return response;
	}
	
	/**
     * 登录
     */
    private ResponseBean loginByOtherNet(String strPhone, String strPsw) {
        ResponseBean<LoginInfo> response = null;
        if (loginBiz != null ) {
            // The two trailing flags are always passed as false and true.
            response = loginBiz.login(strPhone, strPsw, handler, false, true);   
        }
        return response;
    }

	/*
	 * 获取验证码
	 */
	private ResponseBean getCAPTCHA(String strPhone, int iNetType) {
		ResponseBean<BaseBean> response = null;
		if( loginBiz != null ){
		    response=  loginBiz.getCAPTCHA(strPhone, iNetType);
		}
		return response;
	}

	/*
	 * 验证CAPTCHA（验证码）是否匹配
	 */
	private ResponseBean checkCAPTCHA(String strPhone, String CAPTCHA) {
	    // Returns null if either argument is null; otherwise returns the LoginBiz check result.
	    ResponseBean response = null;
        if((strPhone == null) || (CAPTCHA == null)){
            response = null;
        } else {
            response= loginBiz.checkCAPTCHA(strPhone, CAPTCHA);
        }
		return response;
	}
	/**
	 * handler
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			}	

	};

}
