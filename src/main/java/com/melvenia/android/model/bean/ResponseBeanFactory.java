/*
 * Wraps a parsed BaseBean's resCode and resMsg, plus an optional result, into a ResponseBean. When
 * the bean is null, each bean-taking factory falls back to a response built with code 1.
 */
package com.melvenia.android.model.bean;

import com.melvenia.android.base.bean.BaseBean;
import com.brinevik.framwork.ResponseBean;

public class ResponseBeanFactory {
	
	public static <T> ResponseBean<T> createResponseBean(BaseBean bean, T result) { 
		if (bean != null) {
			return new ResponseBean<T>(bean.resCode, bean.resMsg, result);
		} else {
			return new ResponseBean<T>(1, null);
		}
	}
	
	public static <T> ResponseBean<T> createResponseBean(BaseBean bean, T result, boolean isCache) {
		ResponseBean<T> resultBean = null;
		// With isCache the null-bean fallback uses the three-argument constructor with an empty
		// message; in both branches isCacheData is then set to the isCache flag.
		if(isCache) {
			if (bean == null) {
				resultBean = new ResponseBean<T>(1, "", null);
			} else {
				resultBean = new ResponseBean<T>(bean.resCode, bean.resMsg, result);
			}
		} else {
			if (bean != null) {
				resultBean =  new ResponseBean<T>(bean.resCode, bean.resMsg, result);
			} else {
				resultBean = new ResponseBean<T>(1, null);
			}
		}
		resultBean.isCacheData = isCache;
		return resultBean;
	}
	
	public static <T> ResponseBean<T> createResponseBean(BaseBean bean) { 
		if (bean != null) {
			return new ResponseBean<T>(bean.resCode, bean.resMsg, null);
		} else {
			return new ResponseBean<T>(1, null);
		}
	}

	/**
	 * Starts from code 1, an empty message and a null result, and overwrites all three only when
	 * bean is present, so a null bean also drops the given result.
	 */
	public static <T> ResponseBean<T> getResponseBean(BaseBean bean, T result) {
		ResponseBean<T> resultBean = new ResponseBean<T>(1, "", null);
		if(bean!=null) {
			resultBean.isSuccess = bean.resCode;
			resultBean.message = bean.resMsg;
			resultBean.result = result;
		}
		return resultBean;
	}
	/**
	 * Always builds code 1 with msg and result; when isEquel is true, isSuccess is switched to 0
	 * and the message is kept.
	 */
	public static <T> ResponseBean<T> createCaiYinResponse(boolean isEquel, String msg, T result) {
		ResponseBean<T> bean = new ResponseBean<T>(1, msg, result);
		if(isEquel) {
			bean.isSuccess = 0;
			bean.message = msg;
		}
		return bean;
	}
}
