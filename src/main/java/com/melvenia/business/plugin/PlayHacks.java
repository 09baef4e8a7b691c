/*
 * Holds a single process-wide reading-history record in a static field. Each setHistoryInfo
 * overload replaces it, and the other methods read it or clear it. The copying overload builds the
 * new record through the copy constructor. The other two fill only some fields on a fresh record
 * and leave the rest at their defaults. The getter returns the stored instance itself, so changes
 * made by one reader are seen by later readers.
 */
package com.melvenia.business.plugin;

import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;

/**
 * 临时保存历史作品信息的结构
 *
 */
public class PlayHacks {

    // 阅读临时的历史信息
    private static HistoryOpusInfoTableDto sHistoryInfo;

    public static HistoryOpusInfoTableDto getHistoryInfo() {
        return sHistoryInfo;
    }

    public static void clearHistoryInfo() {
        sHistoryInfo = null;
    }

    public static void setHistoryInfo(HistoryOpusInfoTableDto pInfo) {
        sHistoryInfo = new HistoryOpusInfoTableDto(pInfo);
    }

    /**
     * pInfo is dereferenced, so it must not be null. The opus id comes from the separate argument,
     * not from pInfo.
     */
    public static void setHistoryInfo(CartoonBaseInfo pInfo, String opusId, String firstContentId, int lastIndex) {
        sHistoryInfo = new HistoryOpusInfoTableDto();
        sHistoryInfo.opusId = opusId;
        sHistoryInfo.opusName = pInfo.opusName;
        sHistoryInfo.lastContentName = pInfo.lastContentName;
        sHistoryInfo.lastIndex = lastIndex;
        sHistoryInfo.firstContentId = firstContentId;
        sHistoryInfo.opusUrl = pInfo.opusUrl;
        sHistoryInfo.opusWapUrl = pInfo.opusWapUrl;
    }

    /**
     * Only id, name and URL are set, so lastIndex, firstContentId and the other fields keep their
     * defaults.
     */
    public static void setHistoryInfo(DownloadingListTableDto data) {
        sHistoryInfo = new HistoryOpusInfoTableDto();
        sHistoryInfo.opusId = data.opusId;
        sHistoryInfo.opusName = data.opusName;
        sHistoryInfo.opusUrl = data.opusUrl;
    }
}
