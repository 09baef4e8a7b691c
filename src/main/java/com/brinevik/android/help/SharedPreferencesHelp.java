/*
 * Keeps the app's settings, login credentials, push state and reader and player options in Android
 * SharedPreferences, behind static getter and setter pairs. Most methods hand a fixed pair of
 * names and a value to SharedPreferencesUtil, so a getter sees a setter's value only if both pass
 * the same pair in the same order. The phone number, password and login key are AES-encrypted with
 * EncryptManager's local key before they are written and decrypted after they are read, and the
 * Raw getters return the stored form. Topic arrays bypass the util: they are written through a
 * Context as a size entry plus one entry per index. Channel flags use the channel id as the key,
 * and a listener can be registered on them.
 */
package com.brinevik.android.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.encrypt.AESUtils;

/**
 * <p>SharedPreferences封装帮助类</p>
 * 
 */
public class SharedPreferencesHelp
{
    /**
     * Two separate writes, time first and then path, through the single-value setters. Nothing
     * groups them into one update, so each can be read back on its own with getADImageTime and
     * getADImagePath.
     */
    public static void setADImageTimeAndPath(String imgName, long imgTime)
    {
    	setADImageTime(imgTime);
    	setADImagePath(imgName);
    }
    
    public static void setADImageTime(long imgTime)
    {
    	// Shares the "ad" first argument with the image path and uses a different key, so the time
    	// and path never overwrite each other.
    	SharedPreferencesUtil.WriteSharedPreferencesLong("ad", "ad_time", imgTime);
    }
    
    public static long getADImageTime()
    {
    	// Uses the two-argument long reader, so this method supplies no fallback of its own for an
    	// unset time.
    	return SharedPreferencesUtil.ReadSharedPreferencesLong("ad", "ad_time");
    }

    public static void setADImagePath(String imgName)
    {
    	SharedPreferencesUtil.WriteSharedPreferences("ad", "ad_img_path", imgName);
    }
    
    public static String getADImagePath()
    {
    	return SharedPreferencesUtil.ReadSharedPreferencesString("ad", "ad_img_path");
    }

    public static void setChannelVersion(String version)
    {
    	// The channel version and channel id below each use their own first argument and key, so
    	// both can be stored at once.
    	SharedPreferencesUtil.WriteSharedPreferences("channel_version", "channel_version_key", version);
    }
    
    public static String getChannelVersion()
    {
    	return SharedPreferencesUtil.ReadSharedPreferencesString("channel_version", "channel_version_key");
    }

    public static void setChannelId(String channelId)
    {
    	SharedPreferencesUtil.WriteSharedPreferences("channel_id", "channel_id_key", channelId);
    }
    
    public static String getChannelId()
    {
    	return SharedPreferencesUtil.ReadSharedPreferencesString("channel_id", "channel_id_key");
    }
    
	/***
	 * 设置是否自动登录(登录自动登录)
	 * 
	 * @param isAutoLogin
	 */
	public static void setIsAutoLogin(boolean isAutoLogin) 
	{
		// The same string is used as the first argument and the key. getIsAutoLogin reads it
		// through the ...BooleanTrue reader, not the reader with an explicit default.
		SharedPreferencesUtil.WriteSharedPreferences("auto_login", "auto_login", isAutoLogin);
	}
	
	/***
	 * 获取是否自动登录
	 * 
	 * @return
	 */
	public static boolean getIsAutoLogin() 
	{
		return SharedPreferencesUtil.ReadSharedPreferencesBooleanTrue("auto_login", "auto_login");
	}

	/***
	 * 设置是否随机名登录自动登录
	 * 
	 * @param isAutoLogiByQuickRegister
	 */
	public static void setIsAutoLoginByQuickRegister(boolean isAutoLogiByQuickRegister) 
	{
		SharedPreferencesUtil.WriteSharedPreferences("auto_login_by_quick_register", "auto_login_by_quick_register", isAutoLogiByQuickRegister);
	}
	
	/***
	 * 获取是否随机名登录自动登录
	 * 
	 * @return
	 */
	public static boolean getIsAutoLoginByQuickRegister() 
	{
		// The third argument, false, is passed to the reader as the value for an unset flag.
		return SharedPreferencesUtil.ReadSharedPreferencesBoolean("auto_login_by_quick_register", "auto_login_by_quick_register", false);
	}	
	
	/***
	 * 设置是否开启下载提示
	 * 
	 * @param isOpenLoadPrompt
	 */
	public static void setOpenLoadPrompt(boolean isOpenLoadPrompt) 
	{
		SharedPreferencesUtil.WriteSharedPreferences("open_down_prompt", "open_down_prompt", isOpenLoadPrompt);
	}
	
	/***
	 * 获取是否开启下载提示
	 * 
	 * @return
	 */
	public static boolean getOpenLoadPrompt() 
	{
		// Unlike most boolean flags here, this one passes true as the explicit default.
		return SharedPreferencesUtil.ReadSharedPreferencesBoolean("open_down_prompt", "open_down_prompt", true);
	}
	
	/***
	 * 设置下载是否只在WIFI环境下
	 * 
	 * @param isDownloadOnlyInWifi
	 */
	public static void setDownloadOnlyInWifi(boolean isDownloadOnlyInWifi) 
	{
		// getDownloadOnlyInWifi reads this pair through the ...BooleanTrue reader, so writer and
		// reader must keep the identical pair.
		SharedPreferencesUtil.WriteSharedPreferences("download_only_in_wifi", "download_only_in_wifi", isDownloadOnlyInWifi);
	}

	/***
	 * 设置是否自动关机下载
	 * 
	 * @param isShutDown
	 */
	public static void setIsShutDown(boolean isShutDown) 
	{
		SharedPreferencesUtil.WriteSharedPreferences("is_shut_down", "is_shut_down", isShutDown);
	}
	
	/***
	 * 获取是否自动关机下载
	 * 
	 * @return
	 */
	public static boolean getIsShutDown() 
	{
		// Explicit default false, the same pattern as the quick-register flag.
		return SharedPreferencesUtil.ReadSharedPreferencesBoolean("is_shut_down", "is_shut_down", false);
	}
	
	/***
	 * 获取下载是否只在WIFI环境下
	 * 
	 * @return
	 */
	public static boolean getDownloadOnlyInWifi() 
	{
		return SharedPreferencesUtil.ReadSharedPreferencesBooleanTrue("download_only_in_wifi", "download_only_in_wifi");
	}
	
	/**
	 * 设置是否开启自动清理机制
	 * @param isAutoClear
	 */
	public static void setIsAutoClear(boolean isAutoClear)
	{
		SharedPreferencesUtil.WriteSharedPreferences("auto_clear", "auto_clear", isAutoClear);
	}
	
	/**
	 * 获取是否开启自动清理<br>
	 * 该结果可直接作为{@link #setIsAutoClear(boolean)}的参数
	 * @return
	 */
	public static boolean getIsAutoClear()
	{
		// Two-argument boolean reader, so no default is chosen in this method.
		return SharedPreferencesUtil.ReadSharedPreferencesBoolean("auto_clear", "auto_clear");
	}
	
	/**
	 * 设置彩印定时更新方式
	 * 
	 * @param way
	 */
	public static  void setCaiYinRegularlyUpdateWay(int way) 
	{
		// Stored as an int under a pair that is the same string twice.
		SharedPreferencesUtil.WriteSharedPreferencesInt("caiyin_setting_regularly", "caiyin_setting_regularly", way);
	}
	
	public static void setVersion(String version)
	{
		// getVersion reads the same "version_num" pair. It is separate from the channel version
		// and introduce version pairs.
		SharedPreferencesUtil.WriteSharedPreferences("version_num", "version_num", version);
	}
	
	public static String getVersion()
	{
		return SharedPreferencesUtil.ReadSharedPreferencesString("version_num", "version_num");
	}
	
	/**
	 * 
	 * 设置登陆模式是图片还是输入
	 * 
	 * @param isPicture
	 */
	public static void setLoginModelIsPicture(boolean isPicture) 
	{
		SharedPreferencesUtil.WriteSharedPreferences("login_model", "login_model", isPicture);
	}
	
	/**
	 * 
	 * 获取登陆模式是图片还是输入
	 * 
	 * @return
	 */
	public static boolean getLoginModelIsPicture() 
	{
		// Reads the pair written by setLoginModelIsPicture through the two-argument reader.
		return SharedPreferencesUtil.ReadSharedPreferencesBoolean("login_model", "login_model");
	}
	
	/**
	 * 设置手机号名到自动填写名
	 * 
	 * @param phoneNum
	 */
	public static void setPhoneNum(String phoneNum)
	{
	    PrintLog.d("!!!", "..setPhoneNum.."+phoneNum);
	    //加密用户名
	    if(!TextUtils.isEmpty(phoneNum))
	    {
	        // Only a non-empty value is encrypted, with the key from EncryptManager.getLocalKey().
	        // Null or empty input is written unchanged, which matches the check in getPhoneNum
	        // that skips decryption for such values. Example: setPhoneNum("") stores "" and
	        // getPhoneNum later returns "" without calling AESUtils.
	        phoneNum = AESUtils.encrypt(EncryptManager.getLocalKey(),phoneNum);
	    }

		// What is stored here is the ciphertext for any non-empty input. getRawPhoneNum returns it
		// undecrypted.
		SharedPreferencesUtil.WriteSharedPreferences("automatic_name_key", "automatic_name_name", phoneNum);
	}
	
	/**
	 * 获取手机号名自动填写名
	 * 
	 * @return
	 */
	public static String getPhoneNum()
	{
        String phoneNum = SharedPreferencesUtil.ReadSharedPreferencesString("automatic_name_key", "automatic_name_name");
        // The check mirrors setPhoneNum: an empty or unset entry goes back to the caller as the
        // reader returned it, and is never passed to decrypt.
        if(!TextUtils.isEmpty(phoneNum))
        {
             // Decryption uses the same local key as encryption. If EncryptManager returns a
             // different key than at write time, the result depends on AESUtils rather than on
             // this class.
             phoneNum = AESUtils.decrypt(EncryptManager.getLocalKey(),phoneNum);
        }
        PrintLog.d("!!!", "...getPhoneNum.decrypt."+phoneNum);
		return phoneNum;
	}

    public static String getRawPhoneNum()
    {
        // Reads the same pair as getPhoneNum but returns the stored string without decrypting it.
        return SharedPreferencesUtil.ReadSharedPreferencesString("automatic_name_key", "automatic_name_name");
    }
	
	/**
	 * 设置手机号密码到自动填写密码
	 * 
	 * @param password
	 */
	public static void setPassword(String password)
	{	    
	    //加密密码
	    if(!TextUtils.isEmpty(password))
	    {
	        // Same rule as the phone number: only non-empty passwords are encrypted, and null or
	        // empty is stored as given.
	        password = AESUtils.encrypt(EncryptManager.getLocalKey(),password);
	    }
		 // This pair holds ciphertext. getPassword decrypts it and getRawPassword does not.
		 SharedPreferencesUtil.WriteSharedPreferences("automatic_password_key", "automatic_password_name", password);
	}
	
	/**
	 * 获取手机号密码自动填写密码
	 * 
	 * @return
	 */
	public static String getPassword()
	{	    
	    // Reads the pair written by setPassword. It must stay in step with that setter and with
	    // getRawPassword.
	    String password = SharedPreferencesUtil.ReadSharedPreferencesString("automatic_password_key", "automatic_password_name");
	    //解密密码
	    if(!TextUtils.isEmpty(password))
	    {
	        // Decrypted only when non-empty, so an unset password comes back as the reader's own
	        // result for a missing key.
	        password = AESUtils.decrypt(EncryptManager.getLocalKey(),password);
	    }

		return password;
	}

    public static String getRawPassword()
    {
        // Returns the stored, possibly encrypted, password exactly as written.
        return SharedPreferencesUtil.ReadSharedPreferencesString("automatic_password_key", "automatic_password_name");
    }
    
    /**
     * 加密保存自动登录key
     */
    public static void setLoginKey(String key)
    {
        //加密
        if(!TextUtils.isEmpty(key))
        {
            // The login key follows the same encrypt-if-non-empty rule as the phone number and
            // password, with the same local key.
            key = AESUtils.encrypt(EncryptManager.getLocalKey(),key);
        }
        // Stored under its own pair, separate from the phone number and password pairs.
        SharedPreferencesUtil.WriteSharedPreferences("automatic_login_key_key", "automatic_login_key_name", key);
    }    
    /**
     * 获取解密后的自动登录key
     * @return
     */
    public static String getLoginKey()
    {
        // Reads the same pair as setLoginKey and getRawLoginKey.
        String key = SharedPreferencesUtil.ReadSharedPreferencesString("automatic_login_key_key", "automatic_login_key_name");
        //解密
        if(!TextUtils.isEmpty(key))
        {
            // Decryption is skipped for empty values, so the getter never calls AESUtils on an
            // unset entry.
            key = AESUtils.decrypt(EncryptManager.getLocalKey(),key);
        }

        return key;
    }

    public static String getRawLoginKey()
    {
        // Returns the stored form without decrypting it.
        return SharedPreferencesUtil.ReadSharedPreferencesString("automatic_login_key_key", "automatic_login_key_name");
    }
	
    /**
     * 设置快速登陆匿名下次不再提示
     */
	public static void setQuickLoginVerifyIsNotPrompt(boolean isNotPrompt) 
	{
		// The flag is true when the prompt should not be shown again.
		// getQuickLoginVerifyIsNotPrompt reads it with an explicit default of false.
		SharedPreferencesUtil.WriteSharedPreferences("is_quick_login_verify_not_prompt", "is_quick_login_verify_not_prompt", isNotPrompt);
	}
	
    /**
     * 获取快速登陆匿名下次是否提示
     */
	public static boolean getQuickLoginVerifyIsNotPrompt() 
	{
		return SharedPreferencesUtil.ReadSharedPreferencesBoolean("is_quick_login_verify_not_prompt", "is_quick_login_verify_not_prompt", false);
	}
    
	
	/**
	 * 设置匿名id的值
	 * 
	 * @param id
	 */
	public static void setAnonymousId(String id)
	{
		// Stored in plain form. Unlike the login fields, no encryption is applied.
		SharedPreferencesUtil.WriteSharedPreferences("anonymous_id_key", "anonymous_id_name", id);
	}
	
	/**
	 * 获取匿名id的值
	 * 
	 * @return
	 */
	public static String  getAnonymousId()
	{
		return SharedPreferencesUtil.ReadSharedPreferencesString("anonymous_id_key", "anonymous_id_name");

	}
	
	/**
	 * 设置设备的IMEI码
	 * 
	 * @param imei
	 */
	public static void setIMEIString(String imei)
	{
		// Stored without encryption under its own pair.
		SharedPreferencesUtil.WriteSharedPreferences("imei_key", "imei_name", imei);
	}
	
	/**
	 * 获取设备的IMEI码
	 * 
	 * @return
	 */
	public static String getIMEIString()
	{
		return SharedPreferencesUtil.ReadSharedPreferencesString("imei_key", "imei_name");
	}
	
	/**
	 * 设置SIM编号
	 * 
	 * @param simNum
	 */
	public static void setSimNum(String simNum)
	{
		// The first argument and key here read "sim_data_name" then "sim_data_key". getSimNum
		// passes them in the same order, and any other caller must do the same.
		SharedPreferencesUtil.WriteSharedPreferences("sim_data_name", "sim_data_key", simNum);
	}
	
	/**
	 * 获取SIM编号
	 * 
	 * @return
	 */
	public static String getSimNum()
	{
		return SharedPreferencesUtil.ReadSharedPreferencesString("sim_data_name", "sim_data_key");
	}
	
	/**
	 * 设置下载地址
	 * 
	 * @param downloadAddr
	 */
	public static void setDownLoadAddr(String downloadAddr)
	{
		// The download address is kept as a plain string.
		SharedPreferencesUtil.WriteSharedPreferences("download_addr_desc", "download_addr_desc", downloadAddr);
	}
	
	/**
	 * 获取下载地址
	 * 
	 * @return
	 */
	public static String getDownLoadAddr()
	{
		return SharedPreferencesUtil.ReadSharedPreferencesString("download_addr_desc", "download_addr_desc");
	}
	
	/**
	 * 通过某局或某栏目的id设置消息时间
	 */
	public static void setNofiticationTimeById(int id,String strTime)
	{
		// The key is built from the id by string concatenation. Example: id 12 writes key "12"
		// under "message_time", which getNotificationTimeById(12) reads back. A negative id such
		// as -5 gives key "-5".
		SharedPreferencesUtil.WriteSharedPreferences("message_time",id+"",strTime);
	}
	
	/**
	 * 通过某局或某栏目的id获取消息时间
	 */
	public static String getNotificationTimeById(int id)
	{
		// Builds the same key from the id as the setter, so the two must use identical ids.
		return SharedPreferencesUtil.ReadSharedPreferencesString("message_time",id+"");
	}
	
	/**
	 * 设置最后一次的消息时间
	 */
	public static void setLastNotificationTime(String lastNotificationTime)
	{
		// Uses key "time", the same key as setLastSetDate. The two values are told apart only by
		// their first arguments, "last_message_time" and "last_set_date".
		SharedPreferencesUtil.WriteSharedPreferences("last_message_time", "time", lastNotificationTime);
	}
	
	/**
	 * 获取最后一次的消息时间
	 * 
	 * @return
	 */
	public static String getLastNotificationTime()
	{
		return SharedPreferencesUtil.ReadSharedPreferencesString("last_message_time", "time");
		
	}
	
	/**
	 * 设置最初一次进入消息中心的日期
	 */
	public static void setLastSetDate(String currentDay)
	{
		// Shares the key "time" with the last notification time but uses a different first
		// argument.
		SharedPreferencesUtil.WriteSharedPreferences("last_set_date", "time", currentDay);
	}
	
	/**
	 * 获取最初一次进入消息中心的日期
	 * 
	 * @return
	 */
	public static String getLastSetDate()
	{
		return SharedPreferencesUtil.ReadSharedPreferencesString("last_set_date", "time");
	}
	/**
	 * 设置push userid
	 */
	public static void setPushUserId(String pushUserId)
	{
	    // The push user id is stored as a plain string under a pair that repeats the same name.
	    SharedPreferencesUtil.WriteSharedPreferences("push_user_id", "push_user_id", pushUserId);
	}
	/**
	 * 获取push userid
	 * 
	 * @return
	 */
	public static String getPushUserId()
	{
	    return SharedPreferencesUtil.ReadSharedPreferencesString("push_user_id", "push_user_id");
	}
	/**
	 * 设置是否已经连接
	 */
	public static void setMqttConn(boolean isMqttConn)
	{
	    // getIsMqttConn reads this pair with the two-argument reader.
	    SharedPreferencesUtil.WriteSharedPreferences("is_mqtt_conn", "is_mqtt_conn", isMqttConn);
	}
	/**
	 * 获取是否已经连接
	 * 
	 * @return
	 */
	public static boolean getIsMqttConn()
	{
	    return SharedPreferencesUtil.ReadSharedPreferencesBoolean("is_mqtt_conn", "is_mqtt_conn");
	}
	/**
	 * 设置是否接受推通通知消息
	 */
	public static void setIsReceviceNotice(boolean isReceviceNotice)
	{
	    // getIsReceviceNotice reads this pair through the ...BooleanTrue reader.
	    SharedPreferencesUtil.WriteSharedPreferences("is_recevice_notice", "is_recevice_notice", isReceviceNotice);
	}
	/**
	 * 获取是否接受推通通知消息，没设置过返回true
	 * 
	 * @return
	 */
	public static boolean getIsReceviceNotice()
	{
	    return SharedPreferencesUtil.ReadSharedPreferencesBooleanTrue("is_recevice_notice", "is_recevice_notice");
	}
	/**
	 * 设置app是否运行程序
	 */
	public static void setIsAppRun(boolean isRun)
	{
	    // getIsAppRun reads this pair with the two-argument reader, so this method supplies no
	    // explicit default.
	    SharedPreferencesUtil.WriteSharedPreferences("is_app_run", "is_app_run", isRun);
	}
	/**
	 * 获取app是否运行程序
	 * 
	 * @return
	 */
	public static boolean getIsAppRun()
	{
	    return SharedPreferencesUtil.ReadSharedPreferencesBoolean("is_app_run", "is_app_run");
	}
	/**
	 * 获取conn的deliy
	 * 
	 * @return
	 */
	public static long getConnTime()
	{
	    // The connection time is a long read with the two-argument reader. setConnTime writes the
	    // same pair.
	    return SharedPreferencesUtil.ReadSharedPreferencesLong("get_conn_time", "get_conn_time");
	}
	/**
	 * 设置conn的deliy
	 */
	public static void setConnTime(long connTime)
	{
	    SharedPreferencesUtil.WriteSharedPreferencesLong("get_conn_time", "get_conn_time", connTime);
	}
	/**
	 * 设置是否开启Opus更新通知
	 */
	public static void setIsOpusNotice(boolean IsOpusNotice)
	{
	    // The Opus and push notice flags each have their own pair, and both are read through the
	    // ...BooleanTrue reader.
	    SharedPreferencesUtil.WriteSharedPreferences("is_opus_notice", "is_opus_notice", IsOpusNotice);
	}
	/**
	 * 获取是否开启Opus更新通知
	 * 
	 * @return
	 */
	public static boolean getOpusNotice()
	{
	    return SharedPreferencesUtil.ReadSharedPreferencesBooleanTrue("is_opus_notice", "is_opus_notice");
	}
	/**
	 * 设置是否开启push消息
	 */
	public static void setIsPushNotice(boolean IsPushNotice)
	{
	    SharedPreferencesUtil.WriteSharedPreferences("is_push_notice", "is_push_notice", IsPushNotice);
	}
	/**
	 * 获取是否开启push消息
	 * 
	 * @return
	 */
	public static boolean getPushNotice()
	{
	    return SharedPreferencesUtil.ReadSharedPreferencesBooleanTrue("is_push_notice", "is_push_notice");
	   
	}
	/**
	 * 设置从开始进入时没有获得clientID时的时间
	 */
	public static void setNoClientIdTime(String NoClientIdTime)
	{
	    // Stored as a string, not a long, so callers format and parse the time themselves.
	    SharedPreferencesUtil.WriteSharedPreferences("no_client_id_time", "no_client_id_time", NoClientIdTime);
	}
	/**
	 * 获取从开始进入时没有获得clientID时的时间
	 */
	public static String getNoClientIdTime()
	{
	    return SharedPreferencesUtil.ReadSharedPreferencesString("no_client_id_time", "no_client_id_time");
	}
	/**
	 * 设置连服务器连接字符串
	 */
	public static void setPushConnectParams(String paramStr)
	{
	    // The connection parameters are kept as one string. This class does not split or validate
	    // them.
	    SharedPreferencesUtil.WriteSharedPreferences("push_connect_params", "push_connect_params", paramStr);
	}
	/**
	 * 获取连服务器连接字符串
	 */
	public static String getPushConnectParams()
	{
	    return SharedPreferencesUtil.ReadSharedPreferencesString("push_connect_params", "push_connect_params");
	}
	
	/**
	 * 更新 userid
	 * @param userId
	 */
	public static void setUserId(String userId)
	{
	    // The user id, user icon and temp user id share the "userinfo" first argument and differ
	    // only by key, so writing one leaves the others untouched.
	    SharedPreferencesUtil.WriteSharedPreferences("userinfo", "userid", userId);
	}
	
	/**
	 * 获取 userid
	 * @return
	 */
	public static String getUserId()
	{
	    return SharedPreferencesUtil.ReadSharedPreferencesString("userinfo", "userid");
	}                                                      

	/**
	 * 更新 头像地址
	 * @param userIcon
	 */
	public static void setUserIcon(String userIcon)
	{	    
	    // Same "userinfo" group as the user id, under key "user_icon_key".
	    SharedPreferencesUtil.WriteSharedPreferences("userinfo", "user_icon_key", userIcon);
	}  
	
	/**
	 * 获取 头像地址
	 * @return
	 */
	public static String getUserIcon()
	{	    
		return SharedPreferencesUtil.ReadSharedPreferencesString("userinfo", "user_icon_key");
	} 
	
	/**
	 * 更新 原始 userid
	 * @param userId
	 */
	public static void setTempUserId(String userId)
	{
	    // Stored beside the current user id under a separate key, so both ids can be held at once.
	    SharedPreferencesUtil.WriteSharedPreferences("userinfo", "userid_temp", userId);
	}
	/**
	 * 获取 原始 userid
	 * @return
	 */
	public static String getTempUserId()
	{
	    return SharedPreferencesUtil.ReadSharedPreferencesString("userinfo", "userid_temp");
	}
	
	/**
	 * 更新保存的图片介绍版本号
	 * @param version
	 */
	public static void setIntroduceVersion(String version)
	{
	    // A separate pair from setVersion and setChannelVersion, so the three version strings are
	    // independent.
	    SharedPreferencesUtil.WriteSharedPreferences("introduce_version", "introduce_version_key", version);
	}
	
	/**
	 * 获取保存的图片介绍版本号
	 * @return
	 */
	public static String getIntroduceVersion()
	{
	    return SharedPreferencesUtil.ReadSharedPreferencesString("introduce_version", "introduce_version_key");
	}
	
	/**
	 *设置检测的新版本号
	 */
	public static void setCheckVersion(String name,String version)
	{
	    // The caller's name is used as both the first argument and the key. Example:
	    // setCheckVersion("app", "2.0") writes "2.0" under ("app", "app"), and
	    // getCheckVersion("app") reads it back.
	    SharedPreferencesUtil.WriteSharedPreferences(name, name, version);
	}
	
	/**
	 * 获取检测的新版本号
	 */
	public static String getCheckVersion(String name)
	{
	    return SharedPreferencesUtil.ReadSharedPreferencesString(name, name);
	}
	
	/**
	 *设置检测的新版本点击“以后再看”的状态值
	 */
	public static void setKnowClickState(String name,boolean isClicked)
	{
	    // Uses the same first argument as setCheckVersion for that name but the fixed key
	    // "know_click_state". Each name keeps its own click state next to its version.
	    SharedPreferencesUtil.WriteSharedPreferences(name, "know_click_state", isClicked);
	}
	
	/**
	 * 获取检测的新版本号点击“以后再看”的状态值
	 */
	public static boolean getKnowClickState(String name)
	{
	    // Two-argument boolean reader, so this method gives no explicit default for a name never
	    // clicked.
	    return SharedPreferencesUtil.ReadSharedPreferencesBoolean(name, "know_click_state");
	}
	/***********************************话题模块相关设置*****************************************/
	/**
	 * 保存topic name string array
	 * 
	 * @param context
	 * @return
	 */
	public static boolean saveTopics(Context context,String[] topics, boolean isOld)
	{
	    // The flag picks "topics_old" or "topics" as both the preferences file name and the key
	    // prefix, so the two sets are stored independently. loadTopics must be called with the
	    // same flag to get the same set back.
	    if(isOld)
	    {
	        return saveArray(context, topics,"topics_old");
	    }
	    else
	    {
	        return saveArray(context, topics,"topics");
	    }
	}
	
	/**
	 * 保存topic type int array
	 * 
	 * @param context
	 * @return
	 */
	public static boolean saveTopicTypes(Context context,int[] topics, boolean isOld)
	{
	    // The type arrays use their own names, "topic_types" and "topic_types_old", so they never
	    // share entries with the name arrays even though both use the same layout.
	    if(isOld)
	    {
	        return saveArray(context, topics,"topic_types_old");
	    }else
	    {
	        return saveArray(context, topics,"topic_types");
	    }
	}
	
	/**
	 * 取出topic名称str array
	 * 
	 * @param context
	 * @return
	 */
	public static String[] loadTopics(Context context, boolean isOld)
	{
	    if(isOld)
	    {
	        // Returns whatever saveTopics last stored for the matching flag, with no check that
	        // the types array has the same length.
	        return loadArray(context, "topics_old");
	    }
	    return loadArray(context, "topics");
	}
	
	/**
	 * 取出topic类型int array
	 * 
	 * @param context
	 * @return
	 */
	public static int[] loadTopicTypes(Context context, boolean isOld)
	{
	    if(isOld)
	    {
	        // Paired with saveTopicTypes by the same isOld flag. The lengths of the names and
	        // types arrays are stored separately.
	        return loadTopicType(context, "topic_types_old");
	    }
	    return loadTopicType(context, "topic_types");
	}

	/**
	 * Writes the array as a count under name + "_size" plus one entry per element under name + "_"
	 * + index, all in one editor. A null topics array throws at topics.length before anything is
	 * written.
	 */
	private static boolean saveArray(Context context, String[] topics, String name)
	{
	    // Goes straight to Context.getSharedPreferences with MODE_PRIVATE instead of
	    // SharedPreferencesUtil, so a Context is required. The file name equals the key prefix.
	    SharedPreferences.Editor mEditor = context.getSharedPreferences(name,
	            Context.MODE_PRIVATE).edit();
	    int length = topics.length;
	    // The loader sizes its result from this count, so it must reflect the new array.
	    mEditor.putInt(name + "_size", length);
	    // Example: saving {"a","b","c"} under "topics" writes topics_size=3 and
	    // topics_0..topics_2. A later save of {"x"} writes topics_size=1 and topics_0, while
	    // topics_1 and topics_2 remain but are no longer read.
	    for (int i = 0; i < length; i++)
	    {
	        mEditor.remove(name + "_" + i);
	        mEditor.putString(name + "_" + i, topics[i]);
	    }
	    // commit writes synchronously and returns whether the write succeeded. That result is
	    // passed back through saveTopics.
	    return mEditor.commit();
	}	
	/**
	 * Same layout as the String overload but with int entries. It is reached only with the topic
	 * type names.
	 */
	private static boolean saveArray(Context context, int[] topics, String name)
	{
	    SharedPreferences.Editor mEditor = context.getSharedPreferences(name,
	            Context.MODE_PRIVATE).edit();
	    int length = topics.length;
	    mEditor.putInt(name + "_size", length);
	    for (int i = 0; i < length; i++)
	    {
	        mEditor.remove(name + "_" + i);
	        mEditor.putInt(name + "_" + i, topics[i]);
	    }
	    return mEditor.commit();
	}
	
	private static String[] loadArray(Context context,String name)
	{
	    SharedPreferences mSharedPreferences = context.getSharedPreferences(name,
	                Context.MODE_PRIVATE);
	    // A missing size entry gives 0, so an array never saved loads as an empty array rather
	    // than null.
	    int size = mSharedPreferences.getInt(name + "_size", 0);
	    String[] topics = new String[size];
	    for (int i = 0; i < size; i++)
	    {
	        // An index with no stored entry yields null in the result.
	        topics[i] = mSharedPreferences.getString(name + "_" + i, null);
	    }
	    return topics;
	}
	
	private static int[] loadTopicType(Context context,String name)
	{
	    SharedPreferences mSharedPreferences = context.getSharedPreferences(name,
	                Context.MODE_PRIVATE);
	    // An unsaved type array likewise loads as a zero-length array.
	    int size = mSharedPreferences.getInt(name + "_size", 0);
	    int[] topicTypes = new int[size];
	    for (int i = 0; i < size; i++)
	    {
	        // A missing entry reads as -1, which cannot be told apart from a stored -1.
	        topicTypes[i] = mSharedPreferences.getInt(name + "_" + i, -1);
	    }
	    return topicTypes;
	}
	
	/**
	 * The constant is passed as both the first argument and the key.
	 */
	private static final String QBOOK_THEME_KEY = "qbook_theme_key";
	public static void setQbookTheme(int themeMode)
	{
	    SharedPreferencesUtil.WriteSharedPreferencesInt(QBOOK_THEME_KEY, QBOOK_THEME_KEY, themeMode);
	}
	
	public static void setScreenBri(float screenSun)
	{
		// The brightness is stored as a float under a pair that repeats one name.
		SharedPreferencesUtil.WriteSharedPreferencesFloat("read_screen_bri", "read_screen_bri", screenSun);
	}
	private static final String QBOOK_SUN_MODE_KEY = "qbook_sun_mode_key";
	public static void setSunMode(boolean qbookSunMode)
	{
		// getSunMode reads the same constant pair through the ...BooleanTrue reader.
		SharedPreferencesUtil.WriteSharedPreferences(QBOOK_SUN_MODE_KEY, QBOOK_SUN_MODE_KEY, qbookSunMode);
	}
	
	public static boolean getSunMode()
	{
		return SharedPreferencesUtil.ReadSharedPreferencesBooleanTrue(QBOOK_SUN_MODE_KEY,QBOOK_SUN_MODE_KEY );
	}
	public static boolean getMoonMode(){
		
		// Reads the "is_moon" pair, which is separate from the sun-mode pair, so the two flags are
		// not derived from each other.
		return SharedPreferencesUtil.ReadSharedPreferencesBoolean("is_moon", "is_moon");
	}
	
	public static void setTextSize(long textSize)
	{
		// The text size is stored as a long, not an int or float.
		SharedPreferencesUtil.WriteSharedPreferencesLong("read_txt_size", "read_txt_size", textSize);
	}

	public static boolean getChannelEnable(int channelId) {
		// Channel 6 uses the two-argument reader, while every other id uses the ...BooleanTrue
		// reader. Example: with nothing stored, getChannelEnable(6) and getChannelEnable(3) go
		// through different readers. After setChannelEnable(3, false), channel 3 reads false.
		if (6 == channelId) {
			// 频道6默认关闭
			return SharedPreferencesUtil.ReadSharedPreferencesBoolean("channel_status", ""+channelId);
		} else {
			return SharedPreferencesUtil.ReadSharedPreferencesBooleanTrue("channel_status", ""+channelId);
		}
	}

	public static void setChannelEnable(int channelId, boolean enable) {
		// The key is the decimal form of the id under "channel_status", the same key
		// getChannelEnable builds.
		SharedPreferencesUtil.WriteSharedPreferences("channel_status", ""+channelId, enable);
	}
	
	public static void registerChannelStatusListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		// Registers on "channel_status", the group setChannelEnable writes to. To stop
		// notifications, pass the same listener instance to unregisterChannelStatusListener.
		SharedPreferencesUtil.registerListener("channel_status", listener);
	}
	
	public static void unregisterChannelStatusListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		SharedPreferencesUtil.unregisterListener("channel_status", listener);
	}
        
    /**
     * 获取动漫在线观看清晰度
     * @return
     */
    public static int getAnimeWatchQuality() 
    {
    	// The watch and download qualities share "app_settings", each with its own key. Both pass
    	// 2 as the default.
    	return SharedPreferencesUtil.ReadSharedPreferencesInt("app_settings", "anime_watch_quality", 2);
    }
    
    /**
     * 设置动漫在线观看清晰度
     */
    public static void setAnimeWatchQuality(int quality) 
    {
    	SharedPreferencesUtil.WriteSharedPreferencesInt("app_settings", "anime_watch_quality", quality);
    }
        
    /**
     * 获取动漫下载清晰度
     * @return
     */
    public static int getAnimeDownloadQuality() 
    {
    	// Reads independently of the watch quality, so the two can differ.
    	return SharedPreferencesUtil.ReadSharedPreferencesInt("app_settings", "anime_download_quality", 2);
    }
        
    /**
     * 设置动漫下载清晰度
     */
    public static void setAnimeDownloadQuality(int quality) 
    {
    	SharedPreferencesUtil.WriteSharedPreferencesInt("app_settings", "anime_download_quality", quality);
    }
    
    /**获取注册验证的时间值*/
    public static long getRegisterVerifyTime() 
    {
        // Passes 0L as the default, so an unset verify time reads as 0.
        return SharedPreferencesUtil.ReadSharedPreferencesLong("app_settings", "verify_time", 0L);
    }
    
    /**设置注册验证的时间值*/
    public static void setRegisterVerifyTime(long time) 
    {    	
    	SharedPreferencesUtil.WriteSharedPreferencesLong("app_settings", "verify_time", time);
    }
    
    public static void setCheckinDesc(String checkinDesc)
    {
        // The check-in description and date are separate string pairs, so updating one leaves the
        // other as it was.
        SharedPreferencesUtil.WriteSharedPreferences("checkin_desc", "checkin_desc", checkinDesc);
    }
    
    public static String getCheckinDesc()
    {
        return SharedPreferencesUtil.ReadSharedPreferencesString("checkin_desc", "checkin_desc");
    }
    
    public static void setCheckinDate(String date)
    {
        SharedPreferencesUtil.WriteSharedPreferences("checkin_date", "checkin_date", date);
    }
    
    public static String getCheckinDate()
    {
        return SharedPreferencesUtil.ReadSharedPreferencesString("checkin_date", "checkin_date");
    }
    
    public static boolean getAutoMms() {
    	// Reads the "is_auto_sms" pair through the ...BooleanTrue reader, and setAutoMms writes
    	// the same pair.
    	return SharedPreferencesUtil.ReadSharedPreferencesBooleanTrue("is_auto_sms", "is_auto_sms");	
    }
    
    public static void setAutoMms(boolean isAutoMms) {
    	SharedPreferencesUtil.WriteSharedPreferences("is_auto_sms", "is_auto_sms", isAutoMms);
    }
    
    public static boolean getShowPresetInit() {
    	// The default is true, so the preset prompt counts as showable until
    	// setShowPresetInit(false) is stored.
    	return SharedPreferencesUtil.ReadSharedPreferencesBoolean("show_preset_init", "show_preset_init", true);	
    }
    
    public static void setShowPresetInit(boolean b) {
    	SharedPreferencesUtil.WriteSharedPreferences("show_preset_init", "show_preset_init", b);
    }

    public static void setOpusUpdateStatus(String status)
    {
		// The global status and date below use fixed pairs. The ByOpusName variants append the
		// name to the same prefixes.
		SharedPreferencesUtil.WriteSharedPreferences("opus_update_status", "opus_update_status", status);
    }
    
    public static String getOpusUpdateStatus() 
    {
    	return SharedPreferencesUtil.ReadSharedPreferencesString("opus_update_status", "opus_update_status");
    }
    
    public static void setOpusLastUpdateDate(String date)
    {
		SharedPreferencesUtil.WriteSharedPreferences("opus_last_update_date", "opus_last_update_date", date);
    }
    
    
    public static String getOpusLastUpdateDate()
    {
    	return SharedPreferencesUtil.ReadSharedPreferencesString("opus_last_update_date", "opus_last_update_date");
    }

    public static void setOpusUpdateStatusByOpusName(String opusName,String status)
    {
		// The name is appended with no separator and used for both the first argument and the key.
		// Example: opusName "A" gives "opus_update_statusA". A null name gives
		// "opus_update_statusnull" by Java string concatenation.
		SharedPreferencesUtil.WriteSharedPreferences("opus_update_status"+opusName, "opus_update_status"+opusName, status);
    }
    
    public static String getOpusUpdateStatusByOpusName(String opusName) 
    {
    	return SharedPreferencesUtil.ReadSharedPreferencesString("opus_update_status"+opusName, "opus_update_status"+opusName);
    }
    
    public static void setOpusLastUpdateDateByOpusName(String opusName,String date)
    {
		// Same suffix scheme as the status: "B" gives "opus_last_update_dateB" for both arguments.
		SharedPreferencesUtil.WriteSharedPreferences("opus_last_update_date"+opusName, "opus_last_update_date"+opusName, date);
    }
    
    
    public static String getOpusLastUpdateDateByOpusName(String opusName)
    {
    	return SharedPreferencesUtil.ReadSharedPreferencesString("opus_last_update_date"+opusName, "opus_last_update_date"+opusName);
    }
    
    public static boolean getShowHotPic() {
    	// The hot-picture flags use two pairs: "show_hot" read through the ...BooleanTrue reader,
    	// and "clicked_hot_pic" with an explicit default of false.
    	return SharedPreferencesUtil.ReadSharedPreferencesBooleanTrue("show_hot", "show_hot");	
    }
    
    public static void setShowHotPic(boolean isShow) {
    	SharedPreferencesUtil.WriteSharedPreferences("show_hot", "show_hot", isShow);
    }
    
    public static boolean getClickedHotPic() {
    	return SharedPreferencesUtil.ReadSharedPreferencesBoolean("clicked_hot_pic", "clicked_hot_pic", false);	
    }
    
    public static void setClickedHotPic(boolean isClicked) {
    	SharedPreferencesUtil.WriteSharedPreferences("clicked_hot_pic", "clicked_hot_pic", isClicked);
    }
    
    public static boolean getActivityIsExpired() {
    	// The default is true, so an activity counts as expired until false is stored.
    	return SharedPreferencesUtil.ReadSharedPreferencesBoolean("activity_is_expired", "activity_is_expired", true);
    }
    
    public static void setActivityIsExpired(boolean isExpired) {
    	SharedPreferencesUtil.WriteSharedPreferences("activity_is_expired", "activity_is_expired", isExpired);
    }

    /** 新功能提示已停用，固定返回false */
    public static boolean getHaveNewFunc()
    {
    	return false;
    }
    
    /** 新功能提示已停用，不做保存 */
    public static void setHaveNewFunc(boolean isHaveFunc) {
    }
    
    public static boolean getShowTelecomMessageTipsStatus()
    {
        // The default is true, so the tips show until they are turned off.
        return SharedPreferencesUtil.ReadSharedPreferencesBoolean("telecom_pay_message_tips", "telecom_pay_message_tips", true);
    }
    
    public static void setShowTelecomMessageTipsStatus(boolean b)
    {
         SharedPreferencesUtil.WriteSharedPreferences("telecom_pay_message_tips", "telecom_pay_message_tips", b);
    }
    
    public static boolean getVolumnControlStatus()
    {
        // The comic player options below each have their own pair, with explicit defaults: volume
        // control false, show tucao true, left-hand mode false, page number true, vertical screen
        // true, picture mode false.
        return SharedPreferencesUtil.ReadSharedPreferencesBoolean("comic_player_volumn_control_status", "comic_player_volumn_control_status", false);
    }
    
    public static void setVolumnControlStatus(boolean isOpen)
    {
         SharedPreferencesUtil.WriteSharedPreferences("comic_player_volumn_control_status", "comic_player_volumn_control_status", isOpen);
    }
    
    public static boolean getShowTuCaoControlStatus()
    {
        return SharedPreferencesUtil.ReadSharedPreferencesBoolean("comic_player_show_tucao_control_status", "comic_player_show_tucao_control_status", true);
    }
    
    public static void setShowTuCaoControlStatus(boolean isOpen)
    {
         SharedPreferencesUtil.WriteSharedPreferences("comic_player_show_tucao_control_status", "comic_player_show_tucao_control_status", isOpen);
    }
    
    public static boolean getLeftHandModelStatus()
    {
        return SharedPreferencesUtil.ReadSharedPreferencesBoolean("comic_player_left_hand_model_status", "comic_player_left_hand_model_status", false);
    }
    
    public static void setLeftHandModelStatus(boolean isOpen)
    {
         SharedPreferencesUtil.WriteSharedPreferences("comic_player_left_hand_model_status", "comic_player_left_hand_model_status", isOpen);
    }
    
    public static boolean getShowPageNumberInfoStatus()
    {
        return SharedPreferencesUtil.ReadSharedPreferencesBoolean("comic_player_show_page_number_info_status", "comic_player_show_page_number_info_status", true);
    }
    
    public static void setShowPageNumberInfoStatus(boolean isOpen)
    {
         SharedPreferencesUtil.WriteSharedPreferences("comic_player_show_page_number_info_status", "comic_player_show_page_number_info_status", isOpen);
    }
    
    public static boolean getVerticalScreenStatus()
    {
        return SharedPreferencesUtil.ReadSharedPreferencesBoolean("comic_player_vertical_screen_status", "comic_player_vertical_screen_status", true);
    }
    
    public static void setVerticalScreenStatus(boolean isVertical)
    {
         SharedPreferencesUtil.WriteSharedPreferences("comic_player_vertical_screen_status", "comic_player_vertical_screen_status", isVertical);
    }
    
    public static boolean getPictureModelStatus()
    {
        return SharedPreferencesUtil.ReadSharedPreferencesBoolean("comic_player_picture_model_status", "comic_player_picture_model_status", false);
    }
    
    public static void setPictureModelStatus(boolean isPictureModel)
    {
         SharedPreferencesUtil.WriteSharedPreferences("comic_player_picture_model_status", "comic_player_picture_model_status", isPictureModel);
    }
    
    public static boolean getSystemBrightnessForComic()
    {
        // The default is true. getBrightnessValueForComic keeps the manual value in a separate
        // pair.
        return SharedPreferencesUtil.ReadSharedPreferencesBoolean("comic_player_system_brightness", "comic_player_system_brightness", true);
    }
    
    public static void setSystemBrightnessForComic(boolean isUseSystemBrightness)
    {
         SharedPreferencesUtil.WriteSharedPreferences("comic_player_system_brightness", "comic_player_system_brightness", isUseSystemBrightness);
    }
    
    public static int getBrightnessValueForComic()
    {
        // Passes -1 as the default, so an unset brightness reads as -1.
        return SharedPreferencesUtil.ReadSharedPreferencesInt("comic_player_brightness_value", "comic_player_brightness_value", -1);
    }
    
    public static void setBrightnessValueForComic(int brightnessValue)
    {
         SharedPreferencesUtil.WriteSharedPreferencesInt("comic_player_brightness_value", "comic_player_brightness_value", brightnessValue);
    }

    public static float getDanmuTextSize()
    {
        // The danmu size defaults to 2f, and density and speed to 1f. Each is a separate float
        // pair.
        return SharedPreferencesUtil.ReadSharedPreferencesFloat("cartoon_player_danmu_text_size", "cartoon_player_danmu_text_size", 2f);
    }
    
    public static void setDanmuTextSize(float textSize)
    {
         SharedPreferencesUtil.WriteSharedPreferencesFloat("cartoon_player_danmu_text_size", "cartoon_player_danmu_text_size", textSize);
    }

    public static float getDanmuTextDensity()
    {
        return SharedPreferencesUtil.ReadSharedPreferencesFloat("cartoon_player_danmu_text_density", "cartoon_player_danmu_text_density", 1f);
    }

    public static void setDanmuTextDensity(float textDensity)
    {
         SharedPreferencesUtil.WriteSharedPreferencesFloat("cartoon_player_danmu_text_density", "cartoon_player_danmu_text_density", textDensity);
    }

    public static float getDanmuTextSpeed()
    {
        return SharedPreferencesUtil.ReadSharedPreferencesFloat("cartoon_player_danmu_text_speed", "cartoon_player_danmu_text_speed", 1f);
    }

    public static void setDanmuTextSpeed(float textSpeed)
    {
         SharedPreferencesUtil.WriteSharedPreferencesFloat("cartoon_player_danmu_text_speed", "cartoon_player_danmu_text_speed", textSpeed);
    }
    
    public static boolean getIsFirstPlayCartoon()
    {
        // The default is true, so the first play counts as pending until
        // setIsFirstPlayCartoon(false) is stored.
        return SharedPreferencesUtil.ReadSharedPreferencesBoolean("cartoon_first_play", "cartoon_first_play", true);
    }
    
    public static void setIsFirstPlayCartoon(boolean isFirstPlay)
    {
         SharedPreferencesUtil.WriteSharedPreferences("cartoon_first_play", "cartoon_first_play", isFirstPlay);
    }
    
    public static int getCartoonBrightness()
    {
        // Passes 50 as the default brightness. This pair is separate from the comic player
        // brightness pairs.
        return SharedPreferencesUtil.ReadSharedPreferencesInt("cartoon_brightness", "cartoon_brightness", 50);
    }
    
    public static void setCartoonBrightness(int brightness)
    {
         SharedPreferencesUtil.WriteSharedPreferencesInt("cartoon_brightness", "cartoon_brightness", brightness);
    }
    
    
}
