/*
 * Runs the client's account flows: verification codes, password login, automatic, quick-register
 * and anonymous login, registration, and password reset by phone or email. Each flow builds
 * request parameters with ParamConfig, sends them through one shared LoginDao and wraps the reply
 * in a ResponseBean. Phone numbers, passwords and emails are mostly AES-encrypted with the
 * EncryptManager user key before ParamConfig sees them. Each method that returns a ResponseBean
 * catches any exception and converts it with ExceptionManage, so none of them throw. A successful
 * login reply gets a user status and goes through loginSuccessedProcess, which stores the user
 * info and starts a one-shot content index update and the periodic sync alarm.
 */
package com.melvenia.android.model.biz;

import android.content.Context;
import android.os.Handler;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.cache.CacheHelp;
import com.melvenia.android.dataSynchronization.DataSynchronizationAlarmManager;
import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.android.model.bean.login.LoginInfo;
import com.melvenia.android.model.bean.login.TipsResponse;
import com.melvenia.android.model.bean.login.UserIcon;
import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.android.model.dao.httpImpl.LoginDao;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.OrderValueDP;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.common.enums.UserStatusEnum;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.Utils;
import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.framwork.encrypt.AESUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.codehaus.jackson.type.TypeReference;

public class LoginBiz {
    // 登陆逻辑处理类
    private LoginDao mLoginDao = null;

    /**
     * One LoginDao is created per LoginBiz and shared by every request method; nothing reassigns
     * it afterwards.
     */
    public LoginBiz() {
        mLoginDao = new LoginDao();
    }

    // /// 登陆接口
    /**
     * 校验验证码
     * 
     * @param strPhone
     * @param CAPTCHA
     * @return
     */
    public ResponseBean<BaseBean> checkCAPTCHA(String strPhone, String CAPTCHA) {
        ResponseBean<BaseBean> resultData = null;
        try {
            String url = ParamConfig.checkCAPTCHAUrl;
            // The phone number and code go to ParamConfig exactly as the caller passed them; this
            // call does not encrypt them.
            BaseBean lg = mLoginDao.defaultPostWhitoutCDN(url, ParamConfig.checkCAPTCHA(strPhone, CAPTCHA),
                    BaseBean.class);
            resultData = ResponseBeanFactory.createResponseBean(lg);
        } catch (Exception e) {
            e.printStackTrace();
            resultData = ExceptionManage.getResponseBean(e);
        }

        return resultData;
    }

    /**
     * 获取验证码
     * 
     * @param strPhone
     * @param status
     *            操作类型
     * @return
     */
    public ResponseBean<BaseBean> getCAPTCHA(String strPhone, int status) {
        ResponseBean<BaseBean> resultData = null;
        try {
            String url = ParamConfig.getCAPTCHAUrl;
            // 加密电话号码
            String EncrypPhone = AESUtils.encrypt(EncryptManager.getUserKey(), strPhone);
            // status is forwarded unchanged as the operation type, so the same endpoint serves
            // every flow that needs a code.
            BaseBean lg = mLoginDao.defaultPostWhitoutCDN(url, ParamConfig.getCAPTCHA(EncrypPhone, status),
                    BaseBean.class);
            resultData = ResponseBeanFactory.createResponseBean(lg, lg);
        } catch (Exception e) {
            e.printStackTrace();
            resultData = ExceptionManage.getResponseBean(e);
        }

        return resultData;
    }

    /**
     * 修改密码
     * 
     * @param strPasswordOld
     *            旧密码
     * @param strPasswordNew
     *            新密码
     * @return
     */
    public ResponseBean<BaseBean> changePassword(String strPasswordOld, String strPasswordNew) {

        ResponseBean<BaseBean> resultData = null;

        try {
            // Both passwords are encrypted with the same user key before the body is built.
            // MyAccountBiz.modifyPassworrd sends the same URL and parameter builder, but through
            // BaseDao.defaultPost instead of this DAO.
            String strOldPass = AESUtils.encrypt(EncryptManager.getUserKey(), strPasswordOld);
            String strnewPass = AESUtils.encrypt(EncryptManager.getUserKey(), strPasswordNew);

            String url = ParamConfig.changePasswordUrl;
            BaseBean lg = mLoginDao
                    .defaultPostWhitoutCDN(url, ParamConfig.changePassword(strOldPass, strnewPass), BaseBean.class);
            resultData = ResponseBeanFactory.createResponseBean(lg);
        } catch (Exception e) {
            e.printStackTrace();
            resultData = ExceptionManage.getResponseBean(e);
        }

        return resultData;
    }

    /**
     * 获取保存的用户id
     * 
     * @return
     */
    public String getUserId() {
        String userId = SharedPreferencesHelp.getUserId();
        // A missing stored id is returned as an empty string, so callers always get a non-null
        // value.
        if (userId == null) {
            userId = "";
        }
        return userId;
    }

    /**
     * 获取保存的头像地址
     * 
     * @return
     */
    public String getUserIcon() {
        String userIcon = "";
        // While NetworkInfoDP reports the user offline, the stored icon is not read at all, and
        // the method returns "".
        if (NetworkInfoDP.isUserOnline()) {
            userIcon = SharedPreferencesHelp.getUserIcon();
        }
        if (userIcon == null) {
            userIcon = "";
        }
        return userIcon;
    }

    /**
     * 保存用户头像
     * 
     * @param userId
     * @param userIcon
     */
    public void saveUserIcon(String userId, String userIcon) {
        SharedPreferencesHelp.setUserIcon(userIcon);
    }

    /**
     * 用户名密码方式登录
     * 
     * @param strPhoneOrUserName
     *            手机号
     * @param strPassword
     *            密码
     * @return
     */
    public ResponseBean<LoginInfo> login(String strPhoneOrUserName, String strPassword, Handler mHandler, boolean isOpenTS ,boolean isEncrypt) {
        ResponseBean<LoginInfo> resultData = null;

        try {
            Context context = HdmManager.getInstance();
            // The current screen size of the application context goes into every login request
            // built below.
            int width = Utils.getScreenWidth(context);
            int height = Utils.getScreenHeight(context);

            // When isEncrypt is false, the caller's password is sent as given. The same flag is
            // also passed to ParamConfig.login. The phone or user name, by contrast, is always
            // encrypted.
            if (isEncrypt) {
                // 密码加密
                strPassword = AESUtils.encrypt(EncryptManager.getUserKey(), strPassword);
            }

            PrintLog.d("login", "phone=" + strPhoneOrUserName);
            // 加密手机号码
            String EncrypPhone = AESUtils.encrypt(EncryptManager.getUserKey(), strPhoneOrUserName);

            String url = ParamConfig.loginByUserName;
            LoginInfo lg = mLoginDao.defaultPostWhitoutCDN(url,
                    ParamConfig.login(height, width, EncrypPhone, strPassword,isEncrypt), LoginInfo.class);

            // The status is set before post-processing, so the bean wrapped below already reports
            // Login. A null or unsuccessful reply skips post-processing but is still wrapped and
            // returned.
            if (null != lg && lg.isSuccess()) {
                // 用户状态：已登录
                lg.userStatusEnum = UserStatusEnum.Login;
                // 登陆成功后续处理
                loginSuccessedProcess(lg, true, mHandler, isOpenTS);
            }

            resultData = ResponseBeanFactory.createResponseBean(lg, lg);
        } catch (Exception e) {
            e.printStackTrace();
            resultData = ExceptionManage.getResponseBean(e);
        }

        return resultData;
    }

    /**
     * 自动注册的登陆
     * 
     * @return
     */
    public ResponseBean<LoginInfo> login(String registerInfo, boolean isNeedTs, Handler mHandler) {
        ResponseBean<LoginInfo> resultData = null;
        try {
            Context context = HdmManager.getInstance();
            int width = Utils.getScreenWidth(context);
            int height = Utils.getScreenHeight(context);
            // The optional 4 second wait and the retry sleeps below block the calling thread, so
            // this overload must be called off the main thread.
            if (isNeedTs) {// 是否要等待
                Thread.sleep(4 * 1000);
            }

            LoginInfo lg = null;
            // The success check runs before the decrement, so calls are made at count 3, 2, 1 and
            // 0, four at most. The loop ends on the first successful reply, or after the call made
            // at count 0, whatever that call returns.
            int count = 3;
            do {
                long starttime = System.currentTimeMillis();
                lg = mLoginDao.login(height, width, registerInfo);

                if ((null != lg && lg.isSuccess()) || count <= 0) {
                    break;
                }
                count--;
                // Each failed attempt is padded to at least 3 seconds from its start. A call that
                // took 1200 ms is followed by an 1800 ms sleep; a call that took 3 seconds or more
                // is retried at once.
                long endtime = System.currentTimeMillis();
                long keepTime = endtime - starttime;
                if (keepTime < 3 * 1000) {
                    Thread.sleep(3 * 1000 - keepTime);
                }
            } while (true);

            // After the loop, lg holds either the successful reply or the last failed (possibly
            // null) reply, and that value is what gets wrapped.
            if (null != lg && lg.isSuccess()) {
                // 用户状态：已登录
                lg.userStatusEnum = UserStatusEnum.Login;
                // 登陆成功后续处理
                loginSuccessedProcess(lg, true, mHandler, false);
            }
            resultData = ResponseBeanFactory.createResponseBean(lg, lg);
        } catch (Exception e) {
            e.printStackTrace();
            resultData = ExceptionManage.getResponseBean(e);
        }

        return resultData;
    }

    /**
     * 自动登陆
     * 
     * @return
     */
    public ResponseBean<LoginInfo> login(Handler mHandler) {
        ResponseBean<LoginInfo> resultData = null;
        try {
            Context context = HdmManager.getInstance();
            int width = Utils.getScreenWidth(context);
            int height = Utils.getScreenHeight(context);
            // This overload receives no credentials; the request carries the screen size plus
            // whatever ParamConfig.login(height, width) adds.
            String url = ParamConfig.loginUrl;
            LoginInfo lg = mLoginDao.defaultPostWhitoutCDN(url, ParamConfig.login(height, width), LoginInfo.class);

            if (null != lg && lg.isSuccess()) {
                // 用户状态：已登录
                lg.userStatusEnum = UserStatusEnum.Login;
                // 登陆成功后续处理
                loginSuccessedProcess(lg, true, mHandler, false);
            }

            resultData = ResponseBeanFactory.createResponseBean(lg, lg);
        } catch (Exception e) {
            e.printStackTrace();
            resultData = ExceptionManage.getResponseBean(e);
        }

        return resultData;
    }

    /**
     * 自动注册的登陆
     * 
     * @return
     */
    public ResponseBean<LoginInfo> loginByQuickRegister(Handler mHandler, boolean isOpenTS) {
        ResponseBean<LoginInfo> resultData = null;
        try {
            Context context = HdmManager.getInstance();
            int width = Utils.getScreenWidth(context);
            int height = Utils.getScreenHeight(context);

            String url = ParamConfig.loginQuickRegisterUrl;
            // The body uses the same parameter builder as automatic login; only the URL differs.
            LoginInfo lg = mLoginDao.defaultPostWhitoutCDN(url, ParamConfig.login(height, width), LoginInfo.class);

            if (null != lg && lg.isSuccess()) {
                // 用户状态：已登录
                lg.userStatusEnum = UserStatusEnum.Login;
                // 登陆成功后续处理
                loginSuccessedProcess(lg, false, mHandler, isOpenTS);
            }

            resultData = ResponseBeanFactory.createResponseBean(lg, lg);
        } catch (Exception e) {
            e.printStackTrace();
            resultData = ExceptionManage.getResponseBean(e);
        }

        return resultData;
    }

    /**
     * pbs登陆
     * 
     * @return
     */
    public ResponseBean<LoginInfo> loginByPbs(Handler mHandler, String protocolFlag) {
        ResponseBean<LoginInfo> resultData = null;
        try {
            Context context = HdmManager.getInstance();
            int width = Utils.getScreenWidth(context);
            int height = Utils.getScreenHeight(context);

            String url = ParamConfig.loginByPbs;
            LoginInfo lg = mLoginDao.defaultPostWhitoutCDN(url, ParamConfig.loginByPbs(height, width, protocolFlag),
                    LoginInfo.class);

            // A statistics event records "1" for a successful reply and "0" for a null or failed
            // reply. An exception thrown before this point records no event.
            if (null != lg && lg.isSuccess()) {
                // 用户状态：已登录
                lg.userStatusEnum = UserStatusEnum.Login;
                // 登陆成功后续处理
                loginSuccessedProcess(lg, true, mHandler, false);

                // 统计
                BaseStaticstics.getInstance().keyOperationEvent(context, "2", "1");
            } else {
                // 统计
                BaseStaticstics.getInstance().keyOperationEvent(context, "2", "0");
            }

            resultData = ResponseBeanFactory.createResponseBean(lg, lg);
        } catch (Exception e) {
            e.printStackTrace();
            resultData = ExceptionManage.getResponseBean(e);
        }

        return resultData;
    }

    /**
     * 保存用户id
     * @param userId
     */
    public void saveInfo(String userId ) {
        // 保存登陆信息
        SharedPreferencesHelp.setUserId(userId );
    }

    private void loginSuccessedProcess(LoginInfo lg, boolean bIsAutoLogin, Handler mHandler, boolean isOpenTS) {
        // All follow-up steps depend on user_info. If the reply carries none, nothing is stored or
        // scheduled, yet the caller still receives the successful reply. Inside the block, the
        // user info is stored first, then order values are decrypted, then synchronization starts.
        UserInfo userinfo = lg.user_info;
        // /判断用户信息是否存在
        if (userinfo != null) {
            // accountType is set to 0 before storing, whatever the server sent.
            userinfo.accountType = 0;
            // 保存用户信息
            UserInfoDP.setUserInfo(userinfo);
            // 解析Order中的订购参数
            OrderValueDP.setDecryptValue();
            doDataSynchronization();
            // 启用同步定时程序
            DataSynchronizationAlarmManager.start();
        }
    }

    private void doDataSynchronization() {
        // A daemon timer is used so this background thread does not keep the process alive. A new
        // timer is created on every successful login.
        final Timer timer = new Timer(true);
        final TimerTask indexTask = new MyTimerTask();
        // The timer is cancelled once the task has run, so its thread ends.
        final TimerTask task = new TimerTask() {
            public void run() {
                try {
                    indexTask.run();
                } finally {
                    timer.cancel();
                }
            }
        };
        final int delay = 5 * 1000; // 延迟5秒进行索引处理
        // The task runs once, 5 seconds after scheduling. Two successful logins within that window
        // each schedule their own timer, so the index update runs twice.
        timer.schedule(task, delay);
    }

    /**
     * The wrapper in doDataSynchronization calls run() directly on the timer thread; this task is
     * never scheduled itself. Each run builds a fresh LocalBiz.
     */
    class MyTimerTask extends TimerTask {
        public void run() {
            LocalBiz lcalBiz = new LocalBiz();
            lcalBiz.updateContentIndex();
        }
    }

    /**
     * 获取头像列表
     * 
     * @return
     */
    public ResponseBean<BaseListBean<UserIcon>> getUserIconsList() {
        ResponseBean<BaseListBean<UserIcon>> resultData = null;
        BaseListBean<UserIcon> ulr = null;
        // The cache key is fixed, so one cached icon list serves every call. The request always
        // uses the fixed arguments 1 and 1000.
        String key = "getUserIconsList";
        try {
            // The cast is unchecked. Only successful lists are ever stored under this key, so a
            // cached entry always has isSuccess true.
            if (CacheHelp.hasCache(key)) {
                ulr = (BaseListBean<UserIcon>) CacheHelp.getCache(key);
            }
            if (ulr == null) {
                String url = ParamConfig.getUserIconsList(1, 1000);
                ulr = mLoginDao.defaultGet(url, new TypeReference<BaseListBean<UserIcon>>() {
                });

                if (ulr.isSuccess() == true) {
                    CacheHelp.setCache(key, ulr);
                }
            }

            // An unsuccessful list leaves resultData null rather than an error bean, so callers
            // must handle a null return.
            if (ulr.isSuccess() == true) {
                resultData = ResponseBeanFactory.createResponseBean(ulr, ulr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultData = ExceptionManage.getResponseBean(e);
        }

        return resultData;
    }

    /**
     * 获取匿名ID
     * @param mHandler
     * @return
     */
	public ResponseBean<LoginInfo> getAnonymousId(Handler mHandler, String hashcode) {
		ResponseBean<LoginInfo> resultData = null;
		try {
			String url = ParamConfig.getAnonymousIdUrl(hashcode);
			// No body parameters are sent; hashcode reaches the server only through the URL.
			LoginInfo lg = mLoginDao.defaultPostWhitoutCDN(url, null, LoginInfo.class);

			// The status is Anonymous, but post-processing is the same as for a real login, so
			// user info is stored and synchronization starts.
			if (null != lg && lg.isSuccess()) {
				// 用户状态：匿名登录
				lg.userStatusEnum = UserStatusEnum.Anonymous;
				// 匿名登录成功后续处理
				loginSuccessedProcess(lg, false, mHandler, false);
			}
			resultData = ResponseBeanFactory.createResponseBean(lg, lg);
		} catch (Exception e) {
			e.printStackTrace();
			resultData = ExceptionManage.getResponseBean(e);
		}

		return resultData;
	}

	public boolean checkConnect() {
		boolean result = false;
		try {
			// The host comes from the mss.dm.host system property, with the built-in default used
			// when it is unset; the fixed path is appended.
			String url = System.getProperty("mss.dm.host", "http://wap.dm.example/") + "ClientAndroid/android.action";
			String t = mLoginDao.defaultGetString(url);
			// The result is true only when the body equals the literal exactly. Calling equals on
			// the literal copes with a null body, and any exception also leaves the result false.
			result = "action id needed".equals(t);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public ResponseBean<BaseBean> register(String phoneNumber, String password, String verifyCode) {
		ResponseBean<BaseBean> resultData = null;
		try {
			String url = ParamConfig.registerUrl;
			// Registration encrypts the phone and password, but passes verifyCode as given.
			// resetPassword uses the same header builder and encrypts all three values.
			String strPhoneOrUserName = AESUtils.encrypt(EncryptManager.getUserKey(), phoneNumber);
			// 密码加密
			String strPassword = AESUtils.encrypt(EncryptManager.getUserKey(), password);

			BaseBean response = mLoginDao.defaultPostWhitoutCDN(url,
					ParamConfig.getRegisterOrResetPasswordHeader(strPhoneOrUserName, strPassword, verifyCode), BaseBean.class);

			resultData = ResponseBeanFactory.createResponseBean(response);
		} catch (Exception e) {
			e.printStackTrace();
			resultData = ExceptionManage.getResponseBean(e);
		}
		return resultData;
	}

	public ResponseBean<TipsResponse> registerWithEmail(String email, String pwd) {
		ResponseBean<TipsResponse> resultData = null;
		try {
			String url = ParamConfig.registerEmailUrl;
			// The email and password are both encrypted before the parameters are built; the reply
			// is parsed as a TipsResponse.
			String strEmail = AESUtils.encrypt(EncryptManager.getUserKey(), email);
			String strPwd = AESUtils.encrypt(EncryptManager.getUserKey(), pwd);

			TipsResponse response = mLoginDao.defaultPostWhitoutCDN(url,
					ParamConfig.getEmailRegisterParams(strEmail, strPwd), TipsResponse.class);

			resultData = ResponseBeanFactory.createResponseBean(response, response);
		} catch (Exception e) {
			e.printStackTrace();
			resultData = ExceptionManage.getResponseBean(e);
		}
		return resultData;
	}
	
	public ResponseBean<BaseBean> resetPassword(String phoneNumber, String password, String verifyCode) {
		ResponseBean<BaseBean> resultData = null;
		try {
			String url = ParamConfig.resetPasswordUrl;
			// 加密手机号码
			String strPhoneOrUserName = AESUtils.encrypt(EncryptManager.getUserKey(), phoneNumber);
			// 密码加密
			String strPassword = AESUtils.encrypt(EncryptManager.getUserKey(), password);
			// 验证码加密
			String strVerifyCode = AESUtils.encrypt(EncryptManager.getUserKey(), verifyCode);

			BaseBean response = mLoginDao.defaultPostWhitoutCDN(
					url,
					ParamConfig.getRegisterOrResetPasswordHeader(strPhoneOrUserName, strPassword,
							strVerifyCode), BaseBean.class);

			resultData = ResponseBeanFactory.createResponseBean(response);
		} catch (Exception e) {
			e.printStackTrace();
			resultData = ExceptionManage.getResponseBean(e);
		}
		return resultData;
	}

	public ResponseBean<TipsResponse> resetEmailPassword(String email) {
		ResponseBean<TipsResponse> resultData = null;
		try {
			String url = ParamConfig.resetEmailPasswordUrl;
			// 加密邮箱
			String strEmail = AESUtils.encrypt(EncryptManager.getUserKey(), email);

			TipsResponse response = mLoginDao.defaultPostWhitoutCDN(url,
					ParamConfig.getEmailResetPasswordParams(strEmail), TipsResponse.class);

			resultData = ResponseBeanFactory.createResponseBean(response, response);
		} catch (Exception e) {
			e.printStackTrace();
			resultData = ExceptionManage.getResponseBean(e);
		}
		return resultData;
	} 


	public ResponseBean<ImageVerification> getImageVerification() {
		ResponseBean<ImageVerification> resultData = null;
		try {
			String url = ParamConfig.imageVerificationUrl;
			// A plain GET with no parameters, sent through the non-CDN path like the other calls
			// in this class.
			ImageVerification iv = mLoginDao.defaultGetWhitoutCDN(url, ImageVerification.class);

			resultData = ResponseBeanFactory.createResponseBean(iv, iv);
		} catch (Exception e) {
			e.printStackTrace();
			resultData = ExceptionManage.getResponseBean(e);
		}
		return resultData;
	}

	public ResponseBean<TipsResponse> sendActivationEmail(String email) {
		ResponseBean<TipsResponse> resultData = null;
		try {
			String url = ParamConfig.sendActivationEmailUrl;

			TipsResponse response = mLoginDao.defaultPostWhitoutCDN(url,
					ParamConfig.getSendActivationEmailParams(email), TipsResponse.class);

			resultData = ResponseBeanFactory.createResponseBean(response, response);
		} catch (Exception e) {
			e.printStackTrace();
			resultData = ExceptionManage.getResponseBean(e);
		}
		return resultData;
	} 
}
