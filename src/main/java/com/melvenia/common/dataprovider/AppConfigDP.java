package com.melvenia.common.dataprovider;

/**
 * SDK 的应用配置：渠道号和版本号（每个门户请求的 channel / version 请求头）
 */
public class AppConfigDP {

	/** 渠道号：HdmManager.init 时从 AndroidManifest 的 meta-data 读取 */
	public static String F = "";

	/** SDK 版本号 */
	public static String V = "1.0.0";
}
