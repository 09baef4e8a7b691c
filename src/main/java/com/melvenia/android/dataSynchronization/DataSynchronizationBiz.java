/*
 * Carries out single synchronization requests for the receiver, either as HTTP calls through
 * BaseDao or as local SQL through DBHelper. Each call catches every exception and reports failure
 * as false, 0 or null instead of throwing, so a caller sees only whether the call succeeded. The
 * server's answer counts as success only when the parsed BaseBean or BaseInfoBean reports
 * isSuccess().
 */
package com.melvenia.android.dataSynchronization;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseInfoBean;
import com.melvenia.android.model.cache.dbImpl.DBHelper;
import com.melvenia.common.ParamConfig;
import com.brinevik.android.help.PrintLog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.codehaus.jackson.type.TypeReference;

public class DataSynchronizationBiz {

    private String hid = "";

    private BaseDao baseDao = null;

	public DataSynchronizationBiz() {
		baseDao = new BaseDao();
	}

    /**
     * Sends a GET request and returns the flag from the parsed BaseBean. A null or empty URL
     * returns false without any request, and any exception returns false, including a null dto.
     */
    public boolean Synchronization(String mUrl) {
        boolean isSuccess = false;
        try {
            if (null != mUrl && !"".equals(mUrl)) {
                PrintLog.i("Synchronization", mUrl);
                BaseBean dto = baseDao.defaultGet(mUrl, BaseBean.class);
                isSuccess = dto.isSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Same as the GET form, but mParams are sent as POST form pairs through defaultPost.
     */
    public boolean Synchronization(String mUrl, ArrayList<NameValuePair> mParams) {
        boolean isSuccess = false;
        try {
            if (null != mUrl && !"".equals(mUrl)) {
                PrintLog.i("Synchronization", mUrl);
                BaseBean dto = baseDao.defaultPost(mUrl, mParams, BaseBean.class);
                isSuccess = dto.isSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Success only means excute returned without throwing. Any exception is dropped silently with
     * no stack trace, and the method returns false.
     */
    public boolean synchronizationBySql(String mSql) {
        boolean isSuccess = false;
        try {
            if (null != mSql && !"".equals(mSql)) {
                PrintLog.i("Synchronization", mSql);
                DBHelper db = DBHelper.getInstance();
                db.excute(mSql);
                isSuccess = true;
            }
        } catch (Exception e) {
        }
        return isSuccess;
    }

    /**
     * Returns the server's count for table_index. It returns 0 on an error or an unsuccessful
     * response, so the caller cannot tell an empty table from a failed call.
     */
    public int getDataCountFromRemote(int table_index) {
        try {
            String mUrl = ParamConfig.getDataCountFromRemote(hid, table_index);
            BaseInfoBean<DownloadedCountInfo> mInfoBean = baseDao.defaultGet(mUrl,
                    new TypeReference<BaseInfoBean<DownloadedCountInfo>>() {
                    });
            if (mInfoBean.isSuccess()) {
                return mInfoBean.info.count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Appends the paging query to the base URL; table_index 2, page 1, size 50 gives
     * "...&hid=<hid>&type=2&cur_page=1&page_size=50". The raw response text is returned unparsed,
     * or null if the call throws.
     */
    public String getSynchronizationFromRemote(int table_index, int currentPage, int countEveryPage) {
        String jsonData = null;
        try {
            String mUrl = ParamConfig.getSynchronizationFromRemoteUrl + "&hid=" + hid + "&type=" + table_index
                    + "&cur_page=" + String.valueOf(currentPage) + "&page_size=" + String.valueOf(countEveryPage);
            jsonData = baseDao.getHttp2String(mUrl, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Posts json as the request body through gzipPost and logs the URL, the body and the result.
     * Null or empty url, or any exception, gives false.
     */
    public boolean Synchronization(String url, String json){
        boolean isSuccess = false;
        try {
            if (null != url && !"".equals(url)) {
                PrintLog.i("Synchronization", url);
                PrintLog.i("Synchronization", json);
                BaseBean baseBean = baseDao.gzipPost(url, json, BaseBean.class);
                isSuccess = baseBean.isSuccess();
                PrintLog.i("Synchronization", String.valueOf(isSuccess));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
