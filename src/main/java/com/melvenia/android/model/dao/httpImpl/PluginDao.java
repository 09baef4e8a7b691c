/*
 * Runs HTTP requests for plugin content. getConnect sends a raw GET or POST chosen by a method
 * code and returns the unread HttpEntity. Each list method builds a URL with ParamConfig, sends a
 * GET with BaseDao headers and turns the JSON reply into a BaseListBean. That is done by hand with
 * org.json, or through the Jackson mapper in getNewCartoonCatalogueListForPlugin2. No method here
 * catches exceptions; they all reach the caller.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.common.ParamConfig;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.net.HttpClientHelp;
import com.brinevik.pluginInterface.AnimationContentCatalogueEntity;
import com.brinevik.pluginInterface.ContentCatalogueEntity;
import com.brinevik.pluginInterface.OpusEntity;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件数据请求
 */
public class PluginDao extends BaseDao {
	
	/**
	 * GET_METHOD and POST_METHOD are the only method codes getConnect acts on.
	 */
	private static final int GET_METHOD = 1;
	private static final int POST_METHOD = 2;
	/**
	 * 第三方插件数据的请求接口
	 * @param url 要请求的地址
	 * @param method 请求的方式
	 * @param params 请求的头信息
	 * @return 返回的请求结果实体
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public HttpEntity getConnect(String url, final int method,
			HashMap<String, String> params)
			throws ClientProtocolException, IOException {
		// Any other method value sends no request and returns null.
		HttpEntity result = null;
		if (method == GET_METHOD) {
			result = getConnectByGet(url, params);
		} else if (method == POST_METHOD) {
			result = getConnectByPost(url, params);
		}
		return result;
	}
	
	/**
	 * 进行数据请求以Get的方式
	 * @param url 请求的链接地址
	 * @param params 请求的头信息
	 * @return 请求后的结果实体
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private HttpEntity getConnectByGet(String url,
			HashMap<String, String> params) throws ClientProtocolException,
			IOException {
		HttpClientHelp httpClientHelp = new HttpClientHelp(false);
		// For GET, the params map is used as the request headers exactly as given.
		httpClientHelp.setHeaderMap(params);
		return httpClientHelp.doGetReturnHttpEntity(url);
	}
	
	/**
	 * 进行数据请求以Post的方式
	 * @param url 请求的地址
	 * @param headParm 请求的参数
	 * @return 请求后的返回实体
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private HttpEntity getConnectByPost(String url, Map<String,String> headParm)
			throws ClientProtocolException, IOException {
		HttpClientHelp httpClientHelp = new HttpClientHelp(false);
		// For POST, the headers come from BaseDao with the false flag, and the caller's map
		// becomes body parameters instead. The same argument therefore means different things in
		// the two paths.
		setHeaderMap(httpClientHelp, getAction(url), false);
		// headParm must not be null, because isEmpty is called on it directly.
		if(!headParm.isEmpty())
		{
			for (String key : headParm.keySet()) {
				httpClientHelp.addParams(key, headParm.get(key));
			}
		}
		return httpClientHelp.doPostReturnHttpEntity(url);
	}

	/**
	 * 获取随机作品列表并解析，异常不处理，只在manager中处理
	 * @param channelId   频道标识
	 * @param pageSize    获取的条数
	 * @return
	 */
	public BaseListBean<OpusEntity> getRandomOpusInfoList2(String channelId,
                                                           int pageSize) throws Exception {
		String url=ParamConfig.getRandomOpusInfoListParams(channelId,pageSize);
		// Uses the no-argument HttpClientHelp constructor, unlike getConnect's paths, which pass
		// false.
		HttpClientHelp httpClientHelp=new HttpClientHelp();
		setHeaderMap(httpClientHelp, getAction(url), true);
		String resultValue=httpClientHelp.doGetGzipString(url);
		PrintLog.i("resultValue","getRandomOpusInfoList:"+resultValue);
		
		BaseListBean<OpusEntity> dto=new BaseListBean<OpusEntity>();
		// 解析json 串
		if(resultValue!=null){
			ArrayList<OpusEntity> array = new ArrayList<OpusEntity>();
			// getInt, getString and getJSONArray throw JSONException when a key is absent or of
			// the wrong type. A reply without code, msg or list therefore fails the whole call
			// instead of giving a partial bean.
			JSONObject jobj = new JSONObject(resultValue);
			dto.resCode = jobj.getInt("code") ;
			dto.resMsg =   jobj.getString("msg") ;
			JSONArray jsonArray = jobj.getJSONArray("list");
			if (jsonArray != null) {
				for ( int i = 0; i < jsonArray.length(); i++) {
					// Each array element is handed to the OpusEntity constructor, which does its
					// own field parsing.
					OpusEntity  opusEntity = new OpusEntity(jsonArray.getJSONObject(i));
					array.add(opusEntity);
				}// for end
				dto.list =  array;
			}// if end
		}
		return dto;
	}
	
	/**
	 * 动漫目录列表
	 * @param channelId 频道ID
	 * @param opusId 专辑ID
	 * @param pageIndex  页码
	 * @param pageSize 每页条数
	 * @param orderType 排序方式
	 * @return 返回实体对象 BaseListBean<ContentCatalogueEntity>
	 * @throws IOException
	 * @throws SocketTimeoutException
	 * @throws ConnectTimeoutException
	 */
	public com.melvenia.android.base.bean.BaseListBean<ContentCatalogueEntity> getCatalogueListForPlugin2(
			int channelId, String opusId, int pageIndex, int pageSize,
			int orderType) throws ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException,
			RuntimeException, JSONException {
		// Uses the same URL builder as the two catalogue methods below, so all three hit the same
		// endpoint with the same parameters.
		String url=ParamConfig.getCatalogueList(channelId, opusId, pageIndex, pageSize,orderType);
		HttpClientHelp httpClientHelp=new HttpClientHelp();
		setHeaderMap(httpClientHelp, getAction(url), true);
		String resultValue=httpClientHelp.doGetGzipString(url);
		PrintLog.i("resultValue","getCatalogueList:"+resultValue);
		// The fully qualified name is the same BaseListBean class that is imported at the top.
		com.melvenia.android.base.bean.BaseListBean<ContentCatalogueEntity> dto=new com.melvenia.android.base.bean.BaseListBean<ContentCatalogueEntity>();
		if(resultValue!=null){
			ArrayList<ContentCatalogueEntity> array = new ArrayList<ContentCatalogueEntity>();
			JSONObject jobj = new JSONObject(resultValue);
			dto.resCode= jobj.getInt("code") ;
			dto.resMsg= jobj.getString("msg") ;
			JSONArray jsonArray = jobj.getJSONArray("list");
			if (jsonArray != null) {
				for ( int i = 0; i < jsonArray.length(); i++) {
					ContentCatalogueEntity cce = new ContentCatalogueEntity(jsonArray.getJSONObject(i));
					array.add(cce);
				}// for end
				dto.list =  array;
			}// if end
		}
		return dto;
	}

	/**
	 * 动漫目录列表
	 * @param channelId 频道ID
	 * @param opusId 专辑ID
	 * @param pageIndex  页码
	 * @param pageSize 每页条数
	 * @param orderType 排序方式
	 * @return 返回实体对象 BaseListBean<AnimationContentCatalogueEntity>
	 * @throws IOException
	 * @throws SocketTimeoutException
	 * @throws ConnectTimeoutException
	 */
	public BaseListBean<AnimationContentCatalogueEntity> getAnimationCatalogueListForPlugin2(
			int channelId, String opusId, int pageIndex, int pageSize,
			int orderType) throws ConnectTimeoutException,
            SocketTimeoutException, ClientProtocolException, IOException,
            RuntimeException, JSONException {
		// Mirrors getCatalogueListForPlugin2, except that elements are built as
		// AnimationContentCatalogueEntity.
		String url=ParamConfig.getCatalogueList(channelId, opusId, pageIndex,
				pageSize,orderType);
		HttpClientHelp httpClientHelp=new HttpClientHelp();
		setHeaderMap(httpClientHelp, getAction(url), true);
		String resultValue=httpClientHelp.doGetGzipString(url);
		PrintLog.i("resultValue","getCatalogueList:"+resultValue);
		BaseListBean<AnimationContentCatalogueEntity> dto=new BaseListBean<AnimationContentCatalogueEntity>();
		if(resultValue!=null){
			ArrayList<AnimationContentCatalogueEntity> array = new ArrayList<AnimationContentCatalogueEntity>();
			JSONObject jobj = new JSONObject(resultValue);
			dto.resCode = jobj.getInt("code") ;
			dto.resMsg = jobj.getString("msg") ;
			JSONArray jsonArray = jobj.getJSONArray("list");
			if (jsonArray != null) {
				for ( int i = 0; i < jsonArray.length(); i++) {
					// Each element's fields are parsed by the AnimationContentCatalogueEntity
					// constructor.
					AnimationContentCatalogueEntity cce = new AnimationContentCatalogueEntity(jsonArray.getJSONObject(i));
					array.add(cce);
				}// for end
				dto.list =  array;
			}// if end
		}
		return dto;
	}

	/**
	 * 新版本动漫目录列表
	 * @param channelId 频道ID
	 * @param opusId 专辑ID
	 * @param pageIndex  页码
	 * @param pageSize 每页条数
	 * @param orderType 排序方式
	 * @return 返回实体对象 BaseListBean<ContentCatalogueEntity>
	 * @throws IOException
	 * @throws SocketTimeoutException
	 * @throws ConnectTimeoutException
	 */
	public BaseListBean<ContentCatalogueEntity> getNewCartoonCatalogueListForPlugin2(
			int channelId, String opusId, int pageIndex, int pageSize,
			int orderType) throws ConnectTimeoutException, SocketTimeoutException, ClientProtocolException, IOException, RuntimeException {
		String url=ParamConfig.getCatalogueList(channelId, opusId, pageIndex, pageSize,orderType);
		HttpClientHelp httpClientHelp=new HttpClientHelp();
		setHeaderMap(httpClientHelp, getAction(url), true);
		String resultValue=httpClientHelp.doGetGzipString(url);
		PrintLog.i("resultValue","getNewCartoonCatalogueList:"+resultValue);
		// The anonymous TypeReference subclass keeps the generic type, so Jackson builds list
		// elements as ContentCatalogueEntity instead of plain maps. Unlike the org.json variants,
		// the reply is parsed without a null check.
		return mapper.readValue(resultValue, new TypeReference<BaseListBean<ContentCatalogueEntity>>() {});
	}

}
