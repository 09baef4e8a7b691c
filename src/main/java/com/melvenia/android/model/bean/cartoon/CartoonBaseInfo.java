/*
 * Maps a work's detail JSON, through Jackson annotations, onto public fields for name, urls,
 * author, description, share texts, counters, subscription and order state, pricing and display
 * mode. Integer flags sent as 0 or 1 are kept raw and read through boolean helpers that treat only
 * 1 as true. A few values arrive only through annotated setters: is_favor, is_whole_ordered and
 * content_flag, the last converted into a CoverPinFlag. clone gives a shallow copy.
 */
package com.melvenia.android.model.bean.cartoon;

import com.melvenia.common.enums.DirectoryOrderEnum;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class CartoonBaseInfo implements Cloneable {
	// opus名称
	@JsonProperty("opus_name")
	public String opusName = "";
	@JsonProperty("tag_value")
	public String tagValue = "";
	@JsonProperty("opus_url")
	public String opusUrl = "";
	@JsonProperty("wap_url")
	public String opusWapUrl = "";
	// 作品最后一话名称
	@JsonProperty("last_content_name")
	public String lastContentName = "";
	// 分享文本
	@JsonProperty("share_text")
	public String shareText = "";
	@JsonProperty("ebook_url")
	public String ebookUrl; // 书籍URL地址
	// 作者
	@JsonProperty("author_name")
	public String authorName = "";
	// 分享文字内容带网址
	@JsonProperty("weibo_share")
	public String weiboShareTextWithUrl = "";
	@JsonProperty("mes_share")
	public String smsShareTextWithUrl = "";
	// 作品简介
	@JsonProperty("opus_desc")
	public String opusDesc = "";
	// 连载时间
	@JsonProperty("opus_notice")
	public String opusNotice = "";
	@JsonProperty("attention")
	public int attention = 0;// 关注度

	@JsonProperty("flowers")
	public int flowerNum = 0; // 鲜花数
	@JsonProperty("eggs")
	public int eggNum = 0; // 鸡蛋数
	/**
	 * Filled by setIsFavorValue from the is_favor key; Jackson skips the field itself.
	 */
	@JsonIgnore
	public int isFavorValue = 0;// 是否收藏 0 否 1 是

	@JsonIgnore
	public boolean isFavor() {
		return (isFavorValue == 1);
	}

	@JsonProperty("is_favor")
	public void setIsFavorValue(int isFavor) {
		isFavorValue = isFavor;
	}

	@JsonProperty("favor")
	public int favorNum = 0; // 收藏数
	@JsonProperty("tvserisseristype")
	public String tvSerisserisType; // 连载状态
	/**
	 * Unlike is_favor, this flag binds directly to its field; isSubscribe treats only 1 as
	 * subscribed.
	 */
	@JsonProperty("is_subscribe")
	public int isSubscribeValue = 0;// 是否订阅 0 否 1 是

	public boolean isSubscribe() {
		return (isSubscribeValue == 1);
	}

	@JsonProperty("subscribe")
	public int subscribeNum = 0; // 订阅数

	@JsonProperty("share")
	public int shareNum = 0;// 分享数

	@JsonProperty("comment_num")
	public int commentNum = 0;// 评论数

	@JsonProperty("sum_count")
	public int sum_count = 0;// 总话数

	@JsonProperty("status_values")
	public String status_value = "";// 作品状态

	@JsonProperty("status")
	public int status = -1;// 作品状态

	@JsonProperty("cp_name")
	public String cpName = "";// CP名称

	@JsonProperty("is_flower")
	public int is_flower = 0; // 是否支持送花 0：否 1：是
	@JsonIgnore
	public boolean isFlower() {
		return is_flower == 1;
	}

	@JsonProperty("is_egg")
	public int is_egg = 0; // 是否支持送鸡蛋 0：否 1：是
	@JsonIgnore
	public boolean isEgg() {
		return is_egg == 1;
	}
	@JsonProperty("view_type")
	public int viewType = -1;// 阅读展示形式 -1：android默认 0：充值阅读 1：相对路径调起阅读插件
								// 2：绝对路径调起阅读插件 3：协议头调起阅读插件 4：网页阅读 5：下载阅读

	@JsonProperty("menu_type")
	public String layoutType = "1";// 目录布局 1：原有布局 2：从第一话从新到远 3：最新话从新到远

	@JsonProperty("is_support_whole_order")
	public int supportWholeOrder = 0;// 是否支持全本订购 0 否 1 支持
	@JsonIgnore
	public boolean isSupportWholeOrder() {
		return supportWholeOrder == 1;
	}
	/**
	 * Set only through setWholeOrdered, from the JSON key is_whole_ordered.
	 */
	@JsonIgnore
	public int wholeOrdered = 0;// 是否已经全本订 0 否 1 是

	@JsonIgnore
	public boolean isWholeOrdered() {
		return wholeOrdered == 1;
	}

	@JsonProperty("is_whole_ordered")
	public void setWholeOrdered(int ordered) {
		wholeOrdered = ordered;
	}

	@JsonProperty("whole_order_id")
	public String wholeOrderId = "0";//全本包月订购id

	@JsonProperty("product_price_desc")
	public String productPriceDesc = "";// 全本包月订购需要话费（单位：元）

	@JsonProperty("hw_content_id")
	public String hw_content = "";// 作品内容ID for华为:

	@JsonProperty("update_time")
	public String update_time = "";// 更新时间

	@JsonProperty("mm_tip_content")
	public String mm_tips;// 炫酷版漫画提示语
	@JsonProperty("is_mm_opus")
	public int is_mm_opus = 0;// 0：文字版漫画，1：炫酷版漫画
	/**
	 * Local-only sort direction that starts ascending.
	 */
	@JsonIgnore
	public DirectoryOrderEnum orderEnum = DirectoryOrderEnum.ASC;// 作品是否正序倒序
	@JsonProperty("is_foreign")
	public int is_foreign; // 是否为外链作品 0:关闭 1:外链
	@JsonProperty("foreign_tip")
	public String foreign_tip; // 外链作品文字提示语
	@JsonIgnore
	public boolean isForeign() {
		return is_foreign == 1;
	}
	@JsonProperty("isPoint")
	public String isSupportManbiOrder = "0";// 是否支持阅点订购,1:支持 0:不支持

	@JsonProperty("product_money")
	public String product_money = "";        //作品按点计费—阅点订购时的所需阅点数

	@JsonProperty("whole_product_price")
	public String wholeProductPrice = "";   //   全本订购所需阅点数

	@JsonProperty("whole_product_discount")
	public String wholeProductDiscount = "";//   全本订购所需现金

	/**
	 * Converts the raw content_flag string through CoverPinFlag.parseString; coverPinFlag stays
	 * DEFAULT until this runs.
	 */
	@JsonSetter("content_flag")
	public void setContentFlag(String contentFlag) {
		coverPinFlag = CoverPinFlag.parseString(contentFlag);
	}

	@JsonIgnore
	public CoverPinFlag coverPinFlag = CoverPinFlag.DEFAULT; // 封面右上角标志

	/**
	 * 复制data实体用到的clone方法
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies field values, so any object a field refers to is shared with the
		// copy; strings and numbers need no deeper copy.
		return (CartoonBaseInfo)super.clone();
	}

	/**
	 * Prefers the serial-state text and falls back to the last episode name when it is null or
	 * empty, e.g. an empty tvserisseristype with last_content_name Ep 12 gives Ep 12.
	 */
	public String getUpdateText() {
		String text = tvSerisserisType;
		if(text == null || text.length() == 0) {
			text = lastContentName;
		}
		return text;
	}
	
	@JsonIgnore
	public boolean isMMOpus() {
		return (is_mm_opus == 1);
	}
}
