/*
 * Runs plugin data requests for the standalone player. loadData, an override of the BaseLogic
 * hook, receives a numeric method code and positional string parameters and picks one helper. The
 * helper unpacks the array, parses any numeric slots and passes the values to a newly created
 * business object, then returns that object's ResponseBean. Codes 101, 102, 109, 110, 112 and 113
 * cover bookmarks, favourites, watch history, user play records, and sending or querying danmaku;
 * any other code yields null.
 */
package com.brinevik.plugin.model.logic;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseJfBean;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.bean.cartoon.CartoonTucaoItem;
import com.melvenia.android.model.biz.CartoonBiz;
import com.melvenia.android.model.biz.OpusDetailBiz;
import com.melvenia.android.model.biz.PluginBiz;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

public class PluginBll extends BaseLogic {

    /**
     * The callback goes to BaseLogic unchanged. This class keeps no state of its own, so each
     * request builds its own business object.
     */
    public PluginBll(ICallBack callBack) {
        super(callBack);
    }

    @Override
    protected ResponseBean loadData(int method, String[] params) {

        ResponseBean bean = null;
        // The switch has no default branch, so an unknown method code leaves bean null and null is
        // returned.
        switch (method) {
            // 添加书签
            case 101:
                bean = addBookMark(params);
                break;
            // 添加或取消收藏
            case 102:
                bean = addCollection(params);
                break;
            // 添加观看记录
            case 109:
                bean = addBrowsingHistory(params);
                break;
            // 获取用户播放记录
            case 110:
                bean = getUserRecord(params);
                break;
            // 新增弹幕
            case 112:
                bean = sendDanmu(params);
                break;
            // 查询弹幕
            case 113:
                bean = queryDanmu(params);
                break;
        }
        return bean;
    }

    /**
     * 获取用户播放记录(独立插件)
     *
     * @param params
     *                      0-渠道id
     *                      1-作品id
     */
    private ResponseBean<CartoonDetailInfoWithDirc> getUserRecord(String[] params) {
        // A null or empty array returns null. The two values are passed on as strings without
        // parsing.
        if (params == null || params.length <= 0) {
            return null;
        }
        String channelID = params[0];
        String opusID = params[1];
        OpusDetailBiz opusDetailBiz = new OpusDetailBiz();
        return opusDetailBiz.getExternalInfo(channelID, opusID);
    }

    /**
     * 添加观看记录(独立插件)
     *
     * @param params 0-渠道id
     *               1-作品id
     *               2-播放内容ID
     *               3-播放时间
     *               4-总时间
     *               5-1：在线，0：离线
     *               6-清晰度，1：高清，2：普清
     */
    private ResponseBean addBrowsingHistory(String[] params) {
        if (params == null || params.length <= 0) {
            return null;
        }
        // The numeric slots are parsed with Integer.parseInt, so a non-numeric or null entry
        // throws NumberFormatException instead of returning null. For example,
        // {"3","a1","c9","120","1500","1","2"} reports play time 120 of 1500, online, at standard
        // quality.
        int channelID = Integer.parseInt(params[0]);
        String opusID = params[1];
        String contentID = params[2];
        int playTime = Integer.parseInt(params[3]);
        int totalTime = Integer.parseInt(params[4]);
        int onlineFlag = Integer.parseInt(params[5]);
        int hd_definition = Integer.parseInt(params[6]);
        PluginBiz iPluginBiz = new PluginBiz();
        return iPluginBiz.addBrowsingHistory(channelID, opusID, contentID, playTime, totalTime, onlineFlag, hd_definition);
    }

    /**
     * 添加或者取消收藏(独立播放器)
     *
     * @param params 0-渠道id，1-作品id，2-0：添加收藏，其他：取消收藏
     */
    private ResponseBean<BaseJfBean> addCollection(String[] params) {
        if (params == null || params.length <= 0) {
            return null;
        }
        String channelID = params[0];
        String opusID = params[1];
        // Only 0 adds the favourite; any other number, such as 1, removes it through deleteClt.
        int isAddClt = Integer.parseInt(params[2]);
        OpusDetailBiz opusDetailBiz = new OpusDetailBiz();
        return isAddClt == 0 ? opusDetailBiz.addClt(channelID, opusID) : opusDetailBiz.deleteClt(channelID, opusID);
    }

    /**
     * 独立插件添加书签
     *
     * @param params 0-渠道id，1-作品id，2-播放内容ID，3-播放时间，4-清晰度
     */
    private ResponseBean<BaseJfBean> addBookMark(String[] params) {
        if (params == null || params.length <= 0) {
            return null;
        }
        String channelID = params[0];
        String opusID = params[1];
        String contentID = params[2];
        // Unlike addBrowsingHistory, this method keeps the play time as a string and parses only
        // the quality slot.
        String playTime = params[3];
        int hd_definition = Integer.parseInt(params[4]);
        CartoonBiz cartoonBiz = new CartoonBiz();
        return cartoonBiz.addMark(channelID, opusID, contentID, playTime, hd_definition);
    }


    /*******************************************弹幕************************************/
    //新增弹幕
    private ResponseBean<BaseBean> sendDanmu(String[] params) {
        // All eight slots are passed on as strings, so nothing is parsed here, but the array must
        // hold at least eight entries.
        if (params == null || params.length == 0) return null;

        String channelId = params[0];
        String opusId = params[1];
        String contentId = params[2];
        String tuCaoContent = params[3];
        String tuCaoTime = params[4];
        String tuCaoColor = params[5];
        String tuCaoLevel = params[6];
        String tuCaoSize = params[7];

        PluginBiz pluginBiz = new PluginBiz();
        return pluginBiz.submitCartoonTucao(channelId, opusId, contentId, tuCaoContent, tuCaoTime,
                tuCaoColor, tuCaoLevel, tuCaoSize);
    }

    //查询弹幕
    private ResponseBean<BaseListBean<CartoonTucaoItem>> queryDanmu(String[] params) {
        if (params == null || params.length == 0) return null;

        String channelId = params[0];
        String opusId = params[1];
        String contentId = params[2];
        String queryTime = params[3];
        String curContentId = params[4];
        // Only the page size is parsed. Integer.valueOf throws NumberFormatException for a
        // non-numeric value, and the boxed result is unboxed into the int.
        int pageSize = Integer.valueOf(params[5]);

        PluginBiz pluginBiz = new PluginBiz();
        return pluginBiz.queryCartoonTucaoList(channelId, opusId, contentId, queryTime,
                curContentId, pageSize);
    }
    /*******************************************弹幕************************************/
}
