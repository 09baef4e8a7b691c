/*
 * One timing record for an online play or a download: which opus, content and channel it covers,
 * when timing started, the response time, and success and pause flags. It has only plain
 * accessors; nothing here derives the response time from the start time.
 */
package com.melvenia.android.staticstics;

/**
 * 在线播放/下载统计的一条计时记录
 */
public class StaticsticsInfo {

    /**
     * opusId can be set but has no getter here.
     */
    private String opusId;
    private String contentId;
    /**
     * A string here, unlike the int channel IDs in the download beans.
     */
    private String channelId;
    /** 开始时间（毫秒） */
    private long startTime;
    /** 响应时间（毫秒） */
    private long responseTime;
    /** 是否已响应成功 */
    private boolean success;
    /** 下载是否已暂停 */
    private boolean pause;

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }
}
