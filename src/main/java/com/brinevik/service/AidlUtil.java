/*
 * Static helpers that turn server responses into plugin result objects and move reading history
 * and downloaded-content lookups between the plugin side and local storage. The result converters
 * share one rule: a null response yields code 1 with the caller's error message, otherwise
 * isSuccess 0 maps to code 0 and any other value to 1, both carrying the server message. History
 * writes run on a background executor and return at once. The two offline lookups build a
 * ContentEntity from the stored content row but differ in what they return when it is missing.
 */
package com.brinevik.service;

import android.content.Context;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseJfBean;
import com.melvenia.android.model.bean.cartoon.AddCommentResult;
import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.biz.DownloadedBiz;
import com.melvenia.android.model.biz.LocalBiz;
import com.melvenia.android.model.cache.dbImpl.ContentInfoStrategy;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.pluginInterface.ContentEntity;
import com.brinevik.pluginInterface.JfResultEntity;
import com.brinevik.plugin.model.ResultEntity;

import java.io.File;

/**
 * 描述：aidl的工具类
 */
public class AidlUtil{

  public static ResultEntity newResultEntity(ResponseBean<BaseBean> bb,
                                             String errMsg) {
    ResultEntity result = new ResultEntity(1, errMsg);
    if (null != bb) {
      if (bb.isSuccess == 0) {
        result = new ResultEntity(0,
                bb.message);
      } else {
        result = new ResultEntity(1,
                bb.message);
      }
    }
    return result;
  }

  public static ResultEntity newResultEntityForJf(ResponseBean<BaseJfBean> bb,
                                                  String errMsg) {
    ResultEntity result = new ResultEntity(1, errMsg);
    if (null != bb) {
      if (bb.isSuccess == 0) {
        result = new ResultEntity(0,
                bb.message);
      } else {
        result = new ResultEntity(1,
                bb.message);
      }
    }
    return result;
  }

  public static JfResultEntity newJfResultEntity(ResponseBean<BaseJfBean> bb,
                                                 String errMsg) {
    JfResultEntity result = new JfResultEntity(1,
            errMsg, "");
    if (null != bb) {
      if (bb.isSuccess == 0) {
        // On success bb.result must be non-null, because its jfHint is read here; failures and
        // null responses get an empty hint instead.
        result = new JfResultEntity(0,
                bb.message, bb.result.jfHint);
      } else {
        result = new JfResultEntity(1,
                bb.message, "");
      }
    }
    return result;
  }

  public static JfResultEntity newCommentResultEntity(ResponseBean<AddCommentResult> bb,
                                                      String errMsg) {
    JfResultEntity result = new JfResultEntity(1,
            errMsg, "");
    if (null != bb) {
      if (bb.isSuccess == 0) {
        // Same rule as newJfResultEntity: a successful comment response must carry a non-null
        // result for its jfHint.
        result = new JfResultEntity(0,
                bb.message, bb.result.jfHint);
      } else {
        result = new JfResultEntity(1,
                bb.message, "");
      }
    }
    return result;
  }

  public static void addHistoryOpusInfo(final Context context,
                                        final int channelId, final String opusId, final String opusWapUrl,
                                        final String lastContentName, final String contentId,
                                        final String contentName, final int viewMode,
                                        final String current, final String total,
                                        final int quality, final String nextContentId,
                                        final String url, final int indexId,
                                        final int pluginType, final int isFree) {
    // The row is built and stored on the executor, not on the caller's thread, so this method
    // returns before the history entry exists.
    ExecutorServiceHelp.normalEexecute(new Runnable() {
      @Override
      public void run() {
        LocalBiz localBiz = new LocalBiz();
        HistoryOpusInfoTableDto hpitd = new HistoryOpusInfoTableDto();
        hpitd.channelId = channelId;
        hpitd.opusId = opusId;
        hpitd.opusWapUrl = opusWapUrl;
        hpitd.lastContentName = lastContentName;
        hpitd.contentId = contentId;
        hpitd.contentName = contentName;
        hpitd.viewMode = viewMode;
        hpitd.current = current;
        hpitd.total = total;
        hpitd.quality = quality;
        hpitd.nextContentId = nextContentId;
        hpitd.url = url;
        hpitd.indexId = indexId;
        hpitd.pluginType = pluginType;
        hpitd.isFree = isFree;
        localBiz.addHistoryOpusInfo(hpitd);
      }
    });
  }

  public static void updateHistoryOpusInfo(final int channelId, final String opusId,
                                           final String contentId, final String current,
                                           final String total, final int quality) {
    ExecutorServiceHelp.normalEexecute(new Runnable() {
      @Override
      public void run() {
        // Only the keys and progress fields are set; every other field of the DTO keeps its
        // default value.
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

  public static String getOtherInfo(String opusId,
                                    String contentId) {
    // Joins the two ids with '#', so opusId "12" and contentId "7" give "12#7"; neither id is
    // escaped.
    return opusId + "#" + contentId;
  }

  public static ContentEntity getOfflineContentEntity2(Context context,
                                                       int channelId, String opusId, String contentId,
                                                       int viewMode) {

    // The returned entity is never null; when no stored row matches, it comes back with none of
    // the fields below set, so callers must tell a hit by isSuccess being 1.
    ContentEntity ce = new ContentEntity();
    ContentInfoStrategy cis = new ContentInfoStrategy();
    ContentInfoTableDto citd = cis.getEntity(channelId, opusId, contentId);
    if (citd != null) {
      ce.isSuccess = 1;
      ce.isCanPlay = 1;
      ce.contentId = contentId;
      ce.contentName = citd.getContentName();
      ce.viewMode = viewMode;
      DownloadedBiz dlb = new DownloadedBiz();
      // Neighbours are looked up by DownloadedBiz from the stored indexId within the same channel
      // and work.
      ce.nextContentId = dlb.getNextContentId(channelId, opusId,
              citd.getIndexId());
      ce.prevContentId = dlb.getPreContentId(channelId, opusId,
              citd.getIndexId());
      ce.indexId = citd.getIndexId();
      ce.url = citd.getSavePath();
      ce.quality = citd.getQuality();
      ce.contentPluginType = citd.getPluginType();
      ce.isFree = citd.getIsFree();
    }
    return ce;

  }

  public static ContentEntity getOfflineContentEntityFromOnline(Context context,
                                                                int channelId, String opusId, String contentId,
                                                                int viewMode) {
    ContentInfoStrategy cis = new ContentInfoStrategy();
    ContentInfoTableDto citd = cis.getEntity(channelId, opusId, contentId);
    if (citd != null) {
      // Requires status 5 and a saved file that still exists on disk; any other case returns null.
      // getOfflineContentEntity2 checks neither of these.
      if (citd.getStatus() == 5) {
        File f = new File(citd.getSavePath());
        if (f.exists()) {
          ContentEntity entity = new ContentEntity();
          entity.isSuccess = 1;
          entity.isCanPlay = 1;
          entity.contentId = contentId;
          entity.contentName = citd.getContentName();
          entity.viewMode = viewMode;
          DownloadedBiz dlb = new DownloadedBiz();
          entity.nextContentId = dlb.getNextContentId(channelId, opusId,
                  citd.getIndexId());
          entity.prevContentId = dlb.getPreContentId(channelId, opusId,
                  citd.getIndexId());
          entity.indexId = citd.getIndexId();
          entity.url = citd.getSavePath();
          entity.quality = citd.getQuality();
          entity.contentPluginType = citd.getPluginType();
          entity.isFree = citd.getIsFree();
          return entity;
        }
      }
    }
    return null;
  }

}
