/*
 * Holds one bookmark bound from JSON, plus a local isChecked flag used for deletion, and turns its
 * millisecond mark_value into a minutes:seconds label.
 */
package com.melvenia.android.model.bean.space;

import com.melvenia.android.model.biz.CheckParamHelp;

import org.codehaus.jackson.annotate.JsonProperty;

public class MyMarkItem {
    @JsonProperty("bookmark_id")
    public String bookmarkId;

    @JsonProperty("content_id")
    public String contentId;

    @JsonProperty("content_name")
    public String contentName;

    @JsonProperty("create_time")
    public String createTime;

    @JsonProperty("mark_value")
    public String markValue = "0";

    // for Delete Mark
    public boolean isChecked = false;

    @JsonProperty("quality")
    public int quality;

    @JsonProperty("opus_id")
    public String opusId = "";// 作品ID

    @JsonProperty("opus_name")
    public String opusName = "";// 作品 名称

    @JsonProperty("opus_url")
    public String opusUrl = "";// 作品 图片

    @JsonProperty("content_status")
    private int contentStatus = 1;// 内容下架标识，1 ，为正常；0，为已下架

    @JsonProperty("last_index")
    public int lastIndex = 0;// 当前排集

    @JsonProperty("wap_url")
    public String opusWapUrl = "";

    @JsonProperty("last_content_name")
    public String lastContentName = "";// 最大集 名称

    /**
     * 书签时间 格式"分:秒" mark_value 精确到毫秒
     */
    public String markTime() {
        String timeStr = "00:00";

        // A parse result of -1 leaves the label at 00:00.
        int mark_value = CheckParamHelp.parseInt(markValue);
        if (mark_value != -1) {
            // Hours are dropped: 3725000 ms leaves 125000 within the hour, so 2 minutes, and
            // 3725000 % 60000 gives 5000, so 5 seconds, printed as 02:05.
            int miniutes = mark_value % (60 * 60 * 1000) / (60 * 1000);
            int seconds = mark_value % (60 * 1000) / 1000;

            timeStr = timeFormat(miniutes) + ":" + timeFormat(seconds);
        }
        return timeStr;
    }

    private String timeFormat(int time) {
        // Pads single digits with a leading zero, so 5 becomes 05 and 12 stays 12.
        return time >= 10 ? String.valueOf(time) : "0" + String.valueOf(time);
    }

    // 内容是否正常（未下架）
    public boolean contentStatus() {
        // True only for status 1, which is the default when the key is absent.
        return (contentStatus == 1);
    }
}
