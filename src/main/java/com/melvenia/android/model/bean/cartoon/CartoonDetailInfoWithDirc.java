/*
 * Bundles a work's catalogue list, inherited from BaseListBean, with its base info, class list and
 * a user id.
 */
package com.melvenia.android.model.bean.cartoon;

import com.melvenia.android.base.bean.BaseListBean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class CartoonDetailInfoWithDirc extends
		BaseListBean<CartoonCatalogueItem> implements Cloneable {

	@JsonProperty("info")
	public CartoonBaseInfo baseInfo;

	@JsonProperty("class_list")
	public ArrayList<CartoonClassSecond> classesName;
	
	public String userId;

	/**
	 * 复制data实体用到的clone方法
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		CartoonDetailInfoWithDirc summary = (CartoonDetailInfoWithDirc) super.clone();
		// baseInfo is cloned separately so the copy can be edited apart from this one; baseInfo
		// must not be null, and classesName is not re-cloned here.
		summary.baseInfo = (CartoonBaseInfo) this.baseInfo.clone();
		return summary;
	}
}
