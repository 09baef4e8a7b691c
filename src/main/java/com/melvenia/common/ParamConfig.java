/*
 * Builds the request addresses and form bodies that the Android client sends to its portal and
 * push servers. Static fields hold ready-made endpoint URLs computed once at class load through
 * getUrl or getPushUrl. Static methods return one of three things: a full GET URL with query pairs
 * appended, an ArrayList of NameValuePair for a POST body, or a key=value string joined by '##'.
 * Addresses come in two shapes: getUrl gives PORTAL + "ClientAndroid/" + action + ".hisun", while
 * the older form appends "?action=" + name to the url field. Many builders write their action name
 * into the static action field and read it back at once, and several pick a different endpoint or
 * body when the channel id equals the QBOOK channel.
 */
package com.melvenia.common;

import android.text.TextUtils;

import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.SettingConfig;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.encrypt.AESUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Has no instance state; every member is static. A caller pairs one endpoint (a field or a URL
 * builder) with the matching body builder, for example getAddCltUrl(chann_id) with
 * addClt(chann_id, opus_id). Both of those test the same chann_id against the QBOOK id, so the
 * endpoint and the shape of the body always agree when they get the same channel.
 */
public class ParamConfig {
    /** 门户地址；设置 mss.portal.host 可指向别的服务器 */
    public static final String PORTAL = System.getProperty("mss.portal.host", "http://wap.portal.example/");
    //常量
    private static String url = PORTAL + "ClientAndroid/android.action";

    /**
     * Scratch slot for the action name. Builders assign it and hand it to getUrl on the next
     * statement, so it carries nothing from one call to the next and only shows the name the last
     * such builder wrote. The url field just above is the older android.action entry point that
     * the "?action=" builders extend. Static initializers run in declaration order, so PORTAL and
     * url are already set when the getUrl calls in the field initializers below run.
     */
    private static String action = "";

    /** url constant. */
    public static final String queryShareInfoUrl = getUrl("query_share_info");
    /**
     * Resolved once during class initialization, for example PORTAL +
     * "ClientAndroid/local_opus_upd.hisun". PORTAL reads the mss.portal.host system property only
     * at class load, so setting that property later changes neither this field nor any other
     * address built here, because getUrl reads PORTAL and not the property.
     */
    public static final String updLocalUrl = getUrl("local_opus_upd");

    // 资源索引库
    public static final String updContentIndexUrl = getUrl("update_client_data");

    // 活动列表
    public static final String getActiveListUrl = getUrl("query_active_list");

    // 活动提示框信息
    public static final String getActiveBeanUrl = getUrl("login_prompt_box");

    // 判断内容是否已订购
    public static String getContentOrderUrl = getUrl("query_content_id_isorder");
    
    // 推送统计
    public static final String submitPushCountUrl = getPushUrl("push_count_submit");
    
    
    // 上报推送状态
    public static final String pushStatusUrl = getPushUrl("push_status_submit");
    /************ 轻小说接口 begin *****************/
    public static String getFavoriteBannerList = getUrl("query_subscribe_banner_list");
    // 轻小说添加收藏
    public static final String addQbookCltUrl = getUrl("qxs_favor_submit");
    // 轻小说删除收藏
    public static final String deleteQbookCltUrl = getUrl("cancel_qxs_favor");
    // 轻小说添加订阅
    public static  String addQbookSubscribeUrl = getUrl("qxs_subscribe_submit");
    // 轻小说删除订阅
    public static  String deleteQbookSubscribeUrl = getUrl("cancel_qxs_subscribe");
    // 轻小说根据收藏id集合批量删除
    public static  String deleteQbookCltByCltIdsUrl = getUrl("cancel_qxs_favors");
    // 轻小说根据订阅id集合批量删除
    public static  String deleteQbookSubscribeBySubscribeIdUrl = getUrl("cancel_qxs_subscriptions");
    // 轻小说添加书签
    public static  String addQbookMarkUrl = getUrl("qxs_mark_submit");
    // 轻小说根据书签id集合批量删除
    public static  String deleteQbookMarksByIdsUrl = getUrl("cancel_qxs_marks");
    //获取用户轻小说账号与包月平台账号对应关系
    public static  String getQbookUserOrderInfoUrl = getUrl("auth_qxs_order_relation");
    /************ 轻小说接口 end *****************/
    // 添加收藏
    public static final String addCltUrl = getUrl("favor_submit");
    // 删除收藏
    public static final String deleteCltUrl = getUrl("cancel_opus_favor");
    // 根据收藏id删除
    public static  String deleteCltByCltIdUrl = getUrl("concel_favo");
    
    
    // 根据收藏id集合批量删除
    public static  String deleteCltByCltIdsUrl = getUrl("cancel_favors");
    // 根据书签id集合批量删除
    public static  String deleteCltByBookmarkIdsUrl = getUrl("cancel_marks");
    
    
    // 添加订阅
    public static  String addSubscribeUrl = getUrl("subscribe_submit");
    // 根据订阅id集合批量删除
    public static  String deleteSubscribeSubscriptionIdsUrl = getUrl("cancel_subscriptions");
    // 查询包月订阅状态
    public static  String querySubscriptionStatusUrl = getUrl("query_my_package_bag");

    // 删除订阅
    public static  String deleteSubscribeUrl = getUrl("cancel_opus_subscribe");
    // 根据订阅id删除
    public static  String deleteSubscribeBySubscribeIdUrl = getUrl("cancel_subscribe");
    // 添加书签
    public static  String addMarkUrl = getUrl("add_mark");
    // 删除书签
    public static  String deleteMarkUrl = getUrl("concel_mark");
    //获得积分比例
    public static  String getIntegrationRateUrl = getUrl("query_jifen_exchange_strategy");
    //提交积分
    public static String submitIntegrationUrl = getUrl("jifen_submit");
    //获取红包信息
    public static String getHongbaoDetailUrl = getUrl("query_hongbao_detail");
    // 添加专题评论URL
    public final static String addSubjectCommentUrl = getUrl("feature_comment_submit");
    // 提交评论
    public final static String addCommandUrl = getUrl("comment_submit");
    // 添加彩蛋
    private static String addEggUrl = getUrl("egg_submit");
    /**
     * Private, so it is reached only through getEggUrl. That method returns this address when
     * chann_id is the QBOOK id and addEggUrl for every other channel, to match the body that
     * addEgg(int, String) builds for the same channel.
     */
    private static String addQbookEggUrl = getUrl("qxs_egg_submit");
    // 添加鲜花
    private static String addFlowerUrl = getUrl("flower_submit");
    /**
     * Private counterpart reached through getFlowerUrl. That method picks it for the QBOOK
     * channel, so that it pairs with the opus_id-only body that addFlower(int, String) returns for
     * that channel.
     */
    private static String addQbookFlowerUrl = getUrl("qxs_flower_submit");


    //获取登录接口
    public static String loginUrl = getUrl("user_login");
    /**
     * Each login route posts to its own action. The bodies come from the login and loginByPbs
     * overloads further down, and all of them begin with the screen height and width pairs.
     */
    public static String loginByUserName = getUrl("user_login_from_huawei");
    public static String loginByPbs = getUrl("user_login_from_pbs");
    public static String loginOnlyFlag = getUrl("auto_login_by_only_flag");
    /**
     * Built from the url field rather than getUrl, so it reads PORTAL +
     * "ClientAndroid/android.action?action=auto_login_by_only_flag". That is a different address
     * from loginOnlyFlag just above, which names the same action in the .hisun form.
     */
    public static String getLoginByOnlyFlagUrl = url + "?action=auto_login_by_only_flag";
    //快速注册
    public static String loginQuickRegisterUrl = getUrl("register_quick");

    //获取登录、重置密码、注册手机验证码（短信）
    public static String getCAPTCHAUrl = getUrl("new_send_message_to_get_vertification_code");
    //检查登录、重置密码、注册手机验证码（短信）
    public static String checkCAPTCHAUrl = getUrl("new_check_vertification_code_and_send_password");
    //修改密码
    public static String changePasswordUrl = getUrl("change_password");
    //绑定手机
    public static String bindingMobileUrl = getUrl("binding_mobile");
    //解除绑定手机号码
    public static String unBindingMobileUrl = getUrl("unbinding_mobile");
    //获取匿名用户ID
    public static String getAnonymousIdUrl = getUrl("query_anonymous_id");
    //重置密码
    public static final String resetPasswordUrl = getUrl("forget_password");
    //注册
    public static String registerUrl = getUrl("register_user");
    //通过注册邮箱
    public static final String registerEmailUrl = getUrl("register_mail");
    //重置密码邮箱
    public static final String resetEmailPasswordUrl = getUrl("mail_forget_password");
    //获取图形验证码
    public static final String imageVerificationUrl = getUrl("get_picture_vertification_code");
    //重发激活邮件
    public static final String sendActivationEmailUrl = getUrl("send_activation_email");

    //个人信息修改接口
    public static String updateUserInfoUrl = getUrl("user_updateInfo");
    //添加下载信息上报接口
    public static String addDownloadInfoUrl = url + "?action=down_load_submit";
    //修改下载信息上报接口
    public static String updateDownloadInfoUrl = url + "?action=down_load_update";
    //按作品删除下载信息上报接口
    public static String deleteDownloadedByOpusIdUrl = url + "?action=delete_downLoaded_opus";
    //按内容删除下载信息上报接口
    public static String deleteDownloadedByContentIdUrl = url + "?action=downloaded_cont_del";
    //获取添加浏览历史接口
    public static String getAddBrowsingHistoryUrl = url + "?action=update_recentWatch";
    //删除评论接口
    public static String deleteCommentUrl = url + "?action=cancel_comment";
    //提交评论接口
    public static String getSubmitCommentUrl = url + "?action=comment_submit";
    //提交星级接口
    public static String getSubmitStarUrl = url + "?action=star_submit";
    //获取热词
    public static String getHotKey = getUrl("search_hotKey_new");
    //获取远程同步内容接口
    public static String getSynchronizationFromRemoteUrl = url + "?action=query_downLoad_list";

    //获取用户订购信息
    public static String getUserOrderInfoUrl = getUrl("new_auth_order_relation");
    //订购产品
    public static String subscribeProductUrl = getUrl("subscribe_product");
    //退订产品
    public static String unSubscribeProductUrl = getUrl("unSubscribe_product");
    //上传推送设置
    public static String updateMessageSettingUrl = getUrl("push_setting_submit");
    //获取推送消息设置列表
    public static String getMessageSettingList = getUrl("query_push_setting");
    //获取系统消息开始和结束勿扰时间点接口
    public static String getNoticeTimeUrl = getUrl("query_notify_time");
    //获取首页广告接口
    public static String getHomeAD = getUrl("query_picture_show_time");

    //获取客户端更新信息接口
    public static String getUpdateInfo = getUrl("query_client");

    // 反馈上报
    public static String feedBackSubmit = getUrl("feedback_submit");
    
    // 分享上报
    public final static String shareSubmitUrl = getUrl("share_submit");
    
    // 魔翻
    public final static String sendMagicUrl = getUrl("send_magic");
    // 彩漫预览
    public final static String getColoredComicPreviewUrl = getUrl("query_caiman_preview");
    // 彩漫发送
    public final static String sendColoredComicUrl = getUrl("send_caiman");
    // 彩漫预发送
    public final static String preSendColoredComicUrl = getUrl("pre_send_caiman");
    // 配图
    public final static String getPictureShowTabItemUrl = getUrl("query_tourmap_list");
  
    // 记录客户端下载历史
    public static String addDownloadHistoryUrl = getUrl("soft_download_submit");
    
    //签到
    public static String checkinSubmitUrl = getUrl("checkin_submit");
    
    //mb币充值接口
    public static String mbRechargeUrl = getUrl("new_mb_recharge");
    
    /**活动相关接口	start*/
    //活动查询
    public static final String query_activity = getUrl("query_activity");
    //体育专题页面
    public static String query_hostsport_detail = getUrl("query_hotsport_detail");
    //冠军专题页面
    public static String query_champion_activity_detail = getUrl("query_champion_activity_detail");
    // 元旦新春活动详情
 	public static String query_new_year_activity_detail = getUrl("query_new_year_activity_detail");
    //报名活动
    public static String query_activity_has_joined = getUrl("query_activity_has_joined");
    // 元旦新春活动分享上报
    public static String newYearSportShareSubmitUrl = getUrl("query_activity_share_success_submit");
    //冠军专题分享上报
    public static String worldCupSportShareSubmitUrl = getUrl("champion_share_info_submit");
    //体育专题分享观看上报
    public static String hotsportShareSubmitUrl = getUrl("hotsport_share_submit");
    //体育专题分享得流量上报
    public static String hotsportGetflowShareSubmitUrl = getUrl("hotsport_getflow_share_submit");
    //体育专题得流量上报
    public static String hotsportFlowSubmitUrl = getUrl("hotsport_getflow_submit");	
    //体育专题去观看上报
    public static String hotsportViewSubmitUrl = getUrl("hotsport_view_submit");	
    /**活动相关接口	end*/
    
  //*-- 请求获取电信互动加密信息接口-*/
	public static String getTelecomChargeInfoUrl = getUrl("get_ct_sub_info");
	//*-- 根据电信互动验证码获取订购结果-*/
	public static String getTelecomChargeResultUrl = getUrl("get_ct_sub_result");
	
	//*-- 请求获取联通互动加密信息接口-*/
	public static String getUnicomChargeInfoUrl = getUrl("get_cu_sub_info");
	//*-- 根据联通互动加密信息获取订购结果-*/
	public static String getUnicomChargeResultUrl = getUrl("get_cu_sub_result");
	
	//*-- 获取详情页推荐和猜你喜欢首页数据-*/
	public static String opusRecmdAndGuessUrl = getUrl("query_detail_recom_opus_list_2");
	
	/** 是否可以漫墙吐槽 **/
	public static String queryAnonymousTucaoEnable = getUrl("new_query_anonymous_is_can_ridicule");
	
	/** 漫画漫墙吐槽 **/
	public static String submitComicTucao = getUrl("comic_ridicule_submit");
	/**
	 * The comic wall has a submit action and a query action. getSubmitComicTucaoParams and
	 * getQueryComicTucaoParams build their bodies, and both locate the comment by content_id plus
	 * a page number.
	 */
	public static String queryComicTucao = getUrl("query_comic_ridicule_list");
	/** 动画漫墙吐槽 **/
	public static String submitCartoonTucao = getUrl("cartoon_ridicule_submit");
	/**
	 * Query counterpart of submitCartoonTucao. Its body comes from getQueryCartoonTucaoParams,
	 * which selects comments by a begin and end emergence time instead of a page number.
	 */
	public static String queryCartoonTucao = getUrl("query_cartoon_ridicule_list");
	
	/** 彩音分享信息获取 **/
	public static final String getCaiYinShareInfoUrl = getUrl("get_caiyin_share_data");
	
	/** 彩音推荐包信息获取 **/
	public static String getCaiYinRecommendPackageInfoUrl = getUrl("get_recom_package_info");

	/**异常上报图形验证码**/
	public static String getExceptionImageVerificationUrl = getUrl("query_exception_vcode");
	/**  查询是否有新任务  **/
	public static final String queryTaskHaveNew = getUrl("query_my_task_is_new");
	/**  获取全部的地址 **/
	public static final String queryMyAddr = getUrl("query_user_address");
	
	/** 地址提交 **/
	public static final String submitMyAddr = getUrl("add_address_submit");
	/** 删除地址提交 **/
	public static final String delMyAddr = getUrl("del_address_submit");
	
	/** 我的中奖信息   **/
	public static final String queryMyAwards = getUrl("query_my_prize_list");
	
	/**设置信息**/
	public static final String querySettingConfigUrl = getUrl("query_setting_config");
	
	/**我正在观看接口**/
	public static final String queryWatchOpusInfo = getUrl("query_watch_opus_info");
	
	// 鉴权接口
	public static final String opusAuth = getUrl("opus_auth");
	
	public static final String addPurchaseForAdPlay = getUrl("");

    /**
     * Plain string concatenation with no encoding or checks. getUrl("query_feature_list") gives
     * PORTAL + "ClientAndroid/query_feature_list.hisun". Callers add "?key=value" pairs
     * themselves, and a null action becomes the text null inside the path, as Java string
     * concatenation renders it.
     */
    public static String getUrl(String action) {
        return PORTAL + "ClientAndroid/" + action + ".hisun";
    }
    /**
     * Unlike getUrl, this reads the mss.push.host system property on every call. Builders such as
     * getSubscibeTopic and getConnectParam therefore follow a value changed at run time, while the
     * static fields submitPushCountUrl and pushStatusUrl keep the host seen at class load. The
     * result is host + "ClientPushws/" + action + ".hisun", so an override value needs its own
     * trailing slash.
     */
    public static String getPushUrl(String action) {
        return System.getProperty("mss.push.host", "http://203.0.113.34:1880/") + "ClientPushws/" + action + ".hisun";
    }
/****************************************************************
 *
 * Name: getQueryShareInfo
 * <p>查询分享信息
 *
 *
 * @param shareId
 * @return Params
 *
 ***************************************************************/
    public static ArrayList<NameValuePair> getQueryShareInfo(String shareId) {
        // Single-pair body for queryShareInfoUrl. shareId is passed through unchanged under the
        // key share_id, with no check on null or empty.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("share_id", shareId));
        return params;
    }

    /***************************************************************
     * Name: getRecmdBannerInfo
     * <p>查询频道首页动漫推荐页面的推荐情况
     *
     * @return url
     *
     ***************************************************************/
    public static String getRecmdBannerInfo() {
        // Needs no parameters, so the returned address has no query string at all. Any pair a
        // caller adds must start with '?'.
        action = "query_manshang_recomm_banner";
        return getUrl(action);
    }

    /***************************************************************
     * Name: getBaseChannelBannerInfo
     * <p>作用描述 查询除轻小说以外的其它频道的bannner图
     *
     * @param chann_id
     * @return url
     ***************************************************************/
    public static String getBaseChannelBannerInfo(String chann_id) {
        // chann_id is a String and is appended as given. For example, "3" gives
        // .../query_banner_recomm_opus_list.hisun?chann_id=3. The light-novel channel has its own
        // action in getQBookChannelBannerInfo, and this method has no branch for it.
        action = "query_banner_recomm_opus_list";
        String url = getUrl(action);
        url += "?chann_id=" + chann_id;
        return url;
    }
    /***************************************************************
     * Name: getQBookChannelBannerInfo
     * <p>作用描述 查询轻小说频道的bannner图
     *
     * @return url
     ***************************************************************/
    public static String getQBookChannelBannerInfo() {
        // Light-novel banner address with no query string. It is the parameterless sibling of
        // getBaseChannelBannerInfo.
        action = "query_qxs_banner_recomm_opus_list";
        return getUrl(action);
    }
    /***************************************************************
     * Name: getTeachChannelBannerInfo
     * <p>作用描述 查询教育首页bannner图
     *
     * @return url
     ***************************************************************/
    public static String getTeachChannelBannerInfo(String node_id) {
        // node_id is concatenated without URL encoding, as in most builders here. Only search,
        // getSearchWordRecommand and getUrlForWapPushBYUrl encode their text arguments.
        action = "query_edu_banner_by_node_id";
        String url = getUrl(action);
        url += "?node_id=" + node_id;
        return url;
    }
    /***************************************************************
     * Name: getRecmdInfo
     * <p>作用描述 查询动漫馆推荐页面推荐信息
     *
     * @return "" + url + params
     ***************************************************************/
    public static String getRecmdInfo() {
        // idTheme is always 1. The leading "" + only forces string concatenation and leaves the
        // value unchanged.
        action = "query_manshang_recomm";
        String url = getUrl(action);
        return "" + url + "?idTheme=" + "1";

    }
    /***************************************************************
     * Name: getBaseInfo
     * <p>作用描述 查询作品信息
     *
     * @param chann_id
     * @param opus_id
     * @return URL
     ***************************************************************/
    public static String getBaseInfo(int chann_id, String opus_id) {
        // The int chann_id is rendered in decimal. Channel 2 with opus "A1" gives
        // .../query_opus_detail.hisun?chann_id=2&opus_id=A1. There is no QBOOK branch here, unlike
        // getBaseInfoWithDirc.
        action = "query_opus_detail";
        String url = getUrl(action);
        url += "?chann_id=" + chann_id;
        url += "&opus_id=" + opus_id;
        return url;
    }
    
    /**
     * 查询作品信息（包含目录详情）
     * @param chann_id
     * @param opus_id
     * @param order_by
     * @param cur_page
     * @param page_size
     * @return
     */
    public static String getBaseInfoWithDirc(int chann_id, String opus_id,int order_by,int cur_page,int page_size) {
    	 String url;
    	// For QBOOK this delegates to the four-argument overload, which calls
    	// query_qxs_detail_with_menu and sends neither chann_id nor type. Every other channel gets
    	// query_opus_detail_with_menu with the query in the order chann_id, opus_id, order_by,
    	// cur_page, page_size, type. Channel 1, opus o, order 0, page 1, size 20 gives
    	// ?chann_id=1&opus_id=o&order_by=0&cur_page=1&page_size=20&type=1.
    	if(chann_id==ChannelEnum.QBOOK.toInt()){
    		url=getBaseInfoWithDirc(opus_id,order_by,cur_page,page_size);
    	}else{
     	    action = "query_opus_detail_with_menu";
            url = getUrl(action);
            url += "?chann_id=" + chann_id;
            url += "&opus_id=" + opus_id;
            url += "&order_by=" + order_by;
            url += "&cur_page=" + cur_page;
            url += "&page_size=" + page_size;
            // type=1 is added only in the general branch; the light-novel overload never sends it.
            url+="&type=1";
    	}
    	return url;
    }

    // 查询第三方作品目录
    public static String getThirdOpusMenuList(String opus_id,int order_by,int cur_page,int page_size) {
        // No channel parameter and no QBOOK branch: the same query_third_opus_menu_list address is
        // built for any opus, and opus_id opens the query string.
        action = "query_third_opus_menu_list";
        String url = getUrl(action);
        url += "?opus_id=" + opus_id;
        url += "&order_by=" + order_by;
        url += "&cur_page=" + cur_page;
        url += "&page_size=" + page_size;
        return url;
    }
    /***************************************************************
     *
     * Name: getThemeBaseInfo
     * <p>作用描述 获取专辑信息
     *
     * @param chann_id
     * @param theme_id
     * @return URL
     *
     ***************************************************************/
    public static String getThemeBaseInfo(int chann_id, String theme_id) {
        // theme_id travels under the key opus_id. Theme "t9" gives
        // .../query_theme_detail.hisun?opus_id=t9.
        action = "query_theme_detail";
        String url = getUrl(action);
        url += "?opus_id=" + theme_id;
        return url;
    }
    /***************************************************************
     *
     * Name: getContentOrder
     * <p>作用描述 查询内容是否已经订购
     *
     * @param chann_id
     * @param opus_id
     * @param content_id
     * @return
     *
     ***************************************************************/
    public static ArrayList<NameValuePair> getContentOrder(int chann_id, String opus_id, String content_id) {
        // POST body for getContentOrderUrl. chann_id becomes its decimal text through
        // String.valueOf, and the three pairs keep the order chann_id, opus_id, content_id.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("chann_id", String.valueOf(chann_id)));
        params.add(new BasicNameValuePair("opus_id", opus_id));
        params.add(new BasicNameValuePair("content_id", content_id));
        return params;
    }

    /***************************************************************
     * Name: getCatalogueList
     * <p>作用描述 请求章节列表信息
     *
     * @param chann_id
     * @param opus_id
     * @param pageIndex
     * @param pageSize
     * @param order_by
     * @return URL
     ***************************************************************/
    public static String getCatalogueList(int chann_id, String opus_id, int pageIndex, int pageSize, int order_by) {
    	 String url;
    	// For QBOOK this delegates to the four-argument getCatalogueList, which calls
    	// query_qxs_menu_list without chann_id. Every other channel gets query_opus_menu_list with
    	// chann_id first. In both branches pageIndex is sent as cur_page and pageSize as
    	// page_size, and order_by comes last.
    	if(chann_id==ChannelEnum.QBOOK.toInt()){
    		url=getCatalogueList(opus_id,pageIndex,pageSize,order_by);
    	}else{
     	    action = "query_opus_menu_list";
            url = getUrl(action);
            url += "?chann_id=" + chann_id;
            url += "&opus_id=" + opus_id;
            url += "&cur_page=" + pageIndex;
            url += "&page_size=" + pageSize;
            url += "&order_by=" + order_by;
    	}
        return url;
    }


    /***************************************************************
     *
     * Name: getRecommendationList
     * <p>获取推荐列表
     *
     * @param chann_id
     * @param opus_id
     * @return
     *
     ***************************************************************/
    public static String getRecommendationList(int chann_id, String opus_id) {
        // Related-works list for one opus. It has no QBOOK branch, so every channel uses the same
        // action with chann_id and opus_id.
        action = "query_opus_recom_list";
        String url = getUrl(action);
        url += "?chann_id=" + chann_id;
        url += "&opus_id=" + opus_id;
        return url;
    }


    /***************************************************************
     *
     * Name: getSubscibeTopic
     * <p>Discription[方法功能中文描述]: 获取订阅主题信息
     *
     * @param client_id
     * @param is_login
     * @return URL
     *
     ***************************************************************/
    public static String getSubscibeTopic(String client_id, String is_login) {
        // Built on getPushUrl, so it targets the push host as read at call time, not PORTAL.
        // is_login is copied as whatever text the caller passes.
        action = "query_topic_list";
        String url = getPushUrl(action);
        url += "?client_id=" + client_id;
        url += "&is_login=" + is_login;
        return url;
    }

    /***************************************************************
     * Name: getConnectParam
     * <p>Discription[获取推送连接配置，设备参数未变化时不再上报]
     *
     * @param client_id
     * @return
     *
     ***************************************************************/
    public static String getConnectParam(String client_id) {
        StringBuilder str = new StringBuilder();
        // IMSI and IMEI are each run through AESUtils.encrypt under EncryptManager.getUserKey()
        // first. Both the comparison below and the query values use these encrypted forms.
        String imsi = AESUtils.encrypt(EncryptManager.getUserKey(), DeviceHelp.getIMSI());
        String imei = AESUtils.encrypt(EncryptManager.getUserKey(), DeviceHelp.getIMEI());
        String channel_id = SettingConfig.getChannelId();
        // Stored fingerprint of the device parameters last recorded. It is compared against the
        // plain concatenation client_id + imsi + imei + channel_id, with no separators.
        String param = SharedPreferencesHelp.getPushConnectParams();
        // The address comes from getPushUrl, so it follows the mss.push.host property current at
        // this call.
        action = "query_new_push_config";
        str.append(getPushUrl(action));
        str.append("?client_id=" + client_id);
        // Device fields are added only when the fingerprint differs. Take client_id "c1",
        // encrypted imsi "X", encrypted imei "Y" and channel "7": a stored "c1XY7" gives only
        // ?client_id=c1. Any other stored value, including null (equals returns false), adds
        // &imsi, &imei and &channel_id. The stored value is only read here, never written.
        if(!(client_id + imsi + imei + channel_id).equals(param)){
            str.append("&imsi=" + imsi);
            str.append("&imei=" + imei);
            str.append("&channel_id=" + SettingConfig.getChannelId());
        }
        return str.toString();
    }

    /***************************************************************
     * Name: submitPushCount
     * 推送统计
     * @param info_id
     * @param count_type
     * @param client_id
     * @param user_id
     * @return
     * 返回类型 ArrayList<NameValuePair>
     *
     ***************************************************************/
    public static ArrayList<NameValuePair> submitPushCount(String info_id,String count_type,String client_id,String user_id) {
        // Body for submitPushCountUrl, whose host was fixed at class load. All four values are
        // strings passed through as given, in the order info_id, count_type, client_id, user_id.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("info_id", info_id));
        params.add(new BasicNameValuePair("count_type", count_type));
        params.add(new BasicNameValuePair("client_id", client_id));
        params.add(new BasicNameValuePair("user_id", user_id));
        return params;
    }
    
    /***************************************************************
     * Name: pushStatusSubmit
     * 上报推送状态
     * @param topic
     * @return
     * 返回类型 ArrayList<NameValuePair>
     *
     ***************************************************************/
    public static ArrayList<NameValuePair> pushStatusSubmit(String topic) {
        // Body for pushStatusUrl that carries only the topic name under the key topic.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("topic", topic));
        return params;
    }
    
    /***************************************************************
     * Name: getCommentList
     * <p>查询评论列表
     *
     * @param chann_id
     * @param opus_id
     * @param curPage
     * @param pageSize
     * @return
     *
     ***************************************************************/
    public static String getCommentList(int chann_id, String opus_id, int curPage, int pageSize) {
        // Paged comment list. curPage and pageSize map to cur_page and page_size, so page 2 of 20
        // ends with &cur_page=2&page_size=20.
        action = "query_comm_opus_list";
        String url = getUrl(action);
        url += "?chann_id=" + chann_id;
        url += "&opus_id=" + opus_id;
        url += "&cur_page=" + curPage;
        url += "&page_size=" + pageSize;
        return url;
    }

    /***************************************************************
     * Name: getCartoonExternalInfoParams
     * <p>Discription[方法功能中文描述]: 获取CP接口作品信息
     *
     * @param chann_id
     * @param opus_id
     * @return
     *
     ***************************************************************/
    public static String getCartoonExternalInfoParams(String chann_id, String opus_id) {
        // Returns a full GET URL rather than a pair list. chann_id is a String here, so it is
        // appended exactly as given instead of being formatted from an int.
        action = "query_opus_extend_sel";
        String url = getUrl(action);
        url += "?chann_id=" + chann_id;

        url += "&opus_id=" + opus_id;
        return url;
    }

    /***************************************************************
     *
     * Name: getWholeSubscriptionParams
     * <p>Discription[获取整订接口]
     *
     * @param chann_id
     * @param hw_content
     * @param product_money
     * @return
     *
     ***************************************************************/
    public static String getWholeSubscriptionParams(String chann_id, String hw_content,String product_money) {
        // Returns a GET URL. hw_content and product_money are appended as given, so a price "1.5"
        // arrives as the text 1.5.
        action = "query_opus_whole_subscription";
        String url = getUrl(action);
        url += "?chann_id=" + chann_id;
        url += "&hw_content=" + hw_content;
        url += "&product_money=" + product_money;
        return url;
    }

    /***************************************************************
     *
     * Name: getNextContentIdParams
     * <p>Discription[下一图片接口]
     *
     * @param chann_id
     * @param opus_id
     * @param index_id
     * @param quality
     * @return
     *
     ***************************************************************/
    public static String getNextContentIdParams(int chann_id, String opus_id, String index_id, int quality) {
        // Keys are chann_id, opus_id, index_id and quality. getPrevContentIdParams sends the same
        // four keys to query_local_prev_content_id, so stepping forward or back changes only the
        // action.
        action = "query_local_next_content_id";
        String url = getUrl(action);
        url += "?chann_id=" + chann_id;

        url += "&opus_id=" + opus_id;
        url += "&index_id=" + index_id;
        url += "&quality=" + quality;
        return url;
    }
    
    /***************************************************************
     *
     * Name: getPrevContentIdParams
     * <p>Discription[上一图片接口]
     *
     * @param chann_id
     * @param opus_id
     * @param content_id
     * @param quality
     * @return
     *
     ***************************************************************/
    public static String getPrevContentIdParams(int chann_id, String opus_id,String content_id,int quality) {
        action = "query_local_prev_content_id";
        String url = getUrl(action);
        url += "?chann_id=" + chann_id;
        url += "&opus_id=" + opus_id;
        // content_id goes out under the key index_id, the same key that getNextContentIdParams
        // uses.
        url += "&index_id=" + content_id;
        url += "&quality=" + quality;
        return url;
    }
    
    /**
     * 根据频道ID随机获取作品信息用于作品摇一摇
     * @param chann_id
     * @param page_size
     * @return
     */
    public static String getRandomOpusInfoListParams(String chann_id,int page_size) {
        // chann_id is a String appended as given, and page_size is an int, so 5 gives
        // &page_size=5.
        action = "query_random_list";
        String url = getUrl(action);
        url += "?chann_id=" + chann_id;
        url += "&page_size=" + page_size;
        return url;
    }

    /***************************************************************
     *
     * Name: getSubjectList
     * <p>Discription[专题列表]
     *
     * @param cur_page
     * @param page_size
     * @return
     *
     ***************************************************************/
    public static String getSubjectList(int cur_page, int page_size) {
        // Feature list paged by cur_page and page_size, with no channel or feature key.
        action = "query_feature_list";
        String url = getUrl(action);
        url += "?cur_page=" + cur_page;
        url += "&page_size=" + page_size;

        return url;
    }

    /***************************************************************
     *
     * Name: getSubjectInfo
     * <p>Discription[专题基本信息]
     *
     * @param feature_id
     * @return
     *
     ***************************************************************/
    public static String getSubjectInfo(String feature_id) {
        // Only feature_id is sent; the list of entries for a feature comes from
        // getSubjectDetailList.
        action = "query_feature_simple";
        String url = getUrl(action);
        url += "?feature_id=" + feature_id;

        return url;
    }

    /***************************************************************
     *
     * Name: getSubjectDetailList
     * <p>Discription[方法功能中文描述]:专题详情条目列表
     *
     * @param feature_id
     * @param cur_page
     * @param page_size
     * @return
     *
     ***************************************************************/
    public static String getSubjectDetailList(String feature_id, int cur_page, int page_size) {
        // Same key set as getSubjectCommentList and getTopicItemMore (feature_id, cur_page,
        // page_size); only the action differs.
        action = "query_feature_detail";
        String url = getUrl(action);
        url += "?feature_id=" + feature_id;
        url += "&cur_page=" + cur_page;
        url += "&page_size=" + page_size;
        return url;
    }

    /***************************************************************
     * Name: getSubjectCommentList
     * <p>Discription[专题评论列表]
     *
     * @param feature_id
     * @return
     *
     ***************************************************************/
    public static String getSubjectCommentList(String feature_id, int cur_page, int page_size) {
        // Comment list for one feature. The new comment is posted separately, through
        // addSubjectCommentUrl with the body from addSubjectComment.
        action = "query_feature_comm_list";
        String url = getUrl(action);
        url += "?feature_id=" + feature_id;
        url += "&cur_page=" + cur_page;
        url += "&page_size=" + page_size;
        return url;
    }

    /***************************************************************
     *
     * Name: getSubjectOpusList
     * <p>Discription[专题关联作品列表]
     *
     * @param theme_id
     * @param cur_page
     * @param page_size
     * @return
     *
     ***************************************************************/
    public static String getSubjectOpusList(String theme_id, int cur_page, int page_size) {
        action = "query_feature_opus_list";
        String url = getUrl(action);
        // theme_id is sent under the key feature_id, the same key the other feature builders use.
        url += "?feature_id=" + theme_id;
        url += "&cur_page=" + cur_page;
        url += "&page_size=" + page_size;
        return url;
    }

    // 专题更多条目列表

    public static String getTopicItemMore( String feature_id, int cur_page, int page_size) {
        // Same query as getSubjectDetailList but with the query_chil_feature_opus_list action.
        action = "query_chil_feature_opus_list";
        String url = getUrl(action);
        url += "?feature_id=" + feature_id;
        url += "&cur_page=" + cur_page;
        url += "&page_size=" + page_size;
        return url;
    }



    /***************************************************************
     * Name: getInstantlyWatch
     * 马上不用等 获取作品的最新观看或订购的ID
     * @param chann_id
     * @param opus_id
     * @return
     *
     ***************************************************************/
    public static String getInstantlyWatch(int chann_id, String opus_id) {
        // Sends only chann_id and opus_id, with no QBOOK branch.
        action = "query_quick_watch_info";
        String url = getUrl(action);
        url += "?chann_id=" + chann_id;
        url += "&opus_id=" + opus_id;
        return url;

    }

    /***************************************************************
     * Name: getRecmd
     * 作品推荐接口
     * @param chann_id
     * @return
     *
     ***************************************************************/
    public static String getRecmd(int chann_id){
        StringBuilder str = new StringBuilder();
        // For QBOOK the query holds only page_size, because the qxs action has no channel key.
        // Other channels put chann_id first. page_size is always 12, so channel 1 gives
        // .../query_new_recomm_opus_list.hisun?chann_id=1&page_size=12.
        if(chann_id == ChannelEnum.QBOOK.toInt()){
            action = "query_new_qxs_recomm_opus_list";
            str.append(getUrl(action));
            str.append("?page_size=12");
        }else{
            action = "query_new_recomm_opus_list";
            str.append(getUrl(action));
            str.append("?chann_id=" + chann_id);
            str.append("&page_size=12");
        }
        return str.toString();
    }

    /***************************************************************
     * Name: getTeachByNodeID
     * 获取教育首页内容
     *
     * @return
     *
     ***************************************************************/
    public static String getTeachByNodeID(String node_id,String cur_page,String page_size){
        // cur_page and page_size are Strings here, so they are copied as given rather than
        // formatted from ints.
        action = "query_edu_recom_and_opus_list_by_node_id";
        String url = getUrl(action);
        url += "?node_id=" + node_id;
        url += "&cur_page=" + cur_page;
        url += "&page_size=" + page_size;
        return url;
    }
    
    /***************************************************************
     * Name: getTeachByNodeIDMore
     * 获取教育首页更多内容
     *
     * @return
     *
     ***************************************************************/
    public static String getTeachByNodeIDMore(String node_id,String cur_page,String page_size){
        // Same query as getTeachByNodeID; only the action query_edu_opus_list_by_node_id differs.
        action = "query_edu_opus_list_by_node_id";
        String url= getUrl(action);
        url += "?node_id=" + node_id;
        url += "&cur_page=" + cur_page;
        url += "&page_size=" + page_size;
        return url;
    }
    /***************************************************************
     * Name: getNodeOpusList
     * 首页节点下的更多作品列表
     * @param chann_id
     * @param node_id
     * @return
     *
     ***************************************************************/
    public static String getNodeOpusList(int chann_id,String node_id,int cur_page,int page_size){
        StringBuilder str = new StringBuilder();
        // QBOOK drops chann_id and uses query_qxs_home_more. Other channels use
        // query_recomm_opus_more_list with chann_id placed before node_id. Paging keys are the
        // same in both branches.
        if(chann_id == ChannelEnum.QBOOK.toInt()){
            action = "query_qxs_home_more";
            str.append(getUrl(action));
            str.append("?node_id=" + node_id);
            str.append("&cur_page=" + cur_page);
            str.append("&page_size=" + page_size);
        }else{
            action = "query_recomm_opus_more_list";
            str.append(getUrl(action));
            str.append("?chann_id=" + chann_id);
            str.append("&node_id=" + node_id);
            str.append("&cur_page=" + cur_page);
            str.append("&page_size=" + page_size);
        }

        return str.toString();
    }

    /***************************************************************
     * Name: getNewOpusList
     * 最新作品列表
     * @param chann_id
     * @param cur_page
     * @param page_size
     * @return
     *
     ***************************************************************/
    public static String getNewOpusList(int chann_id,int cur_page,int page_size){
        StringBuilder str = new StringBuilder();
        // Same branch rule as getNodeOpusList: only the non-QBOOK branch sends chann_id, ahead of
        // cur_page and page_size.
        if(chann_id == ChannelEnum.QBOOK.toInt()){
            action = "query_qxs_newest";
            str.append(getUrl(action));
            str.append("?cur_page=" + cur_page);
            str.append("&page_size=" + page_size);
        }else{
            action = "query_new_opus_list";
            str.append(getUrl(action));
            str.append("?chann_id=" + chann_id);
            str.append("&cur_page=" + cur_page);
            str.append("&page_size=" + page_size);
        }

        return str.toString();
    }

    /***************************************************************
     * Name: getRankList
     * @param chann_id
     * @param rank_id
     * @param cur_page
     * @param page_size
     * @param order_by
     * @return
     *
     ***************************************************************/
    public static String getRankList(int chann_id,int rank_id,int cur_page,int page_size,int order_by){
        StringBuilder str = new StringBuilder();
        // The two branches differ only in the action and in whether chann_id leads the query.
        // rank_id, cur_page, page_size and order_by follow in the same order in both.
        if(chann_id == ChannelEnum.QBOOK.toInt()){
            action = "query_qxs_rank";
            str.append(getUrl(action));
            str.append("?rank_id=" + rank_id);
            str.append("&cur_page=" + cur_page);
            str.append("&page_size=" + page_size);
            str.append("&order_by=" + order_by);
        }else{
            action = "query_rank_opus_list";
            str.append(getUrl(action));
            str.append("?chann_id=" + chann_id);
            str.append("&rank_id=" + rank_id);
            str.append("&cur_page=" + cur_page);
            str.append("&page_size=" + page_size);
            str.append("&order_by=" + order_by);
        }

        return str.toString();
    }

    /***************************************************************
     *
     * Name: getChannelTabList
     * <p>Discription[方法功能中文描述]:频道tab列表
     *
     * @param chann_id
     * @return
     *
     ***************************************************************/
    public static String getChannelTabList( int chann_id) {
        // Hands the action name straight to getUrl, so this call leaves the action field
        // untouched.
        String url=getUrl("query_chann_tag_list");
        url += "?chann_id=" + chann_id;
        return url;
    }

    /***************************************************************
     * Name: getClassList
     * 获取分类推荐列表
     * @param chann_id
     * @return
     *
     ***************************************************************/
    public static String getClassList(int chann_id){
        StringBuilder str = new StringBuilder();
        // QBOOK gets the bare query_qxs_class_list address with no query string. Other channels
        // get query_class_list?chann_id=N.
        if(chann_id == ChannelEnum.QBOOK.toInt()){
            action = "query_qxs_class_list";
            str.append(getUrl(action));
        }else{
            action = "query_class_list";
            str.append(getUrl(action));
            str.append("?chann_id=" + chann_id);
        }

        return str.toString();
    }

    /***************************************************************
     * Name: getClassOpusList
     * 获取分类作品列表
     * @param chann_id
     * @param cur_page
     * @param page_size
     * @return
     *
     ***************************************************************/
    public static String getClassOpusList(int chann_id,int cur_page,int page_size,String paramString){
        StringBuilder str = new StringBuilder();
        // paramString is a ready-made query fragment, added after an extra '&' only when it is
        // neither null nor empty. Channel 2, page 1, size 20 with "tag=5&sort=1" gives
        // .../query_class_opus_list.hisun?chann_id=2&cur_page=1&page_size=20&tag=5&sort=1. A
        // fragment that already starts with '&' gives '&&'.
        if(chann_id == ChannelEnum.QBOOK.toInt()){
            action = "query_qxs_class_opus_list";
            str.append(getUrl(action));
            str.append("?cur_page=" + cur_page);
            str.append("&page_size=" + page_size);
            if(paramString != null && !"".equals(paramString)){
                str.append("&"+paramString);
            }
        }else{
            action = "query_class_opus_list";
            str.append(getUrl(action));
            str.append("?chann_id=" + chann_id);
            str.append("&cur_page=" + cur_page);
            str.append("&page_size=" + page_size);
            if(paramString != null && !"".equals(paramString)){
                str.append("&"+paramString);
            }
        }

        return str.toString();
    }

    /***************************************************************
     *
     * Name: getCategoryCondition
     * <p>Discription[分类检索检索条件]
     *
     * @param chann_id
     * @return
     *
     ***************************************************************/
    public static String getCategoryCondition(String chann_id) {
        // Same address as the non-QBOOK branch of getClassList, but it takes chann_id as a String
        // and has no light-novel branch.
        action="query_class_list";
        String url=getUrl(action);
        url+="?chann_id="+chann_id;
        return url;
    }





    /**
     * 查询频道对应的分类检索检索列表
     * @param chann_id
     * @param param
     * @param cur_page
     * @param page_size
     * @return
     */
    public static String getCategoryInfo(int chann_id,String param,int cur_page,int page_size) {
        // Builds the same URLs as getClassOpusList from the same values. Only the parameter order
        // differs: the fragment comes second here.
        StringBuilder str = new StringBuilder();
        if(chann_id == ChannelEnum.QBOOK.toInt()){
            action = "query_qxs_class_opus_list";
            str.append(getUrl(action));
            str.append("?cur_page=" + cur_page);
            str.append("&page_size=" + page_size);
            if(param != null && !"".equals(param)){
                str.append("&"+param);
            }
        }else{
            action = "query_class_opus_list";
            str.append(getUrl(action));
            str.append("?chann_id=" + chann_id);
            str.append("&cur_page=" + cur_page);
            str.append("&page_size=" + page_size);
            if(param != null && !"".equals(param)){
                str.append("&"+param);
            }
        }
        return str.toString();
    }

    /**
     * 获取个人中心我的全部收藏分类条件
     * @return
     */
    public static String getMyFavoriteCategoryCondition() {
        // need_pic is always 0 and there are no other keys.
        action = "query_subscribe_tag_list";
        String url = getUrl(action);
        url += "?need_pic=0";
        return url;
    }

    /***************************************************************
     *
     * Name: getBaseInfoWithDirc
     * <p>Discription[查询轻小说作品信息（包含目录信息）]
     *
     * @param opus_id
     * @return
     *
     ***************************************************************/
    public static String getBaseInfoWithDirc(String opus_id,int order_by,int cur_page,int page_size) {
        // Light-novel detail-with-menu address, reached from getBaseInfoWithDirc(int, ...) when
        // chann_id is QBOOK. It never sends chann_id or type.
        action = "query_qxs_detail_with_menu";
        String url = getUrl(action);
        url += "?opus_id=" + opus_id;
        url += "&order_by=" + order_by;
        url += "&cur_page=" + cur_page;
        url += "&page_size=" + page_size;
        return url;
    }

    /***************************************************************
     * Name: getCatalogueList
     * <p>Discription[轻小说获取目录信息]
     *
     * @param opus_id
     * @param pageIndex
     * @param pageSize
     * @param order_by
     * @return
     *
     ***************************************************************/
    public static String getCatalogueList(String opus_id, int pageIndex, int pageSize, int order_by) {
        // Light-novel menu address used by getCatalogueList(int, ...). The arguments come in as
        // opus_id, pageIndex, pageSize, order_by, and the query keeps that order as opus_id,
        // cur_page, page_size, order_by.
        action = "query_qxs_menu_list";
        String url = getUrl(action);
        url += "?opus_id=" + opus_id;
        url += "&cur_page=" + pageIndex;
        url += "&page_size=" + pageSize;
        url += "&order_by=" + order_by;
        return url;
    }
    /**
     * 轻小说添加收藏
     * @param opus_id
     * @return
     */
    public static ArrayList<NameValuePair> addClt(String opus_id) {
        // Light-novel favourite body with opus_id alone. addClt(int, String) returns this list for
        // the QBOOK channel, and getAddCltUrl sends it to addQbookCltUrl.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("opus_id", opus_id));
        return params;
    }

    /**
     * 轻小说删除收藏
     * @param opus_id
     * @return
     */
    public static ArrayList<NameValuePair> deleteClt(String opus_id) {
        // Returned by deleteClt(int, String) for the QBOOK channel and posted to deleteQbookCltUrl
        // through getDelCltUrl.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("opus_id", opus_id));
        return params;
    }
    /**
     * 轻小说添加订阅
     * @param opus_id
     * @return
     */
    public static ArrayList<NameValuePair> addSubscribe(String opus_id) {
        // Single opus_id pair. addSubscribe(int, String) does not route to it; that overload
        // always sends chann_id as well.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("opus_id", opus_id));
        return params;
    }

    /**
     * 轻小说删除订阅
     * @param opus_id
     * @return
     */
    public static ArrayList<NameValuePair> deleteSubscribe(String opus_id) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("opus_id", opus_id));
        return params;
    }
    /**
     * 轻小说添加彩蛋
     * @param opus_id
     * @return
     */
    public static ArrayList<NameValuePair> addEgg(String opus_id) {
        // Returned by addEgg(int, String) for the QBOOK channel, and pairs with addQbookEggUrl
        // through getEggUrl.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("opus_id", opus_id));
        return params;
    }
    /**
     * 轻小说添加鲜花
     * @param opus_id
     * @return
     */
    public static ArrayList<NameValuePair> addFlower(String opus_id) {
        // Returned by addFlower(int, String) for the QBOOK channel, and pairs with
        // addQbookFlowerUrl through getFlowerUrl.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("opus_id", opus_id));
        return params;
    }

    /***************************************************************
     *
     * Name: getMyClt
     * <p>Discription[查询我的轻收藏]
     *
     * @return
     *
     ***************************************************************/
    public static String getMyClt() {
        // Leaves the action field alone and always asks for page 1 with 50 light-novel favourites.
        // The getMyClt(int, String) overload does the same for the other channels.
        String url = getUrl("query_qxs_favor");
        url += "?cur_page=" + "1";
        url += "&page_size=" + "50";
        return url;

    }

    /***************************************************************
     *
     * Name: getMySubscription
     * <p>Discription[查询我的轻订阅]
     *
     * @return
     *
     ***************************************************************/
    public static String getMySubscription() {
        // Page 1 with 50 items, like getMyClt().
        action = "query_qxs_subscription";
        String url = getUrl(action);
        url += "?cur_page=" + "1";
        url += "&page_size=" + "50";
        return url;
    }

    /***************************************************************
     *
     * Name: getExternalInfoParams
     * <p>Discription[获取轻小说CP接口]
     *
     * @param opus_id
     * @return
     *
     ***************************************************************/
    public static String getExternalInfoParams(String opus_id) {
        // Light-novel counterpart of getCartoonExternalInfoParams, with opus_id as the only key.
        action = "query_qxs_extend_sel";
        String url = getUrl(action);
        url += "?opus_id=" + opus_id;
        return url;
    }
    /**
     * 轻小说添加书签
     * @param opus_id
     * @param content_id
     * @param mark_value
     * @return
     */
    public static ArrayList<NameValuePair> addMark(String opus_id,String content_id,String mark_value) {
        // Light-novel bookmark body. mark_value is a String passed as given, whereas addMark(int,
        // ...) sends numeric page and quality values instead.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("opus_id",opus_id));
        params.add(new BasicNameValuePair("content_id",content_id));
        params.add(new BasicNameValuePair("mark_value",mark_value));
        return params;
    }
    /**
     * 轻小说查询我的轻书签
     * @param chann_id
     * @return
     */
    public static String getMyQingMark(int chann_id) {
        // chann_id is the only key sent to the light-novel mark action.
        action = "query_qxs_mark";
        String url = getUrl(action);
        url += "?chann_id=" + chann_id;
        return url;
    }
    
    /**
     * 添加收藏
     * @param chann_id
     * @param opus_id
     * @return
     */
    public static ArrayList<NameValuePair> addClt(int chann_id,String opus_id) {
        ArrayList<NameValuePair> params;
    	// QBOOK gets the opus_id-only body from addClt(String); any other channel gets chann_id,
    	// then opus_id. Post the result to getAddCltUrl with the same chann_id, so that the body
    	// shape and the endpoint come from the same branch.
    	if(chann_id==ChannelEnum.QBOOK.toInt()){
    		params=addClt(opus_id);
    	}else{
        	params= new ArrayList<>();
            params.add(new BasicNameValuePair("chann_id",String.valueOf(chann_id)));
            params.add(new BasicNameValuePair("opus_id",opus_id));
    	}
        return params;
    }
    /**
     * 添加收藏
     * @param chann_id
     * @return
     */
    public static String getAddCltUrl(int chann_id) {
        // Returns one of two precomputed static addresses, so no string is built per call. The
        // test is the same as in addClt(int, String).
        return chann_id==ChannelEnum.QBOOK.toInt()?addQbookCltUrl:addCltUrl;
    }
    
    /**
     * 删除收藏
     * @param chann_id
     * @param opus_id
     * @return
     */
    public static ArrayList<NameValuePair> deleteClt(int chann_id,String opus_id) {
        ArrayList<NameValuePair> params;
    	// Same branch as addClt(int, String). Pair it with getDelCltUrl(chann_id).
    	if(chann_id==ChannelEnum.QBOOK.toInt()){
    		params=deleteClt(opus_id);
    	}else{
        	params= new ArrayList<>();
            params.add(new BasicNameValuePair("chann_id",String.valueOf(chann_id)));
            params.add(new BasicNameValuePair("opus_id",opus_id));
    	}
        return params;
    }

    /**
     * 删除收藏
     * @param chann_id
     * @return
     */
    public static String getDelCltUrl(int chann_id) {
        // Chooses deleteQbookCltUrl for the QBOOK channel and deleteCltUrl otherwise, matching the
        // body from deleteClt(int, String).
        return chann_id==ChannelEnum.QBOOK.toInt()?deleteQbookCltUrl:deleteCltUrl;
    }
    /**
     * 删除单条收藏
     * @param clt_id 收藏id
     * @return
     */
    public static ArrayList<NameValuePair> deleteClt(int clt_id) {
        // Takes a favourite record id, not a channel: deleteClt(42) sends favor_id=42. Overload
        // choice is by type, so deleteClt("42") would instead pick the light-novel opus overload
        // and send opus_id=42.
        ArrayList<NameValuePair> params= new ArrayList<>();
        params.add(new BasicNameValuePair("favor_id",String.valueOf(clt_id)));
        return params;
    }
    /**
     * 批量删除收藏
     * @param clt_ids 收藏ids
     * @return
     */
    public static ArrayList<NameValuePair> deleteClts(String clt_ids) {
        ArrayList<NameValuePair> params= new ArrayList<>();
        // clt_ids is sent as a single string under the key id. Nothing here splits, counts or
        // validates the ids, so an empty string still produces the pair.
        params.add(new BasicNameValuePair("id",clt_ids));
        return params;
    }
    /**
     * 批量删除书签
     * @param bookmark_ids 书签ids
     * @return
     */
    public static ArrayList<NameValuePair> deleteBookmarks(String bookmark_ids) {
        ArrayList<NameValuePair> params= new ArrayList<>();
        // Produces the same one-pair shape as deleteClts, under the key id. Only the endpoint the
        // caller posts to tells the two apart.
        params.add(new BasicNameValuePair("id",bookmark_ids));
        return params;
    }
    /**
     * 添加订阅
     * @param chann_id
     * @param opus_id
     * @return
     */
    public static ArrayList<NameValuePair> addSubscribe(int chann_id,String opus_id) {
        // Always includes chann_id, even for QBOOK; there is no branch to addSubscribe(String)
        // here.
        ArrayList<NameValuePair> params=new ArrayList<>();
        params.add(new BasicNameValuePair("chann_id",String.valueOf(chann_id)));
        params.add(new BasicNameValuePair("opus_id",opus_id));
        return params;
    }
    /**
     * 删除订阅
     * @param chann_id
     * @param opus_id
     * @return
     */
    public static ArrayList<NameValuePair> deleteSubscribe(int chann_id,String opus_id) {
        // Like addSubscribe(int, String), it always sends chann_id and opus_id whatever the
        // channel.
        ArrayList<NameValuePair> params=new ArrayList<>();
        params.add(new BasicNameValuePair("chann_id",String.valueOf(chann_id)));
        params.add(new BasicNameValuePair("opus_id",opus_id));
        return params;
    }
    
    /**
     * 批量删除订阅
     * @param subscription_ids
     * @return
     */
    public static ArrayList<NameValuePair> deleteSubscribes(String subscription_ids) {
        ArrayList<NameValuePair> params=new ArrayList<>();
        // The batch ids go out as one id value, the same shape as deleteClts and deleteBookmarks.
        params.add(new BasicNameValuePair("id",subscription_ids));
        return params;
    }
    
    /**
     * 删除单个订阅
     * @param subscription_id
     * @return
     */
    public static ArrayList<NameValuePair> deleteSubscribe(int subscription_id) {
        ArrayList<NameValuePair> params=new ArrayList<>();
        // subscription_id goes out under subscribe_id, so deleteSubscribe(7) sends subscribe_id=7.
        // It is picked over deleteSubscribe(String) only when an int is passed.
        params.add(new BasicNameValuePair("subscribe_id",String.valueOf(subscription_id)));
        return params;
    }
    /**
     * 添加书签
     * @param chann_id
     * @param opus_id
     * @param content_id
     * @param page
     * @param quality
     * @return
     */
    public static ArrayList<NameValuePair> addMark(int chann_id,String opus_id,String content_id,int page,int quality) {
        // page and quality are ints turned into text with String.valueOf, so page 0 is sent as "0"
        // rather than left out.
        ArrayList<NameValuePair> params=new ArrayList<>();
        params.add(new BasicNameValuePair("chann_id",String.valueOf(chann_id)));
        params.add(new BasicNameValuePair("opus_id",opus_id));
        params.add(new BasicNameValuePair("content_id",content_id));
        params.add(new BasicNameValuePair("page",String.valueOf(page)));
        params.add(new BasicNameValuePair("quality",String.valueOf(quality)));
        return params;
    }
    /**
     * 删除书签
     * @param mark_id
     * @return
     */
    public static ArrayList<NameValuePair> deleteMark(int mark_id) {
        ArrayList<NameValuePair> params=new ArrayList<>();
        // mark_id is an int and is sent as its decimal text.
        params.add(new BasicNameValuePair("mark_id",String.valueOf(mark_id)));
        return params;
    }
    /**
     * 提交积分
     * @param params 漫币数
     * @return
     */
    public static ArrayList<NameValuePair> getSubmitIntegrationParams(long params) {
        ArrayList<NameValuePair> parames=new ArrayList<>();
        // The long argument named params is the count sent under key mb, so 1500 becomes mb=1500.
        parames.add(new BasicNameValuePair("mb",String.valueOf(params)));
        return parames;
    }
    
    /**
     * 获取漫币充值记录接口
     * @param cur_page
     * @param page_size
     * @return
     */
    public static String getComicCoinRechargeRecordUrl(int cur_page, int page_size) {
		// Built in one expression, without touching the action field. Page 3 with size 10 gives
		// .../query_mb_recharge_record.hisun?cur_page=3&page_size=10.
		return getUrl("query_mb_recharge_record")+ "?cur_page=" + cur_page + "&page_size="+ page_size;
	}

	/**
     * 获取漫币消费记录接口
     * @param cur_page
     * @param page_size
     * @return
     */
    public static String getComicCoinCostRecordUrl(int cur_page, int page_size) {
		// Same shape as getComicCoinRechargeRecordUrl, using query_mb_cost_record.
		return getUrl("query_mb_cost_record")+ "?cur_page=" + cur_page + "&page_size="+ page_size;
	}

	/**
     * 获取漫币用户分成记录接口
     * @param cur_page
     * @param page_size
     * @return
     */
    public static String getComicCoinCommissionRecordUrl(int cur_page, int page_size) {
		// Same paged shape again, using query_mb_dg_record.
		return getUrl("query_mb_dg_record")+ "?cur_page=" + cur_page + "&page_size="+ page_size;
	}
    
    /**
     * 获取包信息接口
     * @param tab_num
     * @return
     */
    public static String getPackageBagInfo(int tab_num) {
		// tab_num goes out under the key tabnum, written without an underscore.
		return getUrl("query_package_bag_info")+ "?tabnum=" + tab_num;
	}
    
    /**
     * 查询系统提示
     * @param type
     * @return
     */
    public static final String getSystemRemarkUrl(String type) {
		// type is appended as given. These one-line builders do not write the action field.
		return getUrl("query_system_remark")+ "?type=" + type;
	}
    
    /**
     * 活动领取接口
     * @param active_id
     * @return
     */
    public static final String getActiveSubmitUrl(String active_id) {
		// active_id is appended as given after receive_active_submit.
		return getUrl("receive_active_submit")+ "?active_id=" + active_id;
	}
    
    /**
     * 用户添加专题评论
     * @param feature_id
     * @param comment_content
     * @return
     */
    public static ArrayList<NameValuePair> addSubjectComment(String feature_id,String comment_content) {
        // Body for addSubjectCommentUrl, with feature_id first, then comment_content.
        ArrayList<NameValuePair> parames=new ArrayList<>();
        parames.add(new BasicNameValuePair("feature_id",feature_id));
        parames.add(new BasicNameValuePair("comment_content",comment_content));
        return parames;
    }
    /**
     * 提交评论
     * @param chann_id 频道id
     * @param opus_id 作品id
     * @param comment_content 评论内容
     * @param is_checked 是否定制头像昵称 1定制，0不定制
     * @return
     */
    public static ArrayList<NameValuePair> addCommand(int chann_id,String opus_id,String comment_content,int is_checked) {
        // is_checked is an int sent as its decimal text. The doc names 1 and 0, but this method
        // does not reject other values.
        ArrayList<NameValuePair> parames=new ArrayList<>();
        parames.add(new BasicNameValuePair("chann_id",String.valueOf(chann_id)));
        parames.add(new BasicNameValuePair("opus_id",opus_id));
        parames.add(new BasicNameValuePair("comment_content",comment_content));
        parames.add(new BasicNameValuePair("is_checked",String.valueOf(is_checked)));
        return parames;
    }
    
    /**
     * 添加彩蛋
     * @param chann_id
     * @param opus_id
     * @return
     */
    public static ArrayList<NameValuePair> addEgg(int chann_id,String opus_id) {
        ArrayList<NameValuePair> params;
    	// Same branch rule as addClt(int, String). Pair the result with getEggUrl(chann_id).
    	if(chann_id==ChannelEnum.QBOOK.toInt()){
    		params=addEgg(opus_id);
    	}else{
	        params = new ArrayList<>();
	        params.add(new BasicNameValuePair("chann_id",String.valueOf(chann_id)));
	        params.add(new BasicNameValuePair("opus_id", opus_id));
    	}
        return params;
    }
    
    /**
     * 添加彩蛋
     * @param chann_id
     * @return
     */
    public static String getEggUrl(int chann_id) {
        // Picks the private addQbookEggUrl for the QBOOK channel and addEggUrl for the rest.
        return chann_id==ChannelEnum.QBOOK.toInt()?addQbookEggUrl:addEggUrl;
    }
    
    /**
     * 添加鲜花
     * @param chann_id
     * @param opus_id
     * @return
     */
    public static ArrayList<NameValuePair> addFlower(int chann_id,String opus_id) {
        ArrayList<NameValuePair> params;
    	// Same branch rule as addEgg(int, String). Pair the result with getFlowerUrl(chann_id).
    	if(chann_id==ChannelEnum.QBOOK.toInt()){
    		params=addFlower(opus_id);
    	}else{
    		params= new ArrayList<>();
            params.add(new BasicNameValuePair("chann_id",String.valueOf(chann_id)));
    		params.add(new BasicNameValuePair("opus_id", opus_id));
    	}
        return params;
    }
    
    /**
     * 添加鲜花
     * @param chann_id
     * @return
     */
    public static String getFlowerUrl(int chann_id) {
        // Picks addQbookFlowerUrl for the QBOOK channel and addFlowerUrl otherwise.
        return chann_id==ChannelEnum.QBOOK.toInt()?addQbookFlowerUrl:addFlowerUrl;
    }
    
    
    // 登录

    public static ArrayList<NameValuePair> login(int height, int width) {
        // Base body with only the screen height and width. The other login overloads add their
        // credentials after these same two pairs.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("height", String.valueOf(height)));
        params.add(new BasicNameValuePair("width", String.valueOf(width)));
        return params;
    }
    /**
     * 通过普通账号登录
     * @param height 屏幕高度
     * @param width 屏幕宽度
     * @param username 用户名
     * @param password 密码
     * @return
     */
    public static ArrayList<NameValuePair> login(int height, int width, String username, String password, boolean isEncrypted) {
        // username goes under mobile_num. Because String.valueOf is applied, a null username or
        // password is sent as the text "null" rather than as an absent pair.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("height", String.valueOf(height)));
        params.add(new BasicNameValuePair("width",String.valueOf(width)));
        params.add(new BasicNameValuePair("mobile_num", String.valueOf(username)));
        params.add(new BasicNameValuePair("password", String.valueOf(password)));
        // is_supportIDMP is the literal True and is_encrypted the literal need. Every body from
        // this overload carries both.
        params.add(new BasicNameValuePair("is_supportIDMP", "True"));
        params.add(new BasicNameValuePair("is_encrypted","need"));
        return params;
    }
    /**
     * 通过唯一标识登录
     * @param height 屏幕高度
     * @param width 屏幕宽度
     * @param onlyFlag 唯一标识
     * @return
     */
    public static ArrayList<NameValuePair> login(int height,int width,String onlyFlag) {
        // onlyFlag is added unchanged under only_flag after the two screen pairs.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("height", String.valueOf(height)));
        params.add(new BasicNameValuePair("width",String.valueOf(width)));
        params.add(new BasicNameValuePair("only_flag", onlyFlag));
        return params;
    }

    /**
     * 通过pbs用户名登录
     * @param height 屏幕高度
     * @param width 屏幕宽度
     * @param pbsNumber pbs用户名
     * @return
     */
    public static ArrayList<NameValuePair> loginByPbs(int height,int width,String pbsNumber) {
        // pbsNumber goes under mobile_num, the same key the password login uses for the user name.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("height", String.valueOf(height)));
        params.add(new BasicNameValuePair("width",String.valueOf(width)));
        params.add(new BasicNameValuePair("mobile_num", pbsNumber));
        return params;
    }

    /**
     * 获取短信验证码
     * @param type 验证码类型
     * @param username 用户手机号
     * @return
     */
    public static ArrayList<NameValuePair> getCAPTCHA(String username,int type) {
        // type is an int turned into text by "" + type. In the signature the phone number comes
        // first and the type second.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile_num",username));
        params.add(new BasicNameValuePair("type",""+type));
        params.add(new BasicNameValuePair("is_supportIDMP","True"));
        return params;
    }
    /**
     * 验证短信验证码
     * @param username
     * @return
     */
    public static ArrayList<NameValuePair> checkCAPTCHA(String username,String CAPTCHA) {
        // The code goes under the key vertification_code, spelled as in the action name
        // new_check_vertification_code_and_send_password.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile_num",username));
        params.add(new BasicNameValuePair("vertification_code",CAPTCHA));
        return params;
    }
    /**
     * 修改密码
     * @param oldPassword 原密码
     * @param newPassword 新密码
     * @return
     */
    public static ArrayList<NameValuePair> changePassword(String oldPassword,String newPassword) {
        // Both passwords are placed as given, and is_supportIDMP=True is added after them.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("old_password",oldPassword));
        params.add(new BasicNameValuePair("new_password",newPassword));
        params.add(new BasicNameValuePair("is_supportIDMP","True"));
        return params;
    }
    /**
     * 绑定手机
     * @param mobile
     * @return
     */
    public static ArrayList<NameValuePair> bindingMobile(String mobile, String validate_code) {
        // Uses the keys mobile and validate_code, the same names as
        // getRegisterOrResetPasswordHeader.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile",mobile));
        params.add(new BasicNameValuePair("validate_code",validate_code));
        return params;
    }
    
    /**
     * 获取个人头像
     * @param cur_page 
     * @param page_size
     * @return
     */
    public static String getUserIconsList(int cur_page, int page_size) {
        // Paged list; cur_page and page_size are the only keys.
        action = "query_user_thum_list";
        String url = getUrl(action);
		url += "?cur_page=" + cur_page;
    	url += "&page_size=" + page_size;
    	return url;
    }
    
    /**
     * 获取匿名ID
     * @param lastId
     * @return
     */
    public static String getAnonymousIdUrl(String lastId) {
        // TextUtils.isEmpty treats null and "" alike, so both give the bare
        // .../query_anonymous_id.hisun. "a12" gives ...?anonymous_id=a12. The getAnonymousIdUrl
        // field holds the bare form built at class load.
        return getUrl("query_anonymous_id") + (TextUtils.isEmpty(lastId)?"":"?anonymous_id="+lastId);
    }
    
    /**
     * 重置密码或注册
     * @return
     */
    public static ArrayList<NameValuePair> getRegisterOrResetPasswordHeader(String phoneNumber,String newPassword,String verifyNumber) {
		// Serves both registration and password reset. phoneNumber goes under mobile, newPassword
		// under new_password and verifyNumber under validate_code, with is_encrypted set to
		// "true", whereas the account login sends "need".
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("mobile", phoneNumber));
		params.add(new BasicNameValuePair("new_password", newPassword));
		params.add(new BasicNameValuePair("validate_code", verifyNumber));
		params.add(new BasicNameValuePair("is_encrypted", "true"));
		params.add(new BasicNameValuePair("is_supportIDMP","True"));
        return params;
	}
    
    /**
     * 邮箱注册参数
     * @return
     */
    public static ArrayList<NameValuePair> getEmailRegisterParams(String email, String password) {
    	ArrayList<NameValuePair> params = new ArrayList<>();
		// The e-mail address goes under the key mobile, as the phone number does in
		// getRegisterOrResetPasswordHeader. There is no validate_code pair.
		params.add(new BasicNameValuePair("mobile", email));
		params.add(new BasicNameValuePair("new_password", password));
		params.add(new BasicNameValuePair("is_encrypted", "true"));
		params.add(new BasicNameValuePair("is_supportIDMP","True"));
        return params;
	}
    
    /**
     * 邮箱重置密码参数
     * @return
     */
    public static ArrayList<NameValuePair> getEmailResetPasswordParams(String email) {
    	ArrayList<NameValuePair> params = new ArrayList<>();
		// The address goes under mobile again, followed by is_supportIDMP=True.
		params.add(new BasicNameValuePair("mobile", email));
		params.add(new BasicNameValuePair("is_supportIDMP","True"));
        return params;
	}
    /**
     * 重发激活邮件参数
     * @return
     */
    public static ArrayList<NameValuePair> getSendActivationEmailParams(String email) {
    	ArrayList<NameValuePair> params = new ArrayList<>();
		// Unlike the other e-mail bodies, this one uses the key email.
		params.add(new BasicNameValuePair("email", email));
        return params;
	}
    
    /**
     * 用户信息更新
     * @return
     */
    public static ArrayList<NameValuePair> updateUserInfo(String nick_name,
    		String sex,String signature,String user_thum_url) {
		// All four pairs are added with no null or empty check, unlike
		// getExceptionImageVerification, which skips empty values.
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("nick_name", nick_name));
		params.add(new BasicNameValuePair("sex", sex));
		params.add(new BasicNameValuePair("signature", signature));
		params.add(new BasicNameValuePair("user_thum_url", user_thum_url));
        return params;
	}
    
    /**
     * 获取我的浏览历史
     * @param hid
     * @return
     */
    public static String getMyBrowsingHistory(String hid){
    	// Uses the older android.action form, built locally from PORTAL. hid "h1" gives
    	// .../ClientAndroid/android.action?action=query_recentWatch&hid=h1&cur_page=1&page_size=10,
    	// always for page 1 with 10 items.
    	String baseUrl=PORTAL + "ClientAndroid/android.action";
        action = "query_recentWatch";
        String url=baseUrl+"?action="+action;
        url+="&hid="+hid;
        url+="&cur_page="+"1" ;
        url+="&page_size="+"10";
    	return url;
    }
    
    /**
     * 获取我的收藏
     * @param channel_Id
     * @param type
     * @return
     */
    public static String getMyClt(int channel_Id,String type){
    	// Overload of getMyClt() for the other channels: chann_id and type lead, then page 1 with
    	// 50 items.
    	String url = getUrl("query_favor_opus_list");
        url += "?chann_id=" + channel_Id;
        url += "&type=" + type;
        url += "&cur_page=" + "1";
        url += "&page_size=" + "50";
    	return url;
    }
    
    /**
     * 获取我的评论
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public static String getMyComment(int pageIndex,int pageSize){
    	// Writes the url field with PORTAL + "ClientAndroid/android.action", the same value it got
    	// at class load. The next line declares a local url that shadows the field, so the
    	// returned address is in the getUrl form.
    	url=PORTAL + "ClientAndroid/android.action";
    	String url = getUrl("user_queryComment");
        url += "?cur_page=" + pageIndex;
        url += "&page_size=" + pageSize;
        return url;
    }
    
    /**
     * 获取我的书签
     * @param channel_id
     * @return
     */
    public static String getMyMark(int channel_id){
        // chann_id is the only key sent to query_my_mark.
        action = "query_my_mark";
        String url = getUrl(action);
        url += "?chann_id=" + channel_id;
    	return url;
    }
    
    /**
     * 获取我的书签点击item列表
     * @param hid
     * @param type
     * @param opus_id
     * @param pageindex
     * @param pagesize
     * @return
     */
    public static String getMyMarkItemList(String hid,int type,String opus_id,int pageindex,int pagesize){
    	// The int type goes out under chann_id. Take hid h1, type 2, opus o5, page 1 and size 20:
    	// the result is
    	// android.action?action=query_mark_detail&hid=h1&chann_id=2&opus_id=o5&cur_page=1&page_size=20.
    	String baseUrl=PORTAL + "ClientAndroid/android.action";
        action = "query_mark_detail";
        String url=baseUrl+"?action="+action;
    	url += "&hid=" + hid;
        url += "&chann_id=" + type;
        url += "&opus_id=" + opus_id;
        url += "&cur_page=" + pageindex;
        url += "&page_size=" + pagesize;;
    	return url;
    }
    
    /**
     * 获取我的空间信息
     * @return
     */
    public static String getMySpaceInfo(){
    	// "" + url leaves the string unchanged, and there is no query string.
    	action="user_queryMyZone";
    	String url=getUrl(action);
    	return ""+url;
    }
    
    /**
     * 获取我的订阅条目
     * @param channelId
     * @return
     */
    public static String getMySubscription(int channelId){
        // Appends all three pairs in one literal, with page 1 and size 50. Channel 4 gives
        // ?chann_id=4&cur_page=1&page_size=50.
        action = "user_querySubscription";
        String url = getUrl(action);
    	 url += "?chann_id="+channelId+"&cur_page=1&page_size=50";;
    	return url;
    }
    
    /**
     * 获取频道列表
     * @param hid
     * @param type
     * @return
     */
    public static String getChannelList(String hid,int type){
    	// Older android.action form; the int type is appended as decimal text after hid.
    	String baseUrl=PORTAL + "ClientAndroid/android.action";
        action = "user_queryMyZoneNumber";
        String url=baseUrl+"?action="+action;
        url+="&hid="+hid;
        url+="&type="+type;
    	return url;
    }
    
    /**
     * 添加下载信息上报接口
     * @param hid
     * @param chann_id
     * @param opus_id
     * @param content_id
     * @param save_path
     * @param status
     * @param quality
     * @return
     */
    public static ArrayList<NameValuePair> addDownloadInfo(String hid,int chann_id,String opus_id,String content_id,
    		String save_path,int status,int quality,String thumbnail_save_path){
    	// Eight pairs in a fixed order. status and quality are ints rendered as text, and both
    	// path strings are passed through unchanged.
    	ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("hid", hid));
		params.add(new BasicNameValuePair("chann_id", String.valueOf(chann_id)));
		params.add(new BasicNameValuePair("opus_id", opus_id));
		params.add(new BasicNameValuePair("content_id", content_id));
		params.add(new BasicNameValuePair("save_path", save_path));
		params.add(new BasicNameValuePair("status", String.valueOf(status)));
		params.add(new BasicNameValuePair("quality", String.valueOf(quality)));
		params.add(new BasicNameValuePair("thumbnail_save_path",thumbnail_save_path));
    	return params;
    }
    
    public static String addDownloadInfoParms(String hid,int chann_id,String opus_id,String content_id,
    		String save_path,int status,int quality,String thumbnail_save_path){
    	return "";
    }
    
    /**
     * 下载信息上报更新
     * @param hid
     * @param chann_id
     * @param opus_id
     * @param content_id
     * @return
     */
    public static ArrayList<NameValuePair> updateDownloadInfo(String hid,int chann_id,String opus_id,String content_id,int status){
    	ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("hid", hid));
		params.add(new BasicNameValuePair("chann_id", String.valueOf(chann_id)));
		params.add(new BasicNameValuePair("opus_id", opus_id));
		params.add(new BasicNameValuePair("content_id", content_id));
		params.add(new BasicNameValuePair("status", String.valueOf(status)));
    	return params;
    }
    
    public static String updateDownloadInfoParams(int chann_id,String opus_id,String content_id,int status,
    		String save_path,int quality,String thumbnail_save_path){
    	// Delegates to downLoadSubmitParms with the same argument order, so the result is the same
    	// '##'-separated string.
    	return downLoadSubmitParms(chann_id, opus_id, content_id, status, save_path, quality, thumbnail_save_path);
    }
    
    /**
     * Sends the channel under the key type, whereas deleteDownloadedByContentId uses chann_id.
     * deleteDownloadedByOpusIdParms uses the same type key.
     */
    public static ArrayList<NameValuePair> deleteDownloadedByOpusId(String hid,int channelId,String opusId){
    	ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("hid", hid));
		params.add(new BasicNameValuePair("type", String.valueOf(channelId)));
		params.add(new BasicNameValuePair("opus_id", opusId));
    	return params;
    }
    
    /**
     * Adds content_id to narrow the request to one item, and here the channel key is chann_id.
     */
    public static ArrayList<NameValuePair> deleteDownloadedByContentId(String hid,int channelId,String opusId,String contentId){
    	ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("hid", hid));
		params.add(new BasicNameValuePair("chann_id", String.valueOf(channelId)));
		params.add(new BasicNameValuePair("opus_id", opusId));
        params.add(new BasicNameValuePair("content_id", contentId));
    	return params;
    }
    
    /**
     * A '##'-separated key=value string rather than a query: channel 1 with opus o7 gives
     * type=1##opus_id=o7. Unlike the pair-list form it carries no hid.
     */
    public static String deleteDownloadedByOpusIdParms(int channelId,String opusId){
    return "type="+channelId+"##opus_id="+opusId;
    }
    
    /**
     * Includes hid. hid h, channel 1, opus o and content c give
     * hid=h##chann_id=1##opus_id=o##content_id=c.
     */
    public static String deleteDownloadedByContentIdParms(String hid,int channelId,String opusId,String contentId){
    return "hid="+hid+"##chann_id="+channelId+"##opus_id="+opusId+"##content_id="+contentId;
    }
    
    /**
     * 下载信息上报parms
     * @param chann_id
     * @param opus_id
     * @param content_id
     * @param status
     * @return
     */
    public static String downLoadSubmitParms(int chann_id,String opus_id,String content_id,int status,String save_path,int quality,String thumbnail_save_path){
        // Seven key=value pairs joined by '##' in a fixed order. The values are not escaped, so
        // none of them may contain '##'. Channel 1, opus o, content c, status 2, path p, quality 0
        // and thumbnail t give
        // chann_id=1##opus_id=o##content_id=c##status=2##save_path=p##quality=0##thumbnail_save_path=t.
        String parms="chann_id="+chann_id+"##opus_id="+opus_id+"##content_id="+content_id+"##status="
                   +status+"##save_path="+save_path+"##quality="+quality+"##thumbnail_save_path="
                   +thumbnail_save_path;
        return parms;
    }
    
    /**
     * 浏览记录上报
     * @param chann_id
     * @param opus_id
     * @param content_id
     * @param mark_value
     * @param total_page
     * @param watch_type
     * @param quality
     * @return
     */
    public static String updateRecentRecordParms(int chann_id,String opus_id,String content_id,String mark_value,String total_page,int watch_type,int quality){
    	// Same '##' format. Channel 1, opus o, content c, mark 5, total 20, watch type 0 and
    	// quality 1 give
    	// chann_id=1##opus_id=o##content_id=c##mark_value=5##total_page=20##watch_type=0##quality=1.
    	String parms = "chann_id="+chann_id+"##opus_id="+opus_id+"##content_id="+content_id+"##mark_value="
    				 + mark_value+"##total_page="+total_page+"##watch_type="+watch_type+"##quality="+quality;
    	return parms;
    }
    
    /**
     * 获取已下载作品接口
     * @param hid
     * @param channelId
     * @param cur_page
     * @param page_size
     * @return
     */
    public static String getDownloadedOpusListByChannelId(String hid,int channelId,int cur_page,int page_size){
    	// channelId goes under type, the same key as deleteDownloadedByOpusId.
    	String baseUrl=PORTAL + "ClientAndroid/android.action";
        action = "query_downLoaded";
        String url=baseUrl+"?action="+action;
        url+="&hid="+hid;
        url+="&type="+channelId;
        url+="&cur_page="+cur_page;
        url+="&page_size="+page_size;
    	return url;
    }
    
    /**
     * 获取已下载 条目列表
     * @param hid
     * @param channelId
     * @param opusId
     * @param cur_page
     * @param page_size
     * @return
     */
    public static String getDownloadedListByOpusId(String hid,int channelId,String opusId,int cur_page,int page_size){
    	// Like the list above, it keys the channel as type and adds opus_id before the paging
    	// pairs.
    	String baseUrl=PORTAL + "ClientAndroid/android.action";
        action = "query_downLoad_detail";
        String url=baseUrl+"?action="+action;
        url+="&hid="+hid;
        url+="&type="+channelId;
        url+="&opus_id="+opusId;
        url+="&cur_page="+cur_page;
        url+="&page_size="+page_size;
    	return url;
    }
    
    /**
     * 获取频道tab列表接口
     * @param hid
     * @param channelId
     * @return
     */
    public static String nodeQuery(String hid,int channelId,int cur_page,int page_size){
    	String baseUrl=PORTAL + "ClientAndroid/android.action";
    	 // Declares its own local action, which shadows the field, so this call leaves the action
    	 // field unchanged.
    	 String action = "node_query";
         String url=baseUrl+"?action="+action;
         url+="&hid="+hid;
         url+="&chann_id="+channelId;
         url+="&cur_page="+cur_page;
         url+="&page_size="+page_size;
    	 return url;
    }
    
    /**
     * 获取频道下二级标签
     * @param nodeId
     * @param channelId
     * @return
     */
    public static String secondNodeQuery(String nodeId,int channelId,int cur_page,int page_size){
   	 	// The local action again shadows the field. The base is read from the url field, so the
   	 	// result follows whatever that field holds at call time.
   	 	String  action = "second_node_query";
        String url=ParamConfig.url+"?action="+action;
        url+="&chann_id="+channelId;
        url+="&node_id="+ nodeId;
        url+="&cur_page="+cur_page;
        url+="&page_size="+page_size;
   	 	return url;
    }
    
    /**
     * 获取专辑目录
     * @param hid
     * @return
     */
    public static String queryOpusList(String hid,String nodeId,int cur_page,int page_size){
    	// Writes the action field, then reads the base from the url field, named here with its
    	// class prefix.
    	action = "query_opusList";
        String url=ParamConfig.url+"?action="+action;
        url+="&hid="+hid;
        url+="&node_id="+nodeId;
        url+="&cur_page="+cur_page;
        url+="&page_size="+page_size;
    	return url;
    }
    
    /**
     * 获取详情页视频列表
     * @param hid
     * @return
     */
    public static String opusQueryDetail(String hid,String opus_id,int channelId,int cur_page,int page_size){
        // Older android.action form, with chann_id placed before opus_id.
        action = "opus_queryDetail";
        String url=ParamConfig.url+"?action="+action;
        url+="&hid="+hid;
        url+="&chann_id="+channelId;
        url+="&opus_id="+opus_id;
        url+="&cur_page="+cur_page;
        url+="&page_size="+page_size;
        return url;
    }
    
    /**
     * 获取分类检索列表接口
     * @param hid
     * @param theme_id
     * @param channelId
     * @param cur_page
     * @param page_size
     * @return
     */
    public static String catagoryQueryContent(String hid,String theme_id,int channelId,int cur_page,int page_size){
    	// Older form, in the order theme_id, chann_id, then paging.
    	action = "catagory_queryContent";
        String url=ParamConfig.url+"?action="+action;
        url+="&hid="+hid;
        url+="&theme_id="+theme_id;
        url+="&chann_id="+channelId;
        url+="&cur_page="+cur_page;
        url+="&page_size="+page_size;
        return url;
    }
    
    /**
     * 获取首页翻页接口
     * @param hid
     * @param opus_id
     * @param channelId
     * @param cur_page
     * @param page_size
     * @return
     */
    public static String pageQuery(String hid,String opus_id,int channelId,int cur_page,int page_size){
        // Older form, with opus_id before chann_id, the reverse of opusQueryDetail.
        action = "page_query";
        String url=ParamConfig.url+"?action="+action;
        url+="&hid="+hid;
        url+="&opus_id="+opus_id;
        url+="&chann_id="+channelId;
        url+="&cur_page="+cur_page;
        url+="&page_size="+page_size;
        return url;
    }
    /**
     * 添加浏览历史记录
     * @param hid
     * @param value
     * @return
     */
    public static ArrayList<NameValuePair> addBrowsingHistory(String hid,String value){
    	// Both values are passed unchanged, under hid and value.
    	ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("hid", hid));
		params.add(new BasicNameValuePair("value", value));
    	return params;
    }
    
    public static String addBrowsingHistoryParams(String hid,String value){
    	return "";
    }
    
    /**
     * 删除评论接口
     * @param hid
     * @param id
     * @return
     */
    public static ArrayList<NameValuePair> deleteComment(String hid,int id) {
        // The int id goes out under comment_id, after hid.
        ArrayList<NameValuePair> params = new ArrayList<>();
    	params.add(new BasicNameValuePair("hid", hid));
    	params.add(new BasicNameValuePair("comment_id", String.valueOf(id)));
		
        return params;
    }
    
    /**
     * 获取下一章的看点
     * @param hid
     * @param chann_id
     * @param opus_id
     * @param content_id
     * @param quality
     * @return
     */
    public static String getNextInfo(String hid,int chann_id,String opus_id,String content_id,int quality) {
    	 // Older android.action form with five keys, ending with quality.
    	 action = "query_next_info";
         String url=ParamConfig.url+"?action="+action;
         url+="&hid="+hid;
         url+="&chann_id="+chann_id;
         url+="&opus_id="+opus_id;
         url+="&content_id="+content_id;
         url+="&quality="+quality;
		return url;
	}
    
    /**
     * 评论提交
     * @param hid
     * @param chann_id
     * @param opus_id
     * @param comment_content
     * @return
     */
    public static ArrayList<NameValuePair> submitComment(String hid,int chann_id,String opus_id,String comment_content) {
        // Body with hid for the older comment action. addCommand builds the other comment body,
        // which has no hid and adds is_checked.
        ArrayList<NameValuePair> params = new ArrayList<>();
    	params.add(new BasicNameValuePair("hid", hid));
		params.add(new BasicNameValuePair("chann_id", String.valueOf(chann_id)));
		params.add(new BasicNameValuePair("opus_id",opus_id));
		params.add(new BasicNameValuePair("comment_content", comment_content));
        return params;
    }
    
    /**
     * 提交星级
     * @param hid
     * @param chann_id
     * @param opus_id
     * @param star_level
     * @return
     */
    public static ArrayList<NameValuePair> submitStar(String hid,int chann_id,String opus_id,int star_level) {
        // star_level is an int sent as its decimal text.
        ArrayList<NameValuePair> params = new ArrayList<>();
    	params.add(new BasicNameValuePair("hid", hid));
		params.add(new BasicNameValuePair("chann_id", String.valueOf(chann_id)));
		params.add(new BasicNameValuePair("opus_id",opus_id));
		params.add(new BasicNameValuePair("star_level", String.valueOf(star_level)));
        return params;
    }
    
    /**
     * 搜索内容
     * @param channelType
     * @param key
     * @return
     */
    public static String search(int channelType,String key,int pageIndex,int pageSize){
        // key is URL-encoded in UTF-8 before it is appended, so "one piece" becomes one+piece and
        // a space or & cannot split the query. A null key makes URLEncoder.encode throw a
        // NullPointerException that is not caught here. Every Java platform must support UTF-8, so
        // the catch block only satisfies the checked exception.
        try {
            key= URLEncoder.encode(key, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        action = "content_search_new";
        String url = getUrl(action);
        // channelType goes under chann_id and pageIndex under cur_page.
        url += "?chann_id=" + channelType;
        url += "&key=" + key;
        url += "&cur_page=" + pageIndex;
        url += "&page_size=" + pageSize;
    	return url;
    }
    
    /**
     * Shares its name with the getHotKey field. This method uses the older android.action form
     * with hot_key_query, while the field uses getUrl with search_hotKey_new.
     */
    public static String getHotKey(int page_size){
        action = "hot_key_query";
        String url=ParamConfig.url+"?action="+action;
        url+="&page_size="+page_size;
    	return url;
    }
    
    /**
     * 按首字母搜索
     * @param url
     * @param action
     * @param hid
     * @param letter
     * @param chann_id
     * @param cur_page
     * @param page_size
     * @return
     */
    public static String searchFirLetter(String url,String action,String hid,String letter,int chann_id,int cur_page,int page_size){
        // The caller supplies both the base url and the action name, and this method only appends
        // the query, starting with "?action=". The url passed in must therefore carry no query
        // string of its own.
        url+="?action="+action ;
        url+="&hid="+hid ;
        url+="&letter="+letter ;
        url+="&chann_id="+chann_id ;
        url+="&cur_page="+cur_page ;
        url+="&page_size="+page_size ;
    	return url;
    }
    
    /**
     * 获取搜索词组推荐列表
     * @param key_word
     * @return
     */
    public static String getSearchWordRecommand(String key_word){
        try {
            // Encodes key_word the same way search encodes key, so a null still throws.
            key_word= URLEncoder.encode(key_word, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        action="search_recom_word_list";
        String url=getUrl(action);
        url+="?key_word="+key_word;
    	return url;
    }
    
    public static String pluginUpdateList(String platform){
        // platform is sent under the key plat_form.
        action="plugin_update_list";
        String url=getUrl(action);
        url+="?plat_form="+platform;
    	return url;
    }
    
    /**
     * 插件更新状态获取
     * @param plugin_type
     * @param version
     * @return
     */
    public static String getPluginUpdateState(int plugin_type,String version){
    	// version goes under plugin_version and the int plugin_type under plugin_type.
    	action="query_plugin_upd";
    	String url=getUrl(action);
    	url+="?plugin_type="+plugin_type;
    	url+="&plugin_version="+version;
    	return url;
    }
    
    /**
     * 判断短信是否已经存在
     * @param hid
     * @return
     */
    public static String isSmsExisted(String hid){
        // The local action shadows the field. Older form with hid as the only key.
        String action = "query_tid_status";
        String url=ParamConfig.url + "?action="+  action;
        url+="&hid="+hid ;
        return url;
    }
    
    /**
     * 客户端和服务器数据差异比较 
     * @param hid
     * @param type
     * @return
     */
    public static String getDataCountFromRemote(String hid, int type){
        // The local action shadows the field, and the int type follows hid.
        String  action = "query_data_count";
        String url=ParamConfig.url + "?action="+  action ;
        url+="&hid="+hid;
        url+="&type="+type ;
        return url;
    }
    /**
     * 用户订购关系查询
     * @return
     */
    public static String getUserOrderInfo(){
        // No parameters. It returns android.action?action=query_subscription_status. The overload
        // below builds a POST body and shares only the name.
        String action = "query_subscription_status";
        String url=ParamConfig.url+ "?action="+  action ;
        return "" + url;
    }
    /**
     * pkg_id is added only when it is non-empty, since TextUtils.isEmpty is true for both null and
     * "". The other five pairs are always present, with chann_id and quality turned into text.
     */
    public static ArrayList<NameValuePair> getUserOrderInfo(String watch_type, int chann_id, String opus_id, String content_id, int quality,String pkg_id) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("watch_type", watch_type));
        params.add(new BasicNameValuePair("content_id", content_id));
        params.add(new BasicNameValuePair("opus_id", opus_id));
        params.add(new BasicNameValuePair("chann_id", String.valueOf(chann_id)));
        params.add(new BasicNameValuePair("quality", String.valueOf(quality)));
        if(!TextUtils.isEmpty(pkg_id)){
            params.add(new BasicNameValuePair("pkg_id", pkg_id));
        }
        return params;
    }
    /**
     * 订购产品参数
     * @param m 订购信息
     * @param ad_sequence
     */
    public static ArrayList<NameValuePair> subscribeProduct(String m, String ad_sequence) {
        // m is sent under order_msg. ad_sequence is left out only when it is null; an empty string
        // still produces a pair, unlike the TextUtils.isEmpty checks elsewhere.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("order_msg",m));
        if(ad_sequence!=null){
            params.add(new BasicNameValuePair("ad_sequence", ad_sequence));
        }
        return params;
    }
    /**
     * 获取消费提示的Url
     * @param productMoney 产品的资费
     * @param product_type 产品的类型
     * @param isSupportManbiOrder 是否支持漫币支付
     * @param whole_product_price 整本资费
     * @param whole_product_discount 整本折扣率
     * @return
     */
    public static String getConsumeType(String productMoney, String product_type, String isSupportManbiOrder, String whole_product_price, String whole_product_discount){
        // Uses StringBuilder.append, so a null argument appears as the text null.
        // isSupportManbiOrder is sent under the key isPoint, and the remaining names match their
        // keys.
        StringBuilder str=new StringBuilder();
        action = "query_spend_tip";
        str.append(getUrl(action));
        str.append("?product_money=").append(productMoney);
        str.append("&product_type=").append(product_type);
        str.append("&isPoint=").append(isSupportManbiOrder);
        str.append("&whole_product_price=").append(whole_product_price);
        str.append("&whole_product_discount=").append(whole_product_discount);

        return str.toString();
    }
    /**
     * 退订产品
     * @param productId 产品id
     * @param product_type 产品类型
     */
    public static ArrayList<NameValuePair> unSubscribeProduct(String productId, String product_type, String orderMsg) {
        // Three pairs in the order product_id, product_type, order_msg.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("product_id",productId));
        params.add(new BasicNameValuePair("product_type",product_type));
        params.add(new BasicNameValuePair("order_msg",orderMsg));
        return params;
    }
    /**
     * 获取资讯列表
     * @return
     */
    public static String getInformationList(String theme_id,int cur_page,int page_size){
    	// Resets the url field to its load-time value, then builds the getUrl form through a local
    	// url that shadows the field.
    	url = PORTAL + "ClientAndroid/android.action";
        String url=getUrl("query_information_list");
        url+="?theme_id="+theme_id;
        url+="&cur_page="+cur_page;
        url+="&page_size="+page_size;
    	return url;
    }
    
    /**
     * 获取资讯详情列表
     * @return
     */
    public static String getInformationDetailInfo(String theme_id,String opus_id){
    	// Same pattern as getInformationList, with theme_id and opus_id as keys.
    	url = PORTAL + "ClientAndroid/android.action";
        String url=getUrl("query_information_detail");
        url+="?theme_id="+theme_id;
        url+="&opus_id="+opus_id;
    	return url;
    }
    
    /**
     * 获取我的专辑详情信息
     * @return
     */
    public static String getThemeDetailInfo(String user_id,String opus_id,int channel_id){
        // String.valueOf on channel_id yields the same text as appending the int directly.
        String action = "theme_queryDetail";
        String url=ParamConfig.url+"?action="+action;
        url+="&user_id="+user_id;
        url+="&opus_id="+opus_id;
        url+="&chann_id="+String.valueOf(channel_id);
    	return url;
    }
    
    /**
     * 获取我的专辑列表信息
     * @return
     */
    public static String getThemeClassList(String user_id,String theme_id,int cur_page,int page_size){
        // Older form keyed by user_id and theme_id, followed by paging.
        String action = "theme_queryList";
        String url=ParamConfig.url+"?action="+action;
        url+="&user_id="+user_id;
        url+="&theme_id="+theme_id;
        url+="&cur_page="+cur_page;
        url+="&page_size="+page_size;
    	return url;
    }
    
    /**
     * 获取动漫中心消息通知数
     * @param hid
     * @param type
     * @param user_id
     * @return
     */
    public static String getNotificationMessage(String hid,int type,String user_id){
        // Older form; the keys come out in the order hid, user_id, type.
        String action = "query_subscribed_count";
        String url=ParamConfig.url+"?action="+action;
        url+="&hid="+hid;
        url+="&user_id="+user_id;
    	url+="&type="+type;
        return url;
    }
    
    /**
     * 获取更新列表
     * @return
     */
    public static String getSubscriptionList(String user_id,String hid,int chann_id,String opus_id,int cur_page,int page_size){
        // Carries both hid and user_id, with hid first, then chann_id, opus_id and paging.
        String  action = "query_subscribed_dlst";
        String url=ParamConfig.url+"?action="+action ;
        url+="&hid="+hid ;
        url+="&user_id="+user_id ;
        url+="&chann_id="+chann_id ;
        url+="&opus_id="+opus_id ;
        url+="&cur_page="+cur_page ;
        url+="&page_size="+page_size ;
    	return url;
    }

    /**
     * 上传推送设置（针对消息中心系统消息类型）
     * @param msg_type 消息类型
     * @return 上传接口参数集合
     */
    public static ArrayList<NameValuePair> updateMessageSetting(String msg_type) {
        // msg_type is sent under the key id_statues.
        ArrayList<NameValuePair> params=new ArrayList<>();
        params.add(new BasicNameValuePair("id_statues",msg_type));
        return params;
    }

    /**
     * 获取订阅更新消息列表条目
     * @param user_id
     * @return
     */
    public static String getSubscriptionNoticeInfo(String user_id){
    	// user_id is the only key sent to query_subscribe_notify_list.
    	action="query_subscribe_notify_list";
    	String url=getUrl(action);
    	url+="?user_id="+user_id;
    	return url;
    }

    /**
     * 获取系统更新消息列表条目
     * @param id
     * @param user_id
     * @return
     */
    public static String getSystemNoticeInfo(String id, String user_id){
    	// id comes before user_id in the query.
    	action="query_system_notify";
    	String url=getUrl(action);
    	url+="?id="+id;
    	url+="&user_id="+user_id;
    	return url;
    }
    
    /**
     * 获取Widget推荐列表
     * @return
     */
    public static String getWidgetRecommendationDto(String user_id){
    	// The local action shadows the field, and user_id is the only key.
    	String action = "query_desktop_list";
        String url=ParamConfig.url+"?action="+action ;
        url+="&user_id="+user_id;
        return url;
    }

    /**
     * 获取免打扰时段
     * @return
     */
    public static String getTimeSetting(){
    	// No query pairs; the "" + only forces string concatenation.
    	String action = "query_setting_for_user";
        String url=ParamConfig.url+"?action="+action ;
    	return "" + url;
    }
    /**
     * 品牌频道--品牌列表接口
     * @return
     */
    public static String getBrandList(int cur_page,int page_size){
    	// Resets the url field, then builds the getUrl form through a shadowing local, paged by
    	// cur_page and page_size.
    	url = PORTAL + "ClientAndroid/android.action";
        String url=getUrl("query_brand_list");
        url+="?cur_page="+cur_page;
        url+="&page_size="+page_size;
    	return url;
    }
    
    /**
     * 品牌频道--品牌基本信息查询接口
     * @return
     */
    public static String getBrandInfo(String brand_id){
    	// brand_id is the only key.
    	action="query_brand_simple";
        String url=getUrl(action);
        url+="?brand_id="+brand_id;
    	return url;
    }
    
    /**
     * 品牌频道-- 品牌节点列表接口
     * @param brand_id
     * @return
     */
    public static String getBrandNodeList(String brand_id){
    	// Same field reset and shadowing as getBrandList, with brand_id as the only key.
    	url = PORTAL + "ClientAndroid/android.action";
        String url=getUrl("query_brand_tag_list");
        url+="?brand_id="+brand_id;
    	return url;
    }
    
    /**
     * 品牌频道-- 根据品牌节点获取作品列表接口
     * @param brand_id
     * @param chann_id
     * @param cur_page
     * @param page_size
     * @return
     */
    public static String getBrandNodeOpusList(String brand_id,String chann_id,int cur_page,int page_size){
    	// brand_id and chann_id are Strings appended as given, ahead of the paging pairs.
    	url = PORTAL + "ClientAndroid/android.action";
        String url=getUrl("query_opus_from_brand");
        url+="?brand_id="+brand_id;
        url+="&chann_id="+chann_id;
        url+="&cur_page="+cur_page;
        url+="&page_size="+page_size;
    	return url;
    }
    
    /**
     * 上报Http,Rtsp异常
     * @param log_type
     * @param platform
     * @param version
     * @param issue
     * @return
     */
    public static String passClientExceptionLogToServerParams(int log_type,String platform,String version,String userId,String remoteIp,String issue){
    	return "";
    }
    
    /**
     * 上报客户端日志到服务器
     * @param log_value
     * @return
     */
    public static String passClientLogToServerParams(String log_value){
        // Returns a key=value fragment rather than a URL: "x" gives maintain_log=x, with the value
        // unescaped.
        return "maintain_log="+log_value;
    }
    
    /**
     * 分享上报接口
     * @param chann_id
     * @param opus_id
     * @param share_to
     * @param share_type
     * @return
     */
    public static ArrayList<NameValuePair> getShareSubmit(int chann_id,String opus_id,int share_to,int share_type) {
        // share_to and share_type are ints sent as decimal text, after chann_id and opus_id.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("chann_id",String.valueOf(chann_id)));
        params.add(new BasicNameValuePair("opus_id",opus_id));
        params.add(new BasicNameValuePair("share_to",String.valueOf(share_to)));
        params.add(new BasicNameValuePair("share_type",String.valueOf(share_type)));
        return params;
    }
    /**
     * 请求反馈接口的参数
     * @param feedContent 意见反馈内容
     * @param select 哪一项的问题
     * @param age
     * @return
     */
    public static ArrayList<NameValuePair> feedBackSubmitParams(String feedContent,String select,String age){
        // feedContent goes under feed_des and select under question_type.
        ArrayList<NameValuePair> params=new ArrayList<>();
        params.add(new BasicNameValuePair("feed_des",feedContent));
        params.add(new BasicNameValuePair("question_type",select));
        params.add(new BasicNameValuePair("age",age));
        return params;
    }
    
    /**
     * 魔翻频道接口方法
     * @return
     */
    public static String getMagicIndex(int cur_page, int page_size){
    	// Same field reset and shadowing local as getBrandList. The pages here come from
    	// query_magic_home.
    	url = PORTAL + "ClientAndroid/android.action";
    	String url = getUrl("query_magic_home");
        url += "?cur_page=" + cur_page;
        url += "&page_size=" + page_size;
        return url;
    }
    /**
     * Same shape as getMagicIndex; only the action query_magic_home_more differs.
     */
    public static String getMagicIndexMoreList(int cur_page, int page_size){
    	url = PORTAL + "ClientAndroid/android.action";
    	String url = getUrl("query_magic_home_more");
        url += "?cur_page=" + cur_page;
        url += "&page_size=" + page_size;
        return url;
    }
    /**
     * Same shape, using query_magic_newest.
     */
    public static String getMagicNewOpusList(int cur_page, int page_size){
    	url = PORTAL + "ClientAndroid/android.action";
    	String url = getUrl("query_magic_newest");
        url += "?cur_page=" + cur_page;
        url += "&page_size=" + page_size;
        return url;
    }
    /**
     * Same shape, using query_magic_rank.
     */
    public static String getMagicRankOpusList(int cur_page, int page_size){
    	url = PORTAL + "ClientAndroid/android.action";
    	String url = getUrl("query_magic_rank");
        url += "?cur_page=" + cur_page;
        url += "&page_size=" + page_size;
        return url;
    }
    
    /**
     * Returns the address followed by a lone '?' and no pairs.
     */
    public static String getMagicClassList() {
        action = "query_magic_class_list";
        String url = getUrl(action);
        url += "?";
        return url;
    }
    
    /**
     * Takes a channel but has one action for every channel. paramString follows after '&' only
     * when it is non-null and non-empty, as in getClassOpusList.
     */
    public static String getMagicClassOpusList(int chann_id, int cur_page, int page_size, String paramString) {
    	StringBuilder str = new StringBuilder();
    	action = "query_magic_class_opus_list";
        str.append(getUrl(action));
        str.append("?chann_id=" + chann_id);
        str.append("&cur_page=" + cur_page);
        str.append("&page_size=" + page_size);
        if(paramString != null && !"".equals(paramString)) str.append("&"+paramString);
        return str.toString();
    }
    
    /**
     * opus_id is the only key.
     */
    public static String getMagicBaseInfo(String opus_id) {
        action = "query_magic_detail";
        String url = getUrl(action);
		url += "?opus_id=" + opus_id;
    	return url;
    }
    
    /**
     * phone_nums is one string, passed through as given before opus_id.
     */
    public static ArrayList<NameValuePair> sendMagic(String phone_nums,String opus_id) {
        ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("phone_nums",phone_nums));
		params.add(new BasicNameValuePair("opus_id",opus_id));
		return params;
    }
    
    /**
     * 彩频道接口方法
     * @return
     */
    public static String getColoredComicIndex(int cur_page, int page_size){
    	// Same field reset and shadowing as getMagicIndex, for query_caiman_home.
    	url = PORTAL + "ClientAndroid/android.action";
    	String url = getUrl("query_caiman_home");
        url += "?cur_page=" + cur_page;
        url += "&page_size=" + page_size;
        return url;
    }
    /**
     * Same shape, using query_caiman_home_more.
     */
    public static String getColoredComicIndexMoreList(int cur_page, int page_size){
    	url = PORTAL + "ClientAndroid/android.action";
    	String url = getUrl("query_caiman_home_more");
        url += "?cur_page=" + cur_page;
        url += "&page_size=" + page_size;
        return url;
    }
    /**
     * Same shape, using query_caiman_newest.
     */
    public static String getColoredComicNewOpusList(int cur_page, int page_size){
    	url = PORTAL + "ClientAndroid/android.action";
    	String url = getUrl("query_caiman_newest");
        url += "?cur_page=" + cur_page;
        url += "&page_size=" + page_size;
        return url;
    }
    /**
     * Same shape, using query_caiman_rank.
     */
    public static String getColoredComicRankOpusList(int cur_page, int page_size){
    	url = PORTAL + "ClientAndroid/android.action";
    	String url = getUrl("query_caiman_rank");
        url += "?cur_page=" + cur_page;
        url += "&page_size=" + page_size;
        return url;
    }
    
    /**
     * Like getMagicClassList, it ends with a lone '?' and no pairs.
     */
    public static String getColoredComicClassList() {
    	action = "query_caiman_layered_class_list";
        String url = getUrl(action);
        url += "?";
        return url;
    }
    
    /**
     * The query starts at cur_page, and paramString follows after '&' when it is non-empty.
     */
    public static String getColoredComicClassOpusList(int chann_id, int cur_page, int page_size, String paramString) {
    	StringBuilder str = new StringBuilder();
    	action = "query_caiman_class_opus_list";
        str.append(getUrl(action));
        str.append("?cur_page=" + cur_page);
        str.append("&page_size=" + page_size);
        if(paramString != null && !"".equals(paramString)) str.append("&"+paramString);
        return str.toString();
    }
    
    /**
     * is_ordertip=true is always appended after opus_id.
     */
    public static String getColoredComicBaseInfo(String opus_id) {
        action = "query_caiman_detail";
        String url = getUrl(action);
		url += "?opus_id=" + opus_id;
		url += "&is_ordertip=true";
    	return url;
    }
    
    /**
     * Four pairs, and the font values are strings passed as given.
     */
    public static ArrayList<NameValuePair> getColoredComicPreview(String opus_id, String user_input,
    		String font_family, String font_size) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("opus_id",opus_id));
		params.add(new BasicNameValuePair("user_input",user_input));
		params.add(new BasicNameValuePair("font_family",font_family));
		params.add(new BasicNameValuePair("font_size",font_size));
		return params;
    }
    
	/**
	 * Same keys as preSendColoredComic plus product_id. Both add is_supportIDMP=True last.
	 */
	public static ArrayList<NameValuePair> sendColoredComic(String phone_nums, String opus_id, String user_input,
			String font_family, String font_size, String product_id) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phone_nums", phone_nums));
		params.add(new BasicNameValuePair("opus_id", opus_id));
		params.add(new BasicNameValuePair("user_input", user_input));
		params.add(new BasicNameValuePair("font_family", font_family));
		params.add(new BasicNameValuePair("font_size", font_size));
		params.add(new BasicNameValuePair("product_id", product_id));
		params.add(new BasicNameValuePair("is_supportIDMP", "True"));
		return params;
    }
	
	/**
	 * Five values plus is_supportIDMP=True, with no product_id.
	 */
	public static ArrayList<NameValuePair> preSendColoredComic(String phone_nums, String opus_id, String user_input,
			String font_family, String font_size) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phone_nums", phone_nums));
		params.add(new BasicNameValuePair("opus_id", opus_id));
		params.add(new BasicNameValuePair("user_input", user_input));
		params.add(new BasicNameValuePair("font_family", font_family));
		params.add(new BasicNameValuePair("font_size", font_size));
		params.add(new BasicNameValuePair("is_supportIDMP", "True"));
		return params;
    }
	
	/**
     * 获取彩漫接口包对应的所有product_id
     * @return
     */
    public static String getColoredComicOrderInfo(){
        // No caller input; the query is always is_ordertip=true.
        action = "caiman_package_desc";
        String url = getUrl(action);
        url += "?is_ordertip=true";
        return  url;
    }
    
    /**
     * 获取应用市场应用列表
     * @param cur_page
     * @param page_size
     * @return
     */
    public static String getMarketSoftListUrl(int cur_page, int page_size){
    	// Paged, with cur_page and page_size only.
    	action = "query_soft_list";
    	String url = getUrl(action);
        url += "?cur_page=" + cur_page;
        url += "&page_size=" + page_size;
        return url;
	}
	
	/**
	 * soft_name is the only pair.
	 */
	public static ArrayList<NameValuePair> addDownloadHistory(String soft_name) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("soft_name", soft_name));
		return params;
    }
	/**
	 * tag_id is appended as given, followed by the paging pairs.
	 */
	public static String getFavoriteChannelUrl(String tag_id, int cur_page, int page_size){
		StringBuilder builder = new StringBuilder();
		action = "query_subscribe_tag_opus_list";
		builder.append(getUrl(action));
		builder.append("?tag_id=").append(tag_id);
		builder.append("&cur_page=").append(cur_page);
		builder.append("&page_size=").append(page_size);
		return builder.toString();
	}
	/**
	 * content_id is sent under the key hw_content_id.
	 */
	public static String getOpusNameForWapPushUrl(String content_id){
		StringBuilder builder = new StringBuilder();
		action = "query_opus_detail_for_wappush";
		builder.append(getUrl(action));
		builder.append("?hw_content_id=").append(content_id);
		return builder.toString();
	}
	/**
	 * Same key hw_content_id as getOpusNameForWapPushUrl; only the action differs.
	 */
	public static String getContentIdForWapPushUrl(String hw_content_id){
		StringBuilder builder = new StringBuilder();
		action = "query_opus_content_for_wappush";
		builder.append(getUrl(action));
		builder.append("?hw_content_id=").append(hw_content_id);
		return builder.toString();
	}
	
	/**
	 * The url argument is URL-encoded in UTF-8 before it becomes a query value, so its own ?, =
	 * and & cannot split the outer query: a?b=1&c=2 becomes a%3Fb%3D1%26c%3D2. "?url=" is appended
	 * before encode runs, so a null url throws only after the prefix is written.
	 */
	public static String getUrlForWapPushBYUrl(String url){
		StringBuilder builder = new StringBuilder();
		action = "query_url_for_wappush";
		builder.append(getUrl(action));
		try {
			builder.append("?url=").append(URLEncoder.encode(url, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return builder.toString();
	}
	
	/**
	 * The long timestamps and int counters are appended as decimal text, and the method does no
	 * arithmetic on them. send_time 1000, response_time 1200 and end_time 5000 appear as
	 * &send_time=1000&response_time=1200&end_time=5000.
	 */
	public static String getAddWatchDurationUrl(int chann_id, String opus_id, String content_id,
			long send_time, long response_time, long end_time, int total, int watch_total){
		StringBuilder builder = new StringBuilder();
		action = "watch_report_submit";
		builder.append(getUrl(action));
		builder.append("?chann_id=").append(chann_id);
		builder.append("&opus_id=").append(opus_id);
		builder.append("&content_id=").append(content_id);
		builder.append("&send_time=").append(send_time);
		builder.append("&response_time=").append(response_time);
		builder.append("&end_time=").append(end_time);
		builder.append("&total=").append(total);
		builder.append("&watch_total=").append(watch_total);
		return builder.toString();
	}
    
    /**
     * 签到
     * @param date
     * @return
     */
    public static ArrayList<NameValuePair> checkinSubmit(String date,int is_recharge) {
        // date is passed through as given; the int is_recharge becomes text through "" +
        // is_recharge.
        ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("date", date));
		params.add(new BasicNameValuePair("is_recharge", "" + is_recharge));
		return params;
    }
    
    /**
     * 查询签到详情
     * @return
     */
    public static String getCheckinDetail() {
    	// No query pairs.
    	action = "query_checkin_detail";
        return getUrl(action);
    }
    
    /**
     * 查询一定时间段内的签到记录
     * @param beginDate
     * @param endDate
     * @return
     */
    public static String getCheckinRecord(String beginDate, String endDate) {
    	// beginDate goes under start_date and endDate under end_date.
    	StringBuilder sb=new StringBuilder();
    	action = "query_checkin_record";
        sb.append(getUrl(action));
        sb.append("?start_date=").append(beginDate);
        sb.append("&end_date=").append(endDate);
        return sb.toString();
    }
    
    /**
     * 查询中奖名单
     * @param cur_page
     * @param page_size
     * @return
     */
    public static String getPrizeListUrl(String cur_page, String page_size) {
    	// cur_page and page_size are Strings and are appended as given.
    	StringBuilder sb=new StringBuilder();
    	action = "query_winner_member_list";
    	sb.append(getUrl(action));
        sb.append("?cur_page=").append(cur_page);
        sb.append("&page_size=").append(page_size);
        return sb.toString();
	}
    
    /**
     * 签到订购提交
     * @return
     */
    public static String orderCheckinSubmit() {
    	// Bare address, with no query string.
    	action = "order_checkin_submit";
        return getUrl(action);
    }
    
    /**
     * 获取漫币价格列表接口
     * @return
     */
    public static String getMbPriceList() {
        // Bare address, with no query string.
        action = "query_mb_price_list";
        return getUrl(action);
    }
    
    /**
     * 提交漫币充值
     */
    public static ArrayList<NameValuePair> mbRecharge(String[] mbCharge) {
        // Reads positions 0 to 4 of mbCharge as mb_num, price, type, vcode and other_num. The
        // array needs at least five entries, or an ArrayIndexOutOfBoundsException is thrown. A
        // null array throws a NullPointerException.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mb_num",mbCharge[0]));
		params.add(new BasicNameValuePair("price",mbCharge[1]));
		params.add(new BasicNameValuePair("type",mbCharge[2]));
		params.add(new BasicNameValuePair("vcode",mbCharge[3]));
		params.add(new BasicNameValuePair("other_num",mbCharge[4]));
		return params;
    }
    
    /**
     * 漫币充值、消费记录
     * @param page_index
     * @param page_size
     * @param startTime
     * @param endTime
     * @param cost_type
     * @return
     */
    public static String getCostRecord(int page_index,int page_size,String startTime,String endTime,int cost_type){
    	// startTime goes under from_date and endTime under to_date, and the int cost_type closes
    	// the query.
    	StringBuilder sb=new StringBuilder();
    	action = "query_cost_record";
    	sb.append(getUrl(action));
    	sb.append("?cur_page=").append(page_index);
        sb.append("&page_size=").append(page_size);
        sb.append("&from_date=").append(startTime);
        sb.append("&to_date=").append(endTime);
    	sb.append("&cost_type=").append(cost_type);
    	return sb.toString();
    }
    
    /**
     * 积分记录
     * @param page_index
     * @param page_size
     * @return
     */
    public static String getJfRecord(int page_index,int page_size){
    	// Paged, with cur_page and page_size only.
    	StringBuilder sb=new StringBuilder();
    	action = "query_jf_record";
    	sb.append(getUrl(action));
    	sb.append("?cur_page=").append(page_index);
        sb.append("&page_size=").append(page_size);
        return sb.toString();
    }
    
    /**
     * 积分消费
     * @param page_index
     * @param page_size
     * @return
     */
    public static String getJfCostRecord(int page_index,int page_size){
    	// Same paging as getJfRecord, against query_jf_cost_record.
    	StringBuilder sb=new StringBuilder();
    	action = "query_jf_cost_record";
    	sb.append(getUrl(action));
    	sb.append("?cur_page=").append(page_index);
        sb.append("&page_size=").append(page_size);
        return sb.toString();
    }
    
    /**
     * 积分抽奖
     */
    public static ArrayList<NameValuePair> lotterynSubmit(String lottery_id) {
        // lottery_id is the only pair.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("lottery_id",lottery_id));
		
		return params;
    }
    /**
     * 积分抽奖主题
     * @return
     */
    public static String getLotteryThemeInfo(){
    	// Bare address, with no query string.
    	action = "query_lottery_theme";
        return getUrl(action);
    }
    /**
     * 积分抽奖信息
     * @return
     */
    public static String getLotteryInfo(){
    	 // Bare address, with no query string.
    	 action = "query_new_lottery_jf_list";
         return getUrl(action);
    }
    /**
     * 积分抽奖提交
     * @return
     */
    public static String LotterySubmit(){
    	// Bare address; the body is built by lotterynSubmit.
    	action = "lottery_submit";
        return getUrl(action);
    }
    
    // 查询活动区域页面数据
    public static String getHotsportAreaPage(String area_id){
    	// area_id is the only key.
    	StringBuilder sb=new StringBuilder();
    	sb.append(getUrl("query_hotsport_area_page"));
    	sb.append("?area_id=").append(area_id);
    	return sb.toString();
    }
    
    /**
     * 上报分享新年元宵访问次数
     * @param share_to
     * @return
     */
    public static ArrayList<NameValuePair> postNewYearSportShareSubmit(String share_to) {
        // share_to is the only pair.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("share_to",share_to));
        return params;
    }
    
    /**
     * 上报分享支持世界杯数量
     * @param share_to
     * @return
     */
    public static ArrayList<NameValuePair> postWorldCupSportShareSubmit(String share_to) {
        // Same single share_to pair as postNewYearSportShareSubmit; only the endpoint differs.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("share_to",share_to));
        return params;
    }
    
    /**
     * 体育专题上报接口
     * @param area_id
     * @param share_to
     * @param content_id
     * @param share_url
     * @return
     */
    public static ArrayList<NameValuePair> postHotsportShareSubmit(String area_id,
    		String share_to,String content_id,String share_url) {
        // Four pairs; share_url is passed as given.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("area_id",area_id));
        params.add(new BasicNameValuePair("share_to",share_to));
        params.add(new BasicNameValuePair("content_id",content_id));
        params.add(new BasicNameValuePair("share_url",share_url));
        return params;
    }
    
    /**
     * 体育专题上报接口
     * @param area_id
     * @param share_to
     * @param share_url
     * @return
     */
    public static ArrayList<NameValuePair> postHotsportGetflowShareSubmit(String area_id,
    		String share_to,String share_url) {
        // Same keys as postHotsportShareSubmit without content_id.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("area_id",area_id));
        params.add(new BasicNameValuePair("share_to",share_to));
        params.add(new BasicNameValuePair("share_url",share_url));
        return params;
    }
    
    /**
     * 体育专题上报接口
     * @param area_id
     * @return
     */
    public static ArrayList<NameValuePair> postHotsportFlowSubmit(String area_id) {
        // area_id alone.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("area_id",area_id));
        return params;
    }
    
    /**
     * 体育专题上报接口
     * @param content_id
     * @return
     */
    public static ArrayList<NameValuePair> postHotsoprtViewSubmit(String content_id) {
        // Body for hotsportViewSubmitUrl with content_id alone.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("content_id",content_id));
        return params;
    }
    
    // 获取体育专题规则
    public static String getHotsportRule(String area_id){
    	// area_id is the only key.
    	StringBuilder sb=new StringBuilder();
    	sb.append(getUrl("query_hotsport_area_role"));
    	sb.append("?area_id=").append(area_id);
    	return sb.toString();
    }
    
    // 获取体育比赛进程
    public static String getHotsportProgress(String area_id){
    	// area_id is the only key, the same as for getHotsportRule.
    	StringBuilder sb=new StringBuilder();
    	sb.append(getUrl("query_hotsport_progress"));
    	sb.append("?area_id=").append(area_id);
    	return sb.toString();
    }
    
   // 请求获取电信互动验证码接口
    public static String getTelecomChargeInfo(String mail, String productId,String hw_content_id,String hw_price,String cp_id) {
        // GET form of the telecom request. postTelecomChargeInfo builds the same five keys as a
        // body, and here productId goes under product_id.
        StringBuilder str = new StringBuilder();
        action = "get_ct_sub_info";
        str.append(getUrl(action));
        str.append("?mail=").append(mail);
        str.append("&product_id=").append(productId);
        str.append("&hw_content_id=").append(hw_content_id);
        str.append("&hw_price=").append(hw_price);
        str.append("&cp_id=").append(cp_id);
        return str.toString();
    }
    
  //单独获取电信验证码结果接口
    public static String getTelecomChargeResult(String mail, String charge_code) {
        // GET form; postTelecomChargeResult builds the same two keys as a body.
        StringBuilder str = new StringBuilder();
        action = "get_ct_sub_result";
        str.append(getUrl(action));
        str.append("?mail=").append(mail);
        str.append("&charge_code=").append(charge_code);
        return str.toString();
    }
    
    /**
     * POST counterpart of getTelecomChargeInfo, with the same keys in the same order.
     */
    public static ArrayList<NameValuePair> postTelecomChargeInfo(String mail, String productId,String hw_content_id,String hw_price,String cp_id) {
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("mail", mail));
		params.add(new BasicNameValuePair("product_id", productId));
		params.add(new BasicNameValuePair("hw_content_id", hw_content_id));
        params.add(new BasicNameValuePair("hw_price", hw_price));
        params.add(new BasicNameValuePair("cp_id", cp_id));
		return params;
	}
    
    /**
     * POST counterpart of getTelecomChargeResult.
     */
    public static ArrayList<NameValuePair> postTelecomChargeResult(String mail, String charge_code) {
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("mail", mail));
		params.add(new BasicNameValuePair("charge_code", charge_code));
		return params;
	}
    
    /**
     * 
     * 获取发起联通充值的请求参数
     * @param mail
     * @param productId
     * @param hw_content_id
     * @param hw_price
     * @param cp_id
     * @return
     */
    public static ArrayList<NameValuePair> postUnicomChargeInfo(String mail, String productId,String hw_content_id,String hw_price,String cp_id) {
		// Same five keys as postTelecomChargeInfo; only the endpoint the caller picks separates
		// the two.
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("mail", mail));
		params.add(new BasicNameValuePair("product_id", productId));
		params.add(new BasicNameValuePair("hw_content_id", hw_content_id));
        params.add(new BasicNameValuePair("hw_price", hw_price));
        params.add(new BasicNameValuePair("cp_id", cp_id));
		return params;
	}
    
    /**
     * 
     * 获取联通充值之后轮询的请求参数
     * @param mail
     * @param orderNo
     * @return
     */
    public static ArrayList<NameValuePair> postUnicomChargeResult(String mail, String orderNo) {
		// orderNo is sent under order_id, whereas the telecom result body sends charge_code.
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("mail", mail));
		params.add(new BasicNameValuePair("order_id", orderNo));
		return params;
	}
    
    
    
  //获取咪咕客户端组件接口
  	public static String getQueryMMInfoUrl(int columnId){
  		// columnId becomes the value of type.
  		return getUrl("query_mm_enter_info")+"?type="+columnId;
  	}
  	//获取咪咕客户端组件接口的token参数接口
  	public static String getQueryMMTokenUrl(){
  		// Same address as getQueryMMInfoUrl without the type query.
  		return getUrl("query_mm_enter_info");
  	}
  	
  //获取详情页推荐和猜你喜欢首页数据
    public static ArrayList<NameValuePair> getOpusRecmdAndGuessData(int chann_id, String opus_id){
    	// chann_id is turned into text with ""+ before opus_id.
    	ArrayList<NameValuePair> params = new ArrayList<>();
    	params.add(new BasicNameValuePair("chann_id",""+chann_id));
		params.add(new BasicNameValuePair("opus_id", opus_id));
        return params;
    }
    
    //漫画漫墙吐槽接口
    public static ArrayList<NameValuePair> getSubmitComicTucaoParams(String chann_id, String opus_id, String contentId, String content, int page, int x, int y){
    	// page, x and y are ints turned into text with "" + value. content goes under
    	// ridicule_content and contentId under content_id.
    	ArrayList<NameValuePair> params=new ArrayList<>();
    	
    	params.add(new BasicNameValuePair("chann_id",chann_id));
		params.add(new BasicNameValuePair("opus_id", opus_id));
		params.add(new BasicNameValuePair("content_id", contentId));
		params.add(new BasicNameValuePair("ridicule_content", content));
		params.add(new BasicNameValuePair("page", ""+page));
		params.add(new BasicNameValuePair("x", ""+x));
		params.add(new BasicNameValuePair("y", ""+y));
        
        return params;
    }
    
    //查看漫画漫墙吐槽
    public static ArrayList<NameValuePair> getQueryComicTucaoParams(String chann_id, String opus_id, String contentId, int page, int count){
    	ArrayList<NameValuePair> params=new ArrayList<>();
    	
    	params.add(new BasicNameValuePair("chann_id",chann_id));
		params.add(new BasicNameValuePair("opus_id", opus_id));
		params.add(new BasicNameValuePair("content_id", contentId));
		params.add(new BasicNameValuePair("page", ""+page));
		// count is sent only when it is positive; 0 or a negative value leaves the pair out.
		if(count > 0){
			params.add(new BasicNameValuePair("count", ""+count));
		}
        
        return params;
    }
    
  //动画漫墙吐槽接口
    public static ArrayList<NameValuePair> getSubmitCartoonTucaoParams(String chann_id, String opus_id, String contentId, String content,
    		String time, String color, String type, String text_size){
    	// All eight values are strings passed as given. time goes under emergence_time.
    	ArrayList<NameValuePair> params=new ArrayList<>();
    	
    	params.add(new BasicNameValuePair("chann_id",chann_id));
		params.add(new BasicNameValuePair("opus_id", opus_id));
		params.add(new BasicNameValuePair("content_id", contentId));
		params.add(new BasicNameValuePair("ridicule_content", content));
		params.add(new BasicNameValuePair("emergence_time", time));
		params.add(new BasicNameValuePair("color", color));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("text_size", text_size));
        
        return params;
    }
    
    //查看动画漫墙吐槽
    public static ArrayList<NameValuePair> getQueryCartoonTucaoParams(String chann_id, String opus_id, String contentId,
    		String emergenceBegintime,String emergenceEndtime,int count){
    	ArrayList<NameValuePair> params=new ArrayList<>();
    	
    	params.add(new BasicNameValuePair("chann_id",chann_id));
		params.add(new BasicNameValuePair("opus_id", opus_id));
		params.add(new BasicNameValuePair("content_id", contentId));
		params.add(new BasicNameValuePair("emergenceBegintime", emergenceBegintime));
		params.add(new BasicNameValuePair("emergenceEndtime", emergenceEndtime));
		// Same rule as in the comic query: count is added only when it is greater than zero.
		if(count > 0){
			params.add(new BasicNameValuePair("count", ""+count));
		}
        
        return params;
    }
    
  //查询异常验证码
    public static ArrayList<NameValuePair> getExceptionImageVerification(String type, String channel_id, String opus_id, String product_id){
    	// type is always sent. Each of the other three is added only when TextUtils.isEmpty is
    	// false, so null and "" are both skipped. Type "2", channel "", opus "o1" and product null
    	// give only type=2 and opus_id=o1.
    	ArrayList<NameValuePair> params=new ArrayList<>();
    	
    	params.add(new BasicNameValuePair("type",type));
    	if(!TextUtils.isEmpty(channel_id)){
    		params.add(new BasicNameValuePair("chann_id",channel_id));
    	}
    	if(!TextUtils.isEmpty(opus_id)){
    		params.add(new BasicNameValuePair("opus_id",opus_id));
    	}
    	if(!TextUtils.isEmpty(product_id)){
    		params.add(new BasicNameValuePair("product_id",product_id));
    	}
    	
        return params;
    }
    
  //提交用户地址参数
    public static ArrayList<NameValuePair> getSubmitMyAddrParams(String address, String name, String postcode, String mobile){
    	// Four pairs in the order address, name, postcode, mobile.
    	ArrayList<NameValuePair> params=new ArrayList<>();
    	
    	params.add(new BasicNameValuePair("address",address));
    	params.add(new BasicNameValuePair("name",name));
    	params.add(new BasicNameValuePair("postcode",postcode));
    	params.add(new BasicNameValuePair("mobile",mobile));
    	
        return params;
    }
    
    /**
     * 通过频道ID，作品ID、集数ID获取服务器列表地址
     * @param channel_id
     * @param opus_id
     * @param content_id
     * @param quality
     * @param watch_type
     * @return
     */
    public static String getBaseUrl(int channel_id, String opus_id, String content_id,int quality,String watch_type){
        // Returns a GET URL with five pairs. Channel 1, opus o, content c, quality 2 and watch
        // type "w" give
        // .../query_content_base_url.hisun?chann_id=1&opus_id=o&content_id=c&quality=2&watch_type=w.
        action = "query_content_base_url";
        String url=getUrl(action);
        url+="?chann_id="+channel_id;
        url+="&opus_id="+ opus_id;
        url+="&content_id="+content_id;
        url+="&quality="+quality;
        url+="&watch_type="+watch_type;
        return url;
    }
    
    /**
     * 添加正在看上报
     * @param channel_id
     * @param opus_id
     * @param content_id
     * @param quality
     * @param watch_type
     * @return
     */
    public static ArrayList<NameValuePair> addWatchOpus(int channel_id, String opus_id, String content_id,
            int quality, String watch_type) {
        // The same five keys as getBaseUrl, in body form.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("chann_id",""+channel_id));
        params.add(new BasicNameValuePair("opus_id", opus_id));
        params.add(new BasicNameValuePair("content_id", content_id));
        params.add(new BasicNameValuePair("quality", ""+quality));
        params.add(new BasicNameValuePair("watch_type", watch_type));
        return params;
    }
    
    /**
     * 添加鉴权
     * @param channel_id
     * @param opus_id
     * @param content_id
     * @param quality
     * @param watch_type
     * @param authForAdPlay 
     * @param pkg_id 
     * @return
     */
    public static ArrayList<NameValuePair> addOpusAuth(int channel_id, String opus_id, String content_id,
            int quality, String watch_type, boolean authForAdPlay, String pkg_id) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("chann_id",""+channel_id));
        params.add(new BasicNameValuePair("watch_type", watch_type));
        params.add(new BasicNameValuePair("opus_id", opus_id));
        params.add(new BasicNameValuePair("content_id", content_id));
        params.add(new BasicNameValuePair("quality", ""+quality));
        // authForAdPlay maps to status "1" when true and "0" when false.
        params.add(new BasicNameValuePair("status", authForAdPlay?"1":"0"));
        // pkg_id is optional, as in getUserOrderInfo: it is skipped for null or "".
        if(!TextUtils.isEmpty(pkg_id)){
            params.add(new BasicNameValuePair("pkg_id", pkg_id));
        }
        return params;
    }
    
    /**
     * 广告播放快于视频请求时视频免费缴费上报
     * @param channel_id
     * @param opus_id
     * @param content_id
     * @return
     */
    public static ArrayList<NameValuePair> addPurchaseForPlay(String channel_id, String opus_id, String content_id) {
        // channel_id is a String here and is sent as given.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("chann_id",channel_id));
        params.add(new BasicNameValuePair("opus_id", opus_id));
        params.add(new BasicNameValuePair("content_id", content_id));
        return params;
    }

}
