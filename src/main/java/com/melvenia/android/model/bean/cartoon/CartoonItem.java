/*
 * Holds one comic, animation or picture-book list entry, filled from JSON through Jackson field
 * annotations and a few custom setters. Two setters adjust the incoming values: the 720x404 cover
 * address is completed when it is relative, and "content_flag" is parsed into a CoverPinFlag.
 * updateCoverView then uses the channel id to decide whether that flag object drives the two
 * corner-badge views or both are hidden. The class is Serializable, so it can be passed around as
 * a whole entry.
 */
package com.melvenia.android.model.bean.cartoon;

import android.view.View;
import android.widget.ImageView;

import com.brinevik.android.R;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * @class 漫画/动画/绘本列表条目信息
 */
public class CartoonItem implements Serializable {
	private static final long serialVersionUID = -3500422886268094181L;
	/** 频道id */
	@JsonProperty("chann_id")
	public int channelId = 0;
	/** 漫画id */
	@JsonProperty("opus_id")
	public String opusId = "";
	/** 漫画名称 */
	@JsonProperty("opus_name")
	public String opusName = "";
	/** wap端封面图片 */
	@JsonProperty("opus_url")
	public String opusUrl = "";
	/** 动态cover */
	@JsonProperty("opus_dynamic_url")
	public String opusDynamicUrl = "";
	/** 720x404图片地址 */
	public String opusUrl_recmd = "";
	/** 漫画标签 */
	@JsonProperty("tag_value")
	public String tagValue = "";
	/** 漫画共有多少 人关注 */
	@JsonProperty("opus_attention")
	public int attention = 0;
	/** 共有多少话 */
	@JsonProperty("sum_count")
	public int sumCount = 0;
	//已完结，未完结
	@JsonProperty("status_value")
	public String statusValue = "";
	/**针对保存列表 是否可以管理 */
	public boolean isCanCheck = false;
	/**填加到保存列表， 是否是选中状态*/
	public boolean isChecked = false;
	/**opus 是否可用，服务端返回1为可用*/
	@JsonProperty("opus_status")
	private int opusStatus = 1;
	/** 漫画 星级 */
	@JsonProperty("opus_star")
	public int opusStar = 0;
	/** 漫画 价格 */
	@JsonProperty("opus_price")
	public String opusPrice = "";
	/** 漫画wap链接 */
	public String opusWapUrl = "";
	/** 最新一话名称 */
	@JsonProperty("last_content_name")
	public String lastContentName = "";
	/** 描述 */
	@JsonProperty("opus_desc")
	public String opusDes = "";
	//备注
	@JsonProperty("opus_remark")
	public String opusRemark = "";
	@JsonProperty("ebook_url")
	public String ebook_url="";
	@JsonProperty("pkg_name")
	public String pkg_name="";
	//游戏接口 pkg_id
	@JsonProperty("pkg_id")
	public String p_id;
	
	/** 连续剧连载情况 */
	@JsonProperty("tvserisseristype")
	public String tvSerisserisType;
	
	/** 封面角标标记 */
	public CoverPinFlag coverPinFlag = CoverPinFlag.DEFAULT;

	/**
	 * True only when the server sent exactly 1; because the field starts at 1, an entry whose JSON
	 * lacks "opus_status" also counts as available.
	 */
	public boolean opusStatus(){
		return opusStatus == 1;
	}
	
	/**
	 * Jackson routes "opus_url_720404" here instead of a field. Any occurrence of "http" in the
	 * string, not only a prefix, counts as a full address; anything else gets a fixed base address
	 * prepended.
	 */
	@JsonSetter("opus_url_720404")
	public void setRecmdOpusUrl(String url){
		// 相对地址时补全为完整地址
		if ( -1 == url.indexOf("http")) {
			this.opusUrl_recmd = "http://wap.dm.10086.cn/ClientAndroid/"+url;
		}else {
			this.opusUrl_recmd = url;
		}
	}
	
	/**
	 * 获取更新提示语
	 * @return
	 */
	public String getUpdateText(){
		return lastContentName;
		
	}
	
	/**
	 * 获取封面更新提示语
	 * @return
	 */
	public String getCoverUpdateText(){
		// Prefers the serial-status text and falls back to the latest episode name when that text
		// is null or empty.
		String update = tvSerisserisType;
		if (null == update || update.length() == 0){
			update = lastContentName;
		}
		return update;
	}
	
	/**根据频道ID获取类型图标 */
	public int getOpusTypeIcon(int channelId){
		int icon_id = R.mipmap.ic_36_manhua_line;
		switch(channelId){
		case 2: icon_id = R.mipmap.ic_36_manhua_line;
			break;
		case 4: icon_id = R.mipmap.ic_36_donghua_line;
			break;
		case 7: icon_id = R.mipmap.ic_36_huiben_line;
			break;
		}
		return icon_id;
	}

	/**
	 * 封面标签Flag
	 * @param contentFlag
	 */
	@JsonSetter("content_flag")
	public void setContentFlag(String contentFlag) {
		// A non-null string such as "0010" becomes flag value 2, which reads as free. A malformed
		// string does not reach the catch here, because CoverPinFlag's constructor catches its own
		// parse error and keeps value 0.
		if (null != contentFlag) {
			try {
				coverPinFlag = CoverPinFlag.parseString(contentFlag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			coverPinFlag = CoverPinFlag.DEFAULT;
		}
	}
	
	/**
	 * Hands both views to coverPinFlag only for channels 2 and 4; every other channel hides them
	 * here directly.
	 */
	public void updateCoverView(ImageView left, ImageView right) {
		// 仅漫画(2)、动画(4)频道显示封面角标
		if (2 == channelId 
				|| 4 == channelId) {
			coverPinFlag.updateCoverView(left, right);
		}else {
			left.setVisibility(View.GONE);
			right.setVisibility(View.GONE);
		}
		return;
	}
}
