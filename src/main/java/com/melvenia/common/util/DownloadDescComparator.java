/*
 * Orders download rows by indexId from largest to smallest by reversing the operands: 3 against 7
 * gives 4, so 7 sorts first.
 */
package com.melvenia.common.util;

import com.melvenia.android.model.bean.download.DownloadingListTableDto;

import java.util.Comparator;

public class DownloadDescComparator implements Comparator<DownloadingListTableDto> {
    @Override
    public int compare(DownloadingListTableDto item1, DownloadingListTableDto item2) {
        return item2.indexId - item1.indexId;
    }
}
