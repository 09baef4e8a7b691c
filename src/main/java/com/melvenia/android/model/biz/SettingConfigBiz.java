/*
 * Refreshes the server setting configuration into SettingConfigDP when forced, or when
 * SettingConfigDP reports that a new token is needed. Otherwise it answers true without a network
 * call.
 */
package com.melvenia.android.model.biz;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseInfoBean;
import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.bean.fileserver.SettingConfigBean;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.SettingConfigDP;
import com.brinevik.framwork.ResponseBean;

import org.codehaus.jackson.type.TypeReference;

public class SettingConfigBiz {

	private BaseDao baseDao = null;
	
	public SettingConfigBiz(){
		baseDao = new BaseDao();
	}
	
	public boolean getSettingConfig(boolean needReSet){
		boolean result;
		// When no refresh is needed, the stored configuration is taken as valid and true is
		// returned.
		if(needReSet || SettingConfigDP.needGetNewToken()){
			ResponseBean<BaseInfoBean<SettingConfigBean>> dto = getSettingConfig();
			result = dto.isSuccess();
		} else {
			result = true;
		}
		return result;
	}
	
	private ResponseBean<BaseInfoBean<SettingConfigBean>> getSettingConfig() {
		BaseInfoBean<SettingConfigBean> dto;
		ResponseBean bean;
		try {
			String url = ParamConfig.querySettingConfigUrl;
			dto = baseDao.defaultGet(url, new TypeReference<BaseInfoBean<SettingConfigBean>>() {
			});
			// Only a successful reply is stored. A null dto throws NullPointerException here, and
			// the catch turns it into an exception bean.
			if(dto.isSuccess()){
				SettingConfigDP.setConfig(dto.info);
			}
			bean = ResponseBeanFactory.createResponseBean(dto, dto);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}

}
