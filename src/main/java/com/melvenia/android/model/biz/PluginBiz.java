/*
 * Checks whether external viewer and player packages are installed and current, and supplies the
 * data those packages ask for: proxied HTTP bodies, chapter lists, random opus lists, tucao
 * comments, watch time and playback rights. An install check reads the installed version name and
 * compares it with a server plugin list. getBracketPluginListBean caches that list under the key
 * "plugin_list" and also writes it to a local table. Content lookups try offline data first, then
 * a purchase authorisation, and record history through AidlUtil. Network calls use the two DAO
 * fields built in the constructor, and history saves run on an executor.
 */
package com.melvenia.android.model.biz;

import android.content.Context;
import android.os.RemoteException;
import android.util.SparseArray;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseInfoBean;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.cache.CacheHelp;
import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.bean.cartoon.CartoonTucaoItem;
import com.melvenia.android.model.bean.cartoon.ComicTucaoItem;
import com.melvenia.android.model.bean.plugin.PluginInfo;
import com.melvenia.android.model.bean.plugin.TucaoEnableState;
import com.melvenia.android.model.bean.purchase.OrderInfo;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.cache.dbImpl.NeedPluginInfoStrategy;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.android.model.dao.httpImpl.PluginDao;
import com.melvenia.business.purchase.PurchaseUtil;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.enums.OpertionEnum;
import com.melvenia.common.enums.PluginStatusEnum;
import com.melvenia.common.enums.ViewModeEnum;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.help.PluginConfig;
import com.brinevik.android.net.NetworkHelp;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.plugin.model.WatchOpusInfo;
import com.brinevik.pluginInterface.AnimationContentCatalogueEntity;
import com.brinevik.pluginInterface.AnimationContentEntity;
import com.brinevik.pluginInterface.ConnectEntity;
import com.brinevik.pluginInterface.ContentCatalogueEntity;
import com.brinevik.pluginInterface.ContentEntity;
import com.brinevik.pluginInterface.OpusEntity;
import com.brinevik.service.AidlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.codehaus.jackson.type.TypeReference;

/**
 * 插件业务类
 * 
 */
public class PluginBiz {
	/**
	 * Used for every network call except the one in queryWatchOpusInfo; each PluginBiz instance
	 * builds its own.
	 */
	private PluginDao mPluginDao = null;
	/**
	 * Only queryWatchOpusInfo posts through this DAO.
	 */
	private BaseDao baseDao = null;

	public PluginBiz() {
		mPluginDao = new PluginDao();
		baseDao = new BaseDao();
	}

	/**
	 * 检查插件是否已安装
	 * 
	 * @param packageName
	 * @return
	 */
	public PluginStatusEnum checkPluginInstallStatus(String packageName) {
		// Reports only NOINSTALL or INSTALLED. Unlike onlineCheckPluginInstallStatus, it never
		// compares versions or reads the plugin list, so it makes no network call.
		PluginStatusEnum pluginState = PluginStatusEnum.NOINSTALL;
		if (isInstalledByPackageName(packageName)) {
			pluginState = PluginStatusEnum.INSTALLED;
		}
		return pluginState;
	}

	/**
	 * 根据插件类型获取插件实体
	 * 
	 * @param pluginType
	 * @return
	 */
	public PluginInfo getPluginInfoByPluginType(boolean isOnline,
			int pluginType) {
		// When online, the result is the first list entry whose packageName equals the mapped
		// name; it stays null when the list can't be fetched or has no match. When offline, a new
		// PluginInfo is filled from fixed package and class names for types 2, 42, 99, 4 and 52;
		// any other type gets an entry whose names are not set here.
		PluginInfo info = null;
		String pluginName = getPackageNameByPluginType(pluginType);
		if (isOnline) {// 在线环境下，从插件列表中去取
			ArrayList<PluginInfo> list = getBracketPluginList();

			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					PluginInfo item = list.get(i);
					// pluginName is null for unmapped types. equals(null) is false, so such a type
					// finds no entry and the method returns null.
					if (item.packageName.equals(pluginName)) {
						info = item;
						break;
					}
				}
			}
		} else {// 离线环境下，则直接取本地的包语名
			if (info == null) {
				info = new PluginInfo();
			}
			// Names are filled only when packageName equals the empty string. Types 2 and 42 share
			// one package and one activity class.
			if ((info.packageName).equals("")) {
				if (pluginType == 2 || pluginType == 42) {
					info.packageName = "com.android.cartoonplayer";
					info.className = "com.android.cartoonplayer.Activity_Move";
				} else if (pluginType == 99) {
					info.packageName = "jp.realizemobile.bookstore";
					info.className = "jp.softbank.realizemobile.comicviewer.ViewerMainActivity";
				} else if (pluginType == 4) {
					info.packageName = "com.temobi.android.tplayer.dmcj";
					info.className = "com.temobi.android.tplayer.dmcj.CallPlayer";
				} else if (pluginType == 52) {
					info.packageName = "com.xingbook.cmccdm";
					info.className = "com.xingbook.cmccdm.activity.PluginStartAct";
				}
			}
		}
		return info;
	}

	/**
	 * 根据插件类型获取包名
	 * 
	 * @param puluginType
	 * @return
	 */
	public String getPackageNameByPluginType(int puluginType) {
		// The map is rebuilt on every call. SparseArray.get returns null for keys never put, such
		// as 7, so any type other than these five yields null.
		SparseArray<String> pluginMap = new SparseArray<String>();
		pluginMap.put(2, "com.android.cartoonplayer"); // 动漫日韩：动漫插件包名
		pluginMap.put(99, "jp.realizemobile.bookstore");
		pluginMap.put(4, "com.temobi.android.tplayer.dmcj"); // 汇聚点播
		pluginMap.put(42, "com.android.cartoonplayer"); // 动画欧美插件包名
		pluginMap.put(52, "com.xingbook.cmccdm"); // 星图插件

		return pluginMap.get(puluginType);
	}

	/**
	 * 获取插件安装状态
	 * 
	 * @return
	 */
	public ResponseBean<ArrayList<PluginInfo>> getBracketPluginInstallStatus() {
		// Each entry's flags are reset, then set from a fresh check with isBeforeWatch false.
		// Because of that flag, SUGGEST_UPDATE never comes back here and no upgrade query is sent.
		// NOINSTALL gives isInstalled false and isNeedUpdate true. LATEST gives true and false.
		// NEED_UPDATE or INSTALLED give true and true. GET_STATUS_FAIL leaves both false.
		ArrayList<PluginInfo> list = getBracketPluginList();
		BaseBean baseBean = new BaseBean();

		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				PluginInfo pi = list.get(i);
				if (pi != null) {
					pi.isInstalled = false;
					pi.isNeedUpdate = false;
					// Each check calls getBracketPluginList again. While the "plugin_list" cache
					// entry filled by the first fetch is present, the check reads it instead of
					// refetching.
					PluginStatusEnum psEnum = onlineCheckPluginInstallStatus(
							pi.packageName, false);
					if (psEnum == PluginStatusEnum.NOINSTALL) {
						pi.isNeedUpdate = true;
					} else if (psEnum == PluginStatusEnum.LATEST) {
						pi.isInstalled = true;
					} else if (psEnum == PluginStatusEnum.NEED_UPDATE
							|| psEnum == PluginStatusEnum.SUGGEST_UPDATE
							|| psEnum == PluginStatusEnum.INSTALLED) {
						pi.isInstalled = true;
						pi.isNeedUpdate = true;
					}
				}
			}

			// resCode 0 marks a non-empty list. An empty or unavailable list yields 1, with that
			// list, possibly null, as the payload.
			baseBean.resCode = 0; // 成功
		} else {
			baseBean.resCode = 1; // 失败
		}
		return ResponseBeanFactory
				.createResponseBean(baseBean, list);
	}

	/**
	 * 获取插件列表
	 * 
	 * @return
	 */
	public ArrayList<PluginInfo> getBracketPluginList() {
		ResponseBean<BaseListBean<PluginInfo>> result = getBracketPluginListBean();
		// Reduces the response to its list, or to null on any failure, so callers must null-check
		// before iterating.
		return result.isSuccess() ? result.result.list : null;
	}
	/**
	 * 获取应用更新列别
	 * @return
	 */
	public ResponseBean<BaseListBean<PluginInfo>> getBracketPluginListBean() {
		try {
			// A cache hit returns the stored bean without a network call. Only a successful
			// response with a non-null list is stored, so a failed fetch is retried on the next
			// call.
			String key = "plugin_list";
			BaseListBean<PluginInfo> result;
			if (CacheHelp.hasCache(key)) {
				// Unchecked cast. This method stores only a BaseListBean of PluginInfo under this
				// key.
				result = (BaseListBean<PluginInfo>) CacheHelp.getCache(key);
			} else {
				String url = ParamConfig.pluginUpdateList("android");
				result = mPluginDao
						.defaultGetWhitoutCDN(
								url,
								new TypeReference<BaseListBean<PluginInfo>>() {
								});

				if (result.isSuccess() && result.list != null) {
					for (int i = 0; i < result.list.size(); i++) {
						PluginInfo pi = result.list.get(i);
						// lastestVersion takes the server's version value for each entry.
						// onlineCheckPluginInstallStatus compares the installed version against
						// the version field itself.
						pi.lastestVersion = pi.version;
					}
					NeedPluginInfoStrategy strategy = new NeedPluginInfoStrategy();
					// delete(null, null) runs before the inserts below, and then every entry of
					// this response is written, so each fetch stores the full list again.
					strategy.delete(null, null);

					for (PluginInfo item : result.list) {
						strategy.insert(item);
					}
					CacheHelp.setCache(key, result);
				}
			}
			
			// The same bean is passed as both arguments to the factory. Any exception in the fetch
			// or the table writes is turned into an error bean instead of propagating.
			return ResponseBeanFactory
					.createResponseBean(result, result);
		} catch (Exception e) {
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
	}

	/**
	 * 获取插件安装状态
	 * 
	 * @return
	 */
	public PluginStatusEnum onlinecheckPluginInstallStatus(int pluginType) {
		String packageName;
		boolean isBathchCheck = true;
		PluginStatusEnum pse;
		// Types 7, 2, 42 and 4 skip every check and report LATEST. Any other type is mapped to a
		// package name and checked with the flag true. onlineCheckPluginInstallStatus reads that
		// flag as isBeforeWatch, so the skip record and the server upgrade query both apply.
		if ( pluginType == 7 || pluginType == 2 || pluginType == 42|| pluginType == 4 ) {
			// 图书漫画(7)、动漫日韩(2)、动画欧美(42)、汇聚点播(4)无需验证是否安装
			pse = PluginStatusEnum.LATEST;
		} else {
			packageName = getPackageNameByPluginType(pluginType);
			pse = onlineCheckPluginInstallStatus(packageName, isBathchCheck);
		}
		return pse;
	}

	// 获取一个代理的httpentity
	public ConnectEntity getConnectEntity(String urlString, int type, Map params) {
		// When the URL is null or empty, or type is outside 0 to 2, the entity is returned with no
		// Content-Code header at all. Callers have to treat a missing code as a rejected request.
		ConnectEntity ce = new ConnectEntity();
		if (urlString != null && !"".equals(urlString) && type >= 0
				&& type <= 2) {
			try {
				// The cast to HashMap throws ClassCastException for any other Map implementation;
				// the catch turns it into code 500. A null params passes the cast.
				@SuppressWarnings("unchecked")
				// 开始取
				HttpEntity entity = mPluginDao.getConnect(urlString, type,
						(HashMap<String, String>) params);

				// 设置值
				if (entity != null) {
					// Headers go in this order: Content-Length, then the body bytes under
					// "Content-Entity", then code 200. If reading the body throws, the length
					// header is already added, and the catch appends code 500 after it.
					ce.addHeader("Content-Length", String.valueOf(entity
							.getContentLength()));
					ce.addBodyBytes("Content-Entity",
							NetworkHelp.getHttpEntityBytes(entity));
					ce.addHeader("Content-Code", String.valueOf(200));
				} else {
					// 返回错误码
					ce.addHeader("Content-Code", String.valueOf(500));
				}
			} catch (Exception e) {
				e.printStackTrace();
				ce.addHeader("Content-Code", String.valueOf(500));
			}
		}
		return ce;
	}

	// 获取一个代理的httpentity
	public com.brinevik.pluginInterface.ConnectEntity getConnectEntityForPlugin(
			String urlString, int type, Map params) {
		// The fully qualified name resolves to the same imported ConnectEntity class, so this
		// method behaves exactly like getConnectEntity, including the empty result for a bad URL
		// or type.
		com.brinevik.pluginInterface.ConnectEntity ce = new com.brinevik.pluginInterface.ConnectEntity();
		if (urlString != null && !"".equals(urlString) && type >= 0
				&& type <= 2) {
			try {
				@SuppressWarnings("unchecked")
				// 开始取
				HttpEntity entity = mPluginDao.getConnect(urlString, type,
						(HashMap<String, String>) params);

				// 设置值
				if (entity != null) {
					ce.addHeader("Content-Length", String.valueOf(entity
							.getContentLength()));
					ce.addBodyBytes("Content-Entity",
							NetworkHelp.getHttpEntityBytes(entity));
					ce.addHeader("Content-Code", String.valueOf(200));
				} else {
					// 返回错误码
					ce.addHeader("Content-Code", String.valueOf(500));
				}
			} catch (Exception e) {
				e.printStackTrace();
				ce.addHeader("Content-Code", String.valueOf(500));
			}
		}
		return ce;
	}

	// 获取随机作品列表
	public ResponseBean<BaseListBean<OpusEntity>> getRandomOpusInfoList2(
			String keyWord, int number) {
		// Returns an error bean on any exception.
		ResponseBean<BaseListBean<OpusEntity>> dto = null;
		BaseListBean<OpusEntity> list = null;
		try {

			// keyWord and number reach the DAO as given, with no checks here.
			list = mPluginDao.getRandomOpusInfoList2(keyWord, number);
			dto = ResponseBeanFactory.createResponseBean(list, list);
		} catch (Exception e) {
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
		return dto;
	}

	// 获取作品信息(根据作品ID获取章节列表)
	public ResponseBean<BaseListBean<ContentCatalogueEntity>> getCatalogueListForPlugin2(
			String channelId, String opusId, String pageIndex, String pageSize,
			String isReverseSequence) {
		try {
			// The three numeric strings go through CheckParamHelp.parseInt, and then checkParam
			// validates them together with opusId. When the check fails, control falls through to
			// return null rather than an error bean.
			int channelIdTemp = CheckParamHelp.parseInt(channelId);
			int pageIndexTemp = CheckParamHelp.parseInt(pageIndex);
			int pageSizeTemp = CheckParamHelp.parseInt(pageSize);
			if (CheckParamHelp.checkParam(channelIdTemp, opusId, pageIndexTemp,
					pageSizeTemp)) {
				// isReverseSequence is parsed with Integer.parseInt. Null or non-numeric text
				// throws NumberFormatException, which the catch below turns into an error bean.
				BaseListBean<ContentCatalogueEntity> result = mPluginDao
						.getCatalogueListForPlugin2(channelIdTemp, opusId,
								pageIndexTemp, pageSizeTemp,
								Integer.parseInt(isReverseSequence));

				return ResponseBeanFactory
						.createResponseBean(result, result);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
		// Null here means checkParam rejected the parameters; a DAO failure gives an error bean
		// instead.
		return null;
	}

	// 获取作品信息(根据作品ID获取章节列表)
	public ResponseBean<BaseListBean<AnimationContentCatalogueEntity>> getAnimationCatalogueListForPlugin2(
			String channelId, String opusId, String pageIndex, String pageSize,
			String isReverseSequence) {
		try {
			// Same parsing and validation as getCatalogueListForPlugin2, but the DAO returns
			// animation catalogue entries.
			int channelIdTemp = CheckParamHelp.parseInt(channelId);
			int pageIndexTemp = CheckParamHelp.parseInt(pageIndex);
			int pageSizeTemp = CheckParamHelp.parseInt(pageSize);
			if (CheckParamHelp.checkParam(channelIdTemp, opusId, pageIndexTemp,
					pageSizeTemp)) {
				BaseListBean<AnimationContentCatalogueEntity> result = mPluginDao
						.getAnimationCatalogueListForPlugin2(channelIdTemp,
								opusId, pageIndexTemp, pageSizeTemp,
								Integer.parseInt(isReverseSequence));

				return ResponseBeanFactory
						.createResponseBean(result, result);
			}
		} catch (Exception e) {
			// As in the comic version, an exception here yields an error bean.
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
		// Null again means the parameters were rejected.
		return null;
	}

	/**
	 * <p>
	 * Description: 已安装插件是否为最新
	 * 
	 * @return
	 */
	private PluginStatusEnum onlineCheckPluginInstallStatus(
			String packageName, boolean isBeforeWatch) {
		// Returns NOINSTALL when the package is absent, and INSTALLED when its version name is
		// empty. With a version name, the default becomes NEED_UPDATE. That default also stands
		// when the list has no entry for this package. A null or empty list gives GET_STATUS_FAIL.
		// Versions are compared as exact strings, so "1.3" and "1.3.0" count as different.
		PluginStatusEnum pluginState = PluginStatusEnum.NOINSTALL;
		if (isInstalledByPackageName(packageName)) {
			pluginState = PluginStatusEnum.INSTALLED;

			String version = AppUtil.getPkgVersionName(packageName);

			if (!version.equals("")) {
				pluginState = PluginStatusEnum.NEED_UPDATE;
				ArrayList<PluginInfo> pluginArray = getBracketPluginList();

				if (pluginArray != null && pluginArray.size() > 0) {
					for (PluginInfo pluginInfo : pluginArray) {
						if (pluginInfo.packageName.equals(packageName)) {
							if (pluginInfo.version.equals(version)) {
								pluginState = PluginStatusEnum.LATEST;
							} else {
								// Only before watching is a version mismatch looked at further. A
								// skip recorded by PluginConfig for this type and installed
								// version returns LATEST at once. Otherwise, a server reply with
								// upsign 1 gives SUGGEST_UPDATE, while any other upsign or a
								// failed query keeps NEED_UPDATE. Example: installed "1.2", list
								// "1.3", no skip and upsign 1 give SUGGEST_UPDATE.
								if (isBeforeWatch) {// 播放前，服务端判断是否提示升级
									boolean hasCheck = PluginConfig
											.checkHasSkip(pluginInfo.type,
													version);
									if (hasCheck) {
										pluginState = PluginStatusEnum.LATEST;
										return pluginState;
									}
									BaseInfoBean<PluginInfo> checkPluginInfo = getPluginUpdateState(
											pluginInfo.type, version);

									if (checkPluginInfo != null
											&& checkPluginInfo.isSuccess()) {
										if (checkPluginInfo.info.upsign == 1) {
											pluginState = PluginStatusEnum.SUGGEST_UPDATE;
										}
									}
								}
							}
							// The loop stops at the first entry with this package name, so later
							// duplicates are ignored.
							break; // 已安装插件情况下，找到了包名即退出循环
						}
					}
				} else {
					pluginState = PluginStatusEnum.GET_STATUS_FAIL;
				}
			}
		}

		return pluginState;
	}

	/**
	 * <p>
	 * Description: 通过包名，判断是否应用已安装
	 * 
	 * @param packageName
	 * @return
	 */
	private boolean isInstalledByPackageName(String packageName) {
		// Delegates to AppUtil.isPkgInstalled, passing the HdmManager instance along with the
		// caller's package name.
		return AppUtil.isPkgInstalled(
				HdmManager.getInstance(),
				packageName);
		
	}

	/**
	 * <p>
	 * Description: 查询插件升级状态
	 * 
	 * @return
	 */
	public BaseInfoBean<PluginInfo> getPluginUpdateState(int type,
			String version) {
		// Any exception is swallowed and null returned. onlineCheckPluginInstallStatus treats null
		// like a failed query and keeps NEED_UPDATE.
		BaseInfoBean<PluginInfo> baseInfoBean = null;
		try {

			String urlString = ParamConfig.getPluginUpdateState(type, version);

			baseInfoBean = mPluginDao.defaultGetWhitoutCDN(urlString,
					new TypeReference<BaseInfoBean<PluginInfo>>() {
					});
		} catch (Exception e) {

		}

		return baseInfoBean;

	}

	/**
	 * 添加观看时长
	 * **/

	public ResponseBean<BaseBean> addWatchDuration(int channelId,
			String opusId, String contentId, long beginTime, long playTime,
			long endTime, int reqTime, int order_type) {

		ResponseBean<BaseBean> dto = null;
		try {
			// All eight values go into the GET URL built by ParamConfig. The reply is read as a
			// plain BaseBean, and any failure becomes an error bean.
			String url = ParamConfig.getAddWatchDurationUrl(channelId, opusId,
					contentId, beginTime, playTime, endTime, reqTime, order_type);
			BaseBean baseBean = mPluginDao.defaultGet(url, BaseBean.class);
			dto = ResponseBeanFactory.createResponseBean(baseBean);
		} catch (Exception e) {
			// 返回错误码
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}

		return dto;

	}

	// 提交新的漫画吐槽
	public ResponseBean<BaseBean> submitComicTucao(String channelId, String opusId,
			String compositeContentId, String text, int pageIndex, int x,
			int y){
		
		// The URL is a static ParamConfig value. getSubmitComicTucaoParams builds the form
		// parameters, including the page index and the x and y position, and they are posted.
		String url = ParamConfig.submitComicTucao;
		
		ResponseBean<BaseBean> dto = null;
		try {
			BaseBean baseBean = mPluginDao .defaultPost(url, ParamConfig.getSubmitComicTucaoParams(channelId,
					opusId, compositeContentId, text, pageIndex, x, y), BaseBean.class);
			dto = ResponseBeanFactory.createResponseBean(baseBean, baseBean);
		} catch (Exception e) {
			// 返回错误码
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}	
		return dto;
	}
	
	// 请求获取指定页面指定类型的吐槽列表
	public ResponseBean<BaseListBean<ComicTucaoItem>> queryComicTucaoList(String channelId, 
			String opusId, String compositeContentId, int startNum, int length) {

		// startNum and length select which slice of the comment list the server returns. A failed
		// post becomes an error bean, not an empty list.
		String url = ParamConfig.queryComicTucao;

		ResponseBean<BaseListBean<ComicTucaoItem>> dto = null;
		try {
			BaseListBean<ComicTucaoItem> baseBean = mPluginDao.defaultPost(
					url, ParamConfig.getQueryComicTucaoParams(channelId,
							opusId, compositeContentId, startNum, length),
					new TypeReference<BaseListBean<ComicTucaoItem>>() {});
			dto = ResponseBeanFactory.createResponseBean(baseBean, baseBean);

		} catch (Exception e) {			
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
		return dto;
	}

	
	// 提交新的动漫吐槽
	public ResponseBean<BaseBean> submitCartoonTucao(String channelId,
			String opusId, String compositeContentId, String text, String position,
			String color,String fontStyle,String fontSize){
		
		// Position, colour, font style and font size are posted as strings alongside the text; the
		// reply is read as a BaseBean.
		String url = ParamConfig.submitCartoonTucao;
		
		ResponseBean<BaseBean> dto = null;
			try {
				BaseBean baseBean = mPluginDao .defaultPost(url, ParamConfig.getSubmitCartoonTucaoParams(channelId,
						opusId, compositeContentId, text, position, color, fontStyle, fontSize), BaseBean.class);
				dto = ResponseBeanFactory.createResponseBean(baseBean, baseBean);
			} catch (Exception e) {
				// 返回错误码
				e.printStackTrace();
				return ExceptionManage.getResponseBean(e);
			}	
		return dto;
	}
	
	// 请求获取指定时间段内的吐槽列表
	public ResponseBean<BaseListBean<CartoonTucaoItem>> queryCartoonTucaoList(String channelId, 
			String opusId, String compositeContentId, String startTime, 
			String endTime,int length) {

		// The time window is given as startTime and endTime strings and sent together with length
		// in the posted parameters.
		String url = ParamConfig.queryCartoonTucao;

		ResponseBean<BaseListBean<CartoonTucaoItem>> dto = null;
		try {
			BaseListBean<CartoonTucaoItem> baseBean = mPluginDao.defaultPost(
					url, ParamConfig.getQueryCartoonTucaoParams(channelId, opusId,
							compositeContentId, startTime, endTime, length),
					new TypeReference<BaseListBean<CartoonTucaoItem>>() {});
			
			dto = ResponseBeanFactory.createResponseBean(baseBean, baseBean);

		} catch (Exception e) {			
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
		return dto;
	}
	
	//查询匿名吐槽开关状态 查询成功 返回代表匿名吐槽开关状态的值 true 开放匿名吐槽 false 关闭匿名吐槽
	public ResponseBean<TucaoEnableState> queryAnonymousTucaoEnable(){
		
		// The parsed state bean serves as both status and payload; exceptions become an error
		// bean.
		String url = ParamConfig.queryAnonymousTucaoEnable;
		ResponseBean<TucaoEnableState> dto = null;
		try {
			TucaoEnableState baseBean = mPluginDao
					.defaultGet(url,TucaoEnableState.class);
			dto = ResponseBeanFactory.createResponseBean(baseBean, baseBean);

		} catch (Exception e) {			
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
		return dto;
	}

	// 获取指定的某一章作品的观看信息（同URS订购一章作品的接口，同时会自动记入最近阅读）
	public ResponseBean<ContentEntity> getCurrentContentInfo(int channelId,
			String opusId, String contentId, int quality) {
		// Lookup order: content stored offline, then an offline entity obtained online, then a
		// purchase authorisation when the device is online. This method uses the current activity
		// context, while the comic and cartoon methods use the application context. The response
		// code is always 0 "success"; the real outcome is in isSuccess and isCanPlay.
		Context context = HdmManager.getCurrentActivityContext();
		ContentEntity contentEntity = AidlUtil
				.getOfflineContentEntity2(
						context,
						channelId,
						opusId,
						contentId,
						ViewModeEnum.OFFLINE.toInt());
		
		if (contentEntity == null) { // 不是离线
			ContentEntity offlineContentEntity = AidlUtil
					.getOfflineContentEntityFromOnline(
							context,
							channelId,
							opusId,
							contentId,
							ViewModeEnum.OFFLINE.toInt());
			// A hit here is returned as found, and no history entry is written on this path.
			if (offlineContentEntity != null) {
				contentEntity = offlineContentEntity;
			} else {
				contentEntity = new ContentEntity();
				// With no network, the result is isSuccess 1 and isCanPlay 0. That lets callers
				// tell a lack of network from a failed authorisation, which sets isSuccess 0.
				if(!NetworkInfoDP.isUnOnline()){
					PurchaseBiz orderBiz = new PurchaseBiz();
					String watchType = PurchaseUtil.getWatchType(channelId,
							OpertionEnum.PLAY);
					ResponseBean<OrderInfo> mOrderV5Entity = orderBiz.auth(
							watchType, channelId, opusId, contentId, quality);
					// Once authorisation succeeds, isSuccess is 1 even if the order can't be used.
					// In that case only isCanPlay 0 and contentId are set.
					if (mOrderV5Entity != null && mOrderV5Entity.isSuccess()) {
						OrderInfo mOrderInfo = mOrderV5Entity.result;
						contentEntity.isSuccess = 1;
						if (mOrderInfo != null
								&& mOrderInfo.isCanUse()) {
							contentEntity.isCanPlay = 1;
							contentEntity.contentId = contentId;
							contentEntity.contentName = mOrderInfo.contentName;
							contentEntity.viewMode = ViewModeEnum.ONLINE.toInt();
							contentEntity.quality = quality;
							
							contentEntity.nextContentId = mOrderInfo.nextContentId;
							contentEntity.hasMultipleQuality = mOrderInfo.has_other_quality;
							contentEntity.isFlower = mOrderInfo.is_egg;
							contentEntity.flowerNum = mOrderInfo.flowerNum;
							contentEntity.isEgg = mOrderInfo.is_egg;
							contentEntity.eggNum = mOrderInfo.eggNum;
							contentEntity.isClt = mOrderInfo.is_clt;
							contentEntity.cltNum = mOrderInfo.cltNum;
							contentEntity.indexId = mOrderInfo.indexId;
							contentEntity.url = mOrderInfo.url;
							contentEntity.contentPluginType = mOrderInfo.pluginType;
							contentEntity.shareText = mOrderInfo.shareText;
							contentEntity.prevContentId = mOrderInfo.prevContentId;
							// isFree arrives as a string and is parsed here and again for the
							// history call. No catch surrounds either parse, so a non-numeric
							// value throws NumberFormatException out of this method.
							contentEntity.isFree = Integer
									.parseInt(mOrderInfo.isFree);
							// 保存历史记录
							AidlUtil.addHistoryOpusInfo(
									context,
									channelId,
									opusId,
									mOrderInfo.opusWapUrl,
									mOrderInfo.lastContentName,
									contentId,
									mOrderInfo.contentName,
									ViewModeEnum.ONLINE
											.toInt(), "0", "0",
									mOrderInfo.quality, mOrderInfo.nextContentId, mOrderInfo.url,
									mOrderInfo.indexId, mOrderInfo.pluginType,
									Integer.parseInt(mOrderInfo.isFree));

						} else {
							contentEntity.isCanPlay = 0; // 不能观看
							contentEntity.contentId = contentId;
						}
					} else {
						contentEntity.isSuccess = 0;
						contentEntity.isCanPlay = 0;
					}
				}else{
					contentEntity.isSuccess = 1;
					contentEntity.isCanPlay = 0;
					contentEntity.contentId = contentId;
				}
			}
		} else {
			// 保存历史记录
			AidlUtil.addHistoryOpusInfo(
					context,
					channelId,
					opusId,
					"",
					"",
					contentId,
					contentEntity.contentName,
					ViewModeEnum.OFFLINE.toInt(),
					"0",
					"0",
					quality, contentEntity.nextContentId, contentEntity.url,
					contentEntity.quality, contentEntity.contentPluginType,
					contentEntity.isFree);

		}
		return new ResponseBean<ContentEntity>(0, "success", contentEntity);
	}

	/**
	 * 保存观看状态
	 * @param channelId
	 * @param opusId
	 * @param contentId
	 * @param current
	 * @param total
	 * @param isOnline
	 * @param quality
	 * @return
	 */
	public ResponseBean addBrowsingHistory(final int channelId,
			final String opusId, final String contentId, final int current,
			final int total, final int isOnline, final int quality) {
		// Work is queued and success is returned at once, so the response says nothing about
		// whether the saves worked. saveBrowsingHistory queues its own second task. The two local
		// updates therefore have no fixed order unless the executor runs tasks one at a time.
		ExecutorServiceHelp.normalEexecute(new Runnable() {
			@Override
			public void run() {
				// 保存观看进度历史记录
				saveBrowsingHistory(channelId, opusId, contentId, current + "", total + "", quality);
				// 添加到本地记录
				boolean online = isOnline == 1;

				// Only isOnline equal to 1 counts as online; 0, 2 or any other value counts as
				// offline. current and total are passed on as decimal strings.
				LocalBiz localBiz = new LocalBiz();
				localBiz.updateRecentRecord(channelId, opusId, contentId,
						String.valueOf(current), String.valueOf(total), online, quality);
			}
		});

		return new ResponseBean(0, "success");
	}

	// 获取本地或者线上作品信息
	public ResponseBean<ContentEntity> getComicContentInfo(int channelId,
			String opusId, String contentId, int quality, int orderType,
			int serverType) throws RemoteException {

		// When orderType equals the OFFLINE mode value, only stored offline content is read. If
		// nothing is stored, the response still carries code 0 but a null payload.
		ContentEntity contentEntity = null;
		Context context = HdmManager.getAppcationContext();
		if (orderType == ViewModeEnum.OFFLINE.toInt()) {// 本地阅读
			contentEntity = AidlUtil.getOfflineContentEntity2(
					context, channelId, opusId,
					contentId,
					orderType);

			// History is written with an empty wap URL and last content name, and with orderType
			// as the view mode.
			if (contentEntity != null) {
				// 更新最近阅读列表
				AidlUtil.addHistoryOpusInfo(
						context,
						channelId,
						opusId,
						"",
						"",
						contentId,
						contentEntity.contentName,
						orderType,
						"0",
						"0",
						quality, contentEntity.nextContentId, contentEntity.url,
						contentEntity.quality, contentEntity.contentPluginType,
						contentEntity.isFree);
			}
		} else {// 在线阅读
			// Any other orderType first tries an offline entity fetched online and records it with
			// the OFFLINE mode. Only if none is found does it fall back to purchase authorisation.
			contentEntity = AidlUtil
					.getOfflineContentEntityFromOnline(
							context,
							channelId,
							opusId,
							contentId,
							ViewModeEnum.OFFLINE.toInt());
			if (contentEntity != null) {
				// 更新最近阅读列表
				AidlUtil.addHistoryOpusInfo(
						context,
						channelId,
						opusId,
						"",
						"",
						contentId,
						contentEntity.contentName,
						ViewModeEnum.OFFLINE
								.toInt(),
						"0",
						"0",
						quality, contentEntity.nextContentId, contentEntity.url,
						contentEntity.quality, contentEntity.contentPluginType,
						contentEntity.isFree);
			} else {
				contentEntity = new ContentEntity();
				
				// Same network check and authorisation branches as getCurrentContentInfo, with the
				// requested quality copied into the entity.
				if(!NetworkInfoDP.isUnOnline()){
					PurchaseBiz orderBiz= new PurchaseBiz();
					String watchType = PurchaseUtil.getWatchType(channelId, OpertionEnum.PLAY);
					ResponseBean<OrderInfo>  mOrderV5Entity=orderBiz.auth(watchType, channelId, opusId, contentId, quality);
					if( mOrderV5Entity!=null && mOrderV5Entity.isSuccess()){
						OrderInfo mOrderInfo=mOrderV5Entity.result;
						contentEntity.isSuccess = 1;
						if(mOrderInfo!=null&& mOrderInfo.isCanUse()){
							contentEntity.isCanPlay = 1; // 可以观看
							contentEntity.contentId = contentId;
							contentEntity.contentName = mOrderInfo.contentName;
							contentEntity.viewMode = ViewModeEnum.ONLINE.toInt();
							contentEntity.quality =  quality; // 目前漫画没有清晰度
							contentEntity.nextContentId = mOrderInfo.nextContentId;
							contentEntity.hasMultipleQuality =	mOrderInfo.has_other_quality;
							contentEntity.isFlower = mOrderInfo.is_egg;
							contentEntity.flowerNum = mOrderInfo.flowerNum;
							contentEntity.isEgg = mOrderInfo.is_egg;
							contentEntity.eggNum = mOrderInfo.eggNum;
							contentEntity.isClt = mOrderInfo.is_clt;
							contentEntity.cltNum = mOrderInfo.cltNum ;
							contentEntity.indexId = mOrderInfo.indexId;
							contentEntity.url =  mOrderInfo.url;
							contentEntity.contentPluginType =	mOrderInfo.pluginType;
							contentEntity.shareText =mOrderInfo.shareText;
							contentEntity.prevContentId =mOrderInfo.prevContentId;
							contentEntity.isFree = Integer.parseInt(mOrderInfo.isFree);
							
							// 保存历史记录
							AidlUtil.addHistoryOpusInfo(context, channelId, opusId, mOrderInfo.opusWapUrl,mOrderInfo.lastContentName,
									 contentId, mOrderInfo.contentName,
									ViewModeEnum.ONLINE.toInt(), "0", "0", mOrderInfo.quality, mOrderInfo.nextContentId,
									mOrderInfo.url, mOrderInfo.indexId, mOrderInfo.pluginType, Integer.parseInt(mOrderInfo.isFree));
						}else{
							contentEntity.isCanPlay = 0; // 不能观看
							contentEntity.contentId = contentId;
						}
					}else{
						contentEntity.isSuccess = 0;
						contentEntity.isCanPlay = 0;
					}
				}else{
					contentEntity.isSuccess = 1;
					contentEntity.isCanPlay = 0; // 不能观看
					contentEntity.contentId = contentId;
				}
			}
		}
		return new ResponseBean<ContentEntity>(0, "success", contentEntity);
	}

	// 获取本地或者线上动画信息
	public ResponseBean<AnimationContentEntity> getCartoonContentInfo(
			int channelId, String opusId, String contentId, int quality,
			int orderType, int serverType) throws RemoteException {

		// The returned entity is never null. An offline miss leaves its fields at their defaults,
		// and a failed authorisation sets isSuccess and isCanPlay to 0.
		AnimationContentEntity createAnimationContentEntity = new AnimationContentEntity();

		// Offline content is copied field by field from the ContentEntity. The history call passes
		// serverType where the other methods pass the content plugin type.
		if (orderType == ViewModeEnum.OFFLINE.toInt()) {// 本地阅读
			ContentEntity contentEntity = AidlUtil
					.getOfflineContentEntity2(
							HdmManager.getAppcationContext(),
							channelId,
							opusId,
							contentId,
							orderType);
			if (contentEntity != null) {
				// 更新最近阅读列表

				AidlUtil.addHistoryOpusInfo(
						HdmManager.getAppcationContext(),
						channelId,
						opusId,
						"",
						"",
						contentId,
						contentEntity.contentName,
						orderType,
						"0",
						"0",
						quality,
						contentEntity.nextContentId,
						contentEntity.url,
						contentEntity.quality,
						serverType, contentEntity.isFree);

				createAnimationContentEntity.isSuccess = contentEntity.isSuccess;
				createAnimationContentEntity.isCanPlay = contentEntity.isCanPlay;
				createAnimationContentEntity.contentId = contentEntity.contentId;
				createAnimationContentEntity.contentName = contentEntity.contentName;
				createAnimationContentEntity.viewMode = contentEntity.viewMode;
				createAnimationContentEntity.quality = contentEntity.quality;
				createAnimationContentEntity.nextContentId = contentEntity.nextContentId;
				createAnimationContentEntity.hasMultipleQuality = contentEntity.hasMultipleQuality;
				createAnimationContentEntity.isFlower = contentEntity.isFlower;
				createAnimationContentEntity.flowerNum = contentEntity.flowerNum;
				createAnimationContentEntity.isEgg = contentEntity.isEgg;
				createAnimationContentEntity.eggNum = contentEntity.eggNum;
				createAnimationContentEntity.isClt = contentEntity.isClt;
				createAnimationContentEntity.cltNum = contentEntity.cltNum;
				createAnimationContentEntity.indexId = contentEntity.indexId;
				createAnimationContentEntity.url = contentEntity.url;
				createAnimationContentEntity.isFree = contentEntity.isFree;

			}
		} else {
			// Online requests go straight to purchase authorisation. Unlike the comic path, there
			// is no network-state check and no lookup of offline data fetched online.
			PurchaseBiz orderBiz= new PurchaseBiz();
			String watchType = PurchaseUtil.getWatchType(channelId, OpertionEnum.PLAY);
			ResponseBean<OrderInfo>  mOrderV5Entity=orderBiz.auth(watchType, channelId, opusId, contentId, quality);
			if( mOrderV5Entity!=null && mOrderV5Entity.isSuccess()){
				OrderInfo mOrderInfo=mOrderV5Entity.result;
				createAnimationContentEntity.isSuccess = 1;
				if(mOrderInfo!=null&& mOrderInfo.isCanUse()){
					createAnimationContentEntity.isCanPlay = 1; // 可以观看
					createAnimationContentEntity.contentId = contentId;
					createAnimationContentEntity.contentName = mOrderInfo.contentName;
					createAnimationContentEntity.viewMode = ViewModeEnum.ONLINE.toInt();
					// Quality comes from the order, not the request, and lists for the next and
					// previous content qualities are added from the order.
					createAnimationContentEntity.quality =	mOrderInfo.quality;
					createAnimationContentEntity.nextContentId = mOrderInfo.nextContentId;
					createAnimationContentEntity.hasMultipleQuality =	mOrderInfo.has_other_quality;
					createAnimationContentEntity.isFlower = mOrderInfo.is_egg;
					createAnimationContentEntity.flowerNum = mOrderInfo.flowerNum;
					createAnimationContentEntity.isEgg = mOrderInfo.is_egg;
					createAnimationContentEntity.eggNum = mOrderInfo.eggNum;
					createAnimationContentEntity.isClt = mOrderInfo.is_clt;
					createAnimationContentEntity.cltNum = mOrderInfo.cltNum ;
					createAnimationContentEntity.indexId = mOrderInfo.indexId;
					createAnimationContentEntity.url =  mOrderInfo.url;
					createAnimationContentEntity.nextContentQualityList=mOrderInfo.getNextContentQualitList();
					createAnimationContentEntity.shareText =mOrderInfo.shareText;
					createAnimationContentEntity.prevContentId =mOrderInfo.prevContentId;
					createAnimationContentEntity.prevContentQualityList=mOrderInfo.getPrevContentQualitList();
					createAnimationContentEntity.isFree = Integer.parseInt(mOrderInfo.isFree);
					
					// 保存历史记录
					AidlUtil.addHistoryOpusInfo(HdmManager.getAppcationContext(), channelId, opusId, mOrderInfo.opusWapUrl,mOrderInfo.lastContentName,
							 contentId, mOrderInfo.contentName,
							ViewModeEnum.ONLINE.toInt(), "0", "0", mOrderInfo.quality, mOrderInfo.nextContentId,
							mOrderInfo.url, mOrderInfo.indexId, mOrderInfo.pluginType, Integer.parseInt(mOrderInfo.isFree));
				}else{
					createAnimationContentEntity.isCanPlay = 0; // 不能观看
					createAnimationContentEntity.contentId = contentId;
				}
			}else{
				createAnimationContentEntity.isSuccess = 0;
				createAnimationContentEntity.isCanPlay = 0;
			}
		}
		return new ResponseBean<AnimationContentEntity>(0, "success",
				createAnimationContentEntity);
	}
	/**
	 * 
	* @Title: queryWatchOpusInfo
	* @Description: 查询可观看作品的信息
	* @param @param channelId
	* @param @param opusId
	* @param @param contentId
	* @param @param quality
	* @param @param watchType
	* @param @return
	* @return ResponseBean<WatchOpusInfo>
	 */
	public ResponseBean<WatchOpusInfo> queryWatchOpusInfo(int channelId,String opusId,String contentId,int quality,String watchType){
		try {
			// Posts through baseDao, then overwrites the reply's channel, opus and content ids
			// with the request's values and sets isOnline true. A null reply goes to the factory
			// untouched, and exceptions become an error bean.
			String url = ParamConfig.queryWatchOpusInfo;
			WatchOpusInfo watchOpusInfo = baseDao.defaultPost(url, ParamConfig.addWatchOpus(channelId,opusId,contentId,quality,watchType), WatchOpusInfo.class);
			if(watchOpusInfo != null){
				watchOpusInfo.channelId = channelId;
				watchOpusInfo.opusId = opusId;
				watchOpusInfo.contentId = contentId;
				watchOpusInfo.isOnline = true;
			}
			return ResponseBeanFactory.createResponseBean(watchOpusInfo, watchOpusInfo);
		} catch (Exception e) {
			e.printStackTrace();
			return ExceptionManage.getResponseBean(e);
		}
	}

	/**
	 * 保存本地的观看进度
	 * @param channelId
	 * @param opusId
	 * @param contentId
	 * @param current
	 * @param total
	 * @param quality
	 */
	private void saveBrowsingHistory(final int channelId,final String opusId,final String contentId,final String current,final String total,final int quality){
		ExecutorServiceHelp.normalEexecute(new Runnable() {
			
			@Override
			public void run() {
				// Runs on the executor. A new DTO is built for each call, holding current and
				// total as the strings the caller passed, and updateWatchInfo receives it.
				HistoryOpusInfoTableDto hot = new HistoryOpusInfoTableDto();
				hot.channelId = channelId;
				hot.opusId = opusId;
				hot.contentId = contentId;
				hot.current = current;
				hot.total = total;
				hot.quality = quality;
				LocalBiz localBiz = new LocalBiz();
				localBiz.updateWatchInfo(hot);
			}
		});
	}
}
