/*
 * Picks the video quality level for anime download and playback from a stored preference, falling
 * back to a network-based default. When the stored value marks "unset", Wi-Fi or 4G gives HD and
 * anything else gives SD. getQualitList turns a series of flags into a comma-separated list of the
 * positions that are set.
 */
package com.melvenia.common;

import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.plugin.utils.NetworkUtils;

/**
 * 清晰度配置工具
 *
 */
public class QualityConfig {
    /**
     * 超清
     */
    public static final int UHD=3;
    /**
     * 高清
     */
    public static final int HD=2;
    /**
     * 标清
     */
    public static final int SD=1;
    /**
     * 蓝光
     */
    public static final int BD=4;
    /**
     * 流畅
     */
    public static final int LD=0;
    /**
     * 清晰度初始值
     */
    public static final int AUTO=-1;
    /**是否记住曾清晰度*/
    public static boolean getIsRemember(){
        return true;
    }

    /**
     * 获取动漫下载清晰度
     */
    public static int getAnimeDownloadQuality(){
        int quality=SharedPreferencesHelp.getAnimeDownloadQuality();
        // Any value at or below AUTO counts as unset here, which includes every negative value.
        if(quality<=AUTO){
            if(NetworkUtils.isWifi()||NetworkUtils.getNetworkType()==com.brinevik.android.net.NetworkUtils.NETWORK_TYPE_4G){
                quality=HD;
            }else {
                quality=SD;
            }
        }
        return quality;
    }
    public static int getAnimeWatchQuality(){
        int quality=SharedPreferencesHelp.getAnimeWatchQuality();
        // Only exactly AUTO counts as unset for playback. Other negative stored values are
        // returned unchanged.
        if(quality==AUTO){
            if(NetworkUtils.isWifi()||NetworkUtils.is4G()){
                quality=HD;
            }else {
                quality=SD;
            }
        }
        return quality;
    }
    public static String getQualitList(int... qualityFlags){
        StringBuilder list=new StringBuilder();
        for (int i=0;i<qualityFlags.length;i++){
            // A position is listed only when its flag is exactly 1. For example, (1, 0, 1) gives
            // "0,2", and no arguments give "".
            if(qualityFlags[i]==1)
            if(list.length()==0){
                list.append(i);
            }else {
                list.append(",").append(i);
            }
        }
        return list.toString();
    }

}
