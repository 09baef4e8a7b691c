/*
 * Stores a server-issued config in static fields, namely the decrypted token, its validity period
 * and the offset between server and local clocks, and uses them to sign URLs. setConfig must run
 * first; needGetNewToken and isExpired tell when it should run again, and getRedirectUrl appends a
 * signature and an expiry in seconds to a URL.
 */
package com.melvenia.common.dataprovider;

import android.net.Uri;
import android.text.TextUtils;

import com.melvenia.android.model.bean.fileserver.SettingConfigBean;
import com.melvenia.android.model.biz.SettingConfigBiz;
import com.brinevik.ad.AdConfig;
import com.brinevik.android.help.PrintLog;
import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.encrypt.AESUtils;
import com.brinevik.framwork.encrypt.Base64;
import com.brinevik.framwork.encrypt.MD5;

/**
 * 
 * Class: SettingConfigDP Description: 保存SettingConfig配置，并生成带签名的跳转地址
 */
public class SettingConfigDP {

    private static long lastTime; //获取配置的时间,用于计算到期时间
    private static long invalidTime; //凭证有效期
    private static long difTime; //服务器时间与当前时间的差值,和当前系统时间保持标准一致性.
    private static String token;

    /**
     * Title: setConfig
     * Description: 设置配置
     * @param config SettingConfigBean
     */
    public static void setConfig(SettingConfigBean config) {

    	//添加5s平衡网络波动
        lastTime = System.currentTimeMillis()-5*1000;//获取时间的时间
        // Because lastTime is set 5 s early, the token counts as expired 5 s sooner and the offset
        // comes out 5 s larger: server time 100,000 with local time 100,000 gives lastTime 95,000
        // and difTime 5,000.
        difTime = config.time - lastTime;//计算出和服务器的时差
        //利用Userkey解密得到动态token.
        token = AESUtils.decrypt(EncryptManager.getUserKey(),
                config.token);
        invalidTime = config.invalidTime;
        if(!TextUtils.isEmpty(config.adServiceKey)){
        	AdConfig.setServiceKey(config.adServiceKey);
        }
    }

    /**
     * Title: needGetNewToken
     * Description: 1.是否有有token 2.服务器token是否过期
     */
    public static boolean needGetNewToken() {
        return TextUtils.isEmpty(token) || isExpired();
    }

    public static boolean isExpired() {
        // With lastTime 95,000 and invalidTime 60,000, this turns true once the local clock passes
        // 155,000.
        return System.currentTimeMillis() > (lastTime + invalidTime);
    }

    public static long getT() {
        return difTime;
    }

    public static String getToken() {
        return token;
    }

    public static long getInvalidTime() {
        return invalidTime;
    }
    
    /**
     * @param url 要生成key的url
     */
    public static String getRedirectUrl(String url) {
    	// Only the path takes part in the signature, and the url is expected to have no query
    	// string, since "?st=" is appended directly.
    	Uri uri = Uri.parse(url);
        String path = uri.getPath();
        long mt = System.currentTimeMillis() + difTime;
        long expires = (mt + invalidTime) / 1000; // api里要求expires的时间只需要到秒而不到毫秒
        //md5(token+path+expires)
        String token = SettingConfigDP.getToken() + path + expires;
        String md5Token = MD5.getInstance().getMD532(token);
        // The MD5 hex digest is turned back into bytes, Base64-encoded and made URL-safe by
        // swapping '+' and '/' and dropping the '=' padding.
        String st = Base64.encode(MD5.hex2byte(md5Token));
        st = st.replace("+", "-");
        st = st.replace("/", "_");
        st = st.replace("=", "");
        StringBuilder stration = new StringBuilder();
        stration.append(url);
        stration.append("?st="+st);
        stration.append("&e="+expires);
        PrintLog.e("resultValue", "url="+stration.toString());
        return stration.toString();
    }
    
    public static String getRedirectUrlFull(String url) {
    	String redirectUrl = null;
    	if(!TextUtils.isEmpty(url)){
    		boolean isSuccess = new SettingConfigBiz().getSettingConfig(false);
    		if(isSuccess){
    			redirectUrl = getRedirectUrl(url);
    		}
    	}
    	return redirectUrl;
    }
    
}
