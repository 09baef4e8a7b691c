/*
 * Posts a login request to ParamConfig.loginOnlyFlag and maps the string reply to LoginInfo with
 * the inherited mapper.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.model.bean.login.LoginInfo;
import com.melvenia.common.ParamConfig;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.net.HttpClientHelp;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * LoginDao : 登陆逻辑操作类
 */

public class LoginDao extends BaseDao{
	/**
	 * 登录获取用户信息, mapper读取唯一登陆标识
	 */
	public LoginInfo login(int height, int width, String only_flag)throws
	  ConnectTimeoutException, SocketTimeoutException,
	  ClientProtocolException, IOException, RuntimeException {
		String url = ParamConfig.loginOnlyFlag;
		HttpClientHelp httpClientHelp = new HttpClientHelp(false);
		HashMap<String,String> map = getHeaderMap(getAction(url),true);
		// only_flag travels as a request header, while the body parameters come from
		// ParamConfig.login(height, width).
		map.put("only_flag", only_flag);
		httpClientHelp.setHeaderMap(map);
		httpClientHelp.addParams(ParamConfig.login(height, width));
		String resultValue = httpClientHelp.doPostGzipString(url);
		PrintLog.i("resultValue", "login onlyFlag:"+url+"\\n"+only_flag);
		PrintLog.i("resultValue", "login onlyFlag:"+resultValue);
		// Network errors and parse errors from the Jackson mapper both propagate to the caller, as
		// the throws clause allows.
		return mapper.readValue(resultValue,LoginInfo.class);
	}
	
}
