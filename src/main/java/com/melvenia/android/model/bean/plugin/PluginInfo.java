package com.melvenia.android.model.bean.plugin;

/**
 * 播放插件信息（插件列表接口条目，本地 need_plugin_info 表以 channel_id 存 type）
 */
public class PluginInfo {

    /** 插件类型 */
    public int type;

    /** 插件名称 */
    public String name = "";

    /** 包名 */
    public String packageName = "";

    /** 启动类名 */
    public String className = "";

    /** 服务端版本 */
    public String version = "";

    /** 最新版本 */
    public String lastestVersion = "";

    /** 下载地址 */
    public String downloadurl = "";

    /** 升级标记：1 为建议升级，其他为必须升级 */
    public int upsign;

    /** 本地是否已安装 */
    public boolean isInstalled = false;

    /** 本地是否需要升级 */
    public boolean isNeedUpdate = false;
}
