/*
 * Orders download rows by indexId from smallest to largest: indexId 3 against 7 gives -4, so 3
 * sorts first.
 */
package com.melvenia.common.util;

import com.melvenia.android.model.bean.download.DownloadingListTableDto;

import java.util.Comparator;

public class DownloadAscComparator implements Comparator<DownloadingListTableDto> {
    @Override
    public int compare(DownloadingListTableDto item1, DownloadingListTableDto item2) {
        return item1.indexId - item2.indexId;
    }
}
