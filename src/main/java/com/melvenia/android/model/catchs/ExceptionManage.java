/*
 * Turns an exception from a network call into a ResponseBean that carries a user-facing message
 * and an error code. The no-network check runs first, so without a connection every exception maps
 * to NONE_NET whatever its type. With a connection, the five listed connection and socket
 * exception types map to FAIL_NET, and anything else gets a generic message with code 0. Each case
 * except no network and NetworkOnMainThreadException is reported to BaseStaticstics with a record
 * code.
 */
package com.melvenia.android.model.catchs;

import android.os.Build;
import android.os.NetworkOnMainThreadException;
import android.util.Log;

import com.melvenia.android.staticstics.BaseStaticstics;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.net.NetworkUtils;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.framwork.ResponseBean;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class ExceptionManage{
	public static final int OTHER_EXCEPTION =0;//其他异常，包括已查出和未查出
	public static final String NONE_NET_INFO="网络还没连接呢，请检查网络~";//没有网络
	public static final int NONE_NET = 1;//没有网络
	public static final String FAIL_NET_INFO="咦，网络好像不给力，请稍后重试~";//失败的网络原因
	public static final int FAIL_NET = 2;//失败的网络
	public static final String NO_SIM_INFO="请插入sim卡";//亮屏后没有插入sim
	public static final int NO_SIM = 3;//亮屏后没有插入sim
	
	/**
	 * 获取异常错误码（错误代码 ，弹出消息）
	 * @param e
	 * @return ResponseBean<Object>
	 */
	public static ResponseBean getResponseBean(Exception e){
		PrintLog.i("resultValue",Log.getStackTraceString(e));
		String msg=null;
		boolean isRecord=true;//是否记录
		String recordCode="";//记录错误码
		// Stays 0, which equals OTHER_EXCEPTION, for the generic branch.
		int errorCode =0; 
		try{
			if(!NetworkUtils.isNetworkAvailable()){//没有网络
				msg=NONE_NET_INFO;
				errorCode = NONE_NET;
				isRecord=false;
			}else if(e instanceof HttpHostConnectException){//网络请求失败
				msg=FAIL_NET_INFO;
				errorCode = FAIL_NET;
				recordCode="1";
			}else if(e instanceof ConnectTimeoutException){//网络请求失败
				msg=FAIL_NET_INFO;
				errorCode = FAIL_NET;
				recordCode="1";
			}else if(e instanceof SocketTimeoutException){
				msg=FAIL_NET_INFO;
				errorCode = FAIL_NET;
				recordCode="1";
			}else if(e instanceof ClientProtocolException){
				msg=FAIL_NET_INFO;
				errorCode = FAIL_NET;
				recordCode="1";
			}else if(e instanceof SocketException){
				msg=FAIL_NET_INFO;
				errorCode = FAIL_NET;
				recordCode="1";
			}else{
				//主线程访问网络的异常不做记录
				if(Build.VERSION.SDK_INT>=11&&e instanceof NetworkOnMainThreadException){
					isRecord=false;
				}
				msg =  "[202]关键时刻掉链子了，程序猿正在努力修补中！";
				recordCode="2";
			}
			// The record code is "1" for the network-failure types and "2" for all others.
			if(isRecord){
				//统计异常情况下的数据 
				//当前视图的信息
				BaseStaticstics.getInstance().serviceMonitorEvent(HdmManager.getCurrentActivityContext(), recordCode);
			}
		}catch (Exception ex) {
			// Keeps any errorCode already set. For example, a SocketException whose reporting
			// throws still returns FAIL_NET, but with the generic message.
			msg = "[202]关键时刻掉链子了，程序猿正在努力修补中！";
		}
		
		// The first constructor argument is always 1 and the data is null; only the message and
		// errorCode vary.
		ResponseBean dto=new ResponseBean<Object>(1,msg,null);
		dto.errorCode=errorCode;
		return dto;
	}
}
