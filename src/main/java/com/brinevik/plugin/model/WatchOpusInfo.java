/*
 * Holds the state of one playback item: fields the client fills in itself (channel, work and
 * content ids, cache marker, online flag) and fields Jackson maps from the server reply, including
 * the neighbouring content ids, quality options and intro/outro lengths in seconds. The copy
 * constructor clones every field declared here into a new instance. isSuccess adds a non-empty url
 * to the base success test, and the boolean helpers turn the integer flags into tests. equals and
 * hashCode use the same set of fields, which leaves out isFavor, headTime and tailTime, so two
 * items that differ only in those count as equal.
 */
package com.brinevik.plugin.model;

import android.text.TextUtils;

import com.melvenia.android.base.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 在线播放内容对象，保存当前播放的剧集，infoBean对象保存起来;包括上下集
 */
public class WatchOpusInfo extends BaseBean {
    //需要客户端自己生成的信息
    /**频道id**/
    public int channelId;
    /**作品id**/
    public String opusId;
    /**播放内容id**/
    public String contentId;
    /**缓存（监控）**/
    public String current = "";
    /**是否是在线播放**/
    public boolean isOnline;


    //从接口返回的字段
    /**详见url*/
    @JsonProperty("url")
    public String url;
    /**作品名称**/
    @JsonProperty("opus_name")
    public String opusName = "";
    /**播放内容名称**/
    @JsonProperty("content_name")
    public String contentName = "";
    /**是否收费,0:是收费，1:免费**/
    @JsonProperty("is_free")
    public int isFree = 1;
    /**是否收藏**/
    @JsonProperty("is_favor")
    public int isFavor = 0;
    /**是否单独插件播放**/
    @JsonProperty("plugin_type")
    public int pluginType = 0;
    /**下一篇播放内容id**/
    @JsonProperty("next_content_id")
    public String nextContentId = "";
    /**当前播放内容在作品中的位置**/
    @JsonProperty("index_id")
    public int indexId = 0;
    /**总播放内容**/
    @JsonProperty("sum_count")
    public int sumCount = 0;
    /**清晰度:取值如下，-1：未登录，1：高清，2：普清**/
    @JsonProperty("quality")
    public int quality = 0;
    /**是否可以播放高清，普清连接**/
    @JsonProperty("quality_support")
    public String qualitySupport = "";
    /**上一篇播放内容id**/
    @JsonProperty("prev_content_id")
    public String prevContentId = "";
    /**分享内容**/
    @JsonProperty("share_text")
    public String shareText = "";
    /**详情url**/
    @JsonProperty("opus_url")
    public String opusUrl = "";
    /**分享url**/
    @JsonProperty("wap_url")
    public String opusWapUrl = "";
    /**片头时间 单位秒*/
    @JsonProperty("head_time")
    public int headTime = 0;
    /**片尾时间 单位秒*/
    @JsonProperty("tail_time")
    public int tailTime = 0;

    /**
     * Leaves every field at its declared default; Jackson builds the object through this
     * constructor before it sets the annotated fields.
     */
    public WatchOpusInfo() {

    }

    /** bean 复制(未body string bean 赋值) **/
    public WatchOpusInfo(WatchOpusInfo info) {
        // Copies field by field, so the String fields end up shared with the source, which is
        // harmless because Strings are immutable. Only fields declared in this class are assigned;
        // superclass state keeps whatever the implicit super() call gives it. A null info throws
        // NullPointerException at this first read.
        this.channelId = info.channelId;
        this.opusId = info.opusId;
        this.contentId = info.contentId;
        this.current = info.current;
        this.isOnline = info.isOnline;
        this.url = info.url;

        this.opusName = info.opusName;
        this.contentName = info.contentName;
        this.isFree = info.isFree;
        this.pluginType = info.pluginType;
        this.nextContentId = info.nextContentId;
        this.indexId = info.indexId;
        this.sumCount = info.sumCount;
        this.quality = info.quality;
        this.qualitySupport = info.qualitySupport;
        this.prevContentId = info.prevContentId;
        this.shareText = info.shareText;
        this.opusUrl = info.opusUrl;
        this.opusWapUrl = info.opusWapUrl;
        this.isFavor = info.isFavor;
        this.headTime = info.headTime;
        this.tailTime = info.tailTime;
    }

    /**
     * Returns true only when the raw value is exactly 0; with the default of 1 it returns false.
     */
    public boolean isFree() {
        return isFree == 0;
    }

    /**
     * Returns true only for the value 1, so the default 0 or any other number, such as 2, gives
     * false.
     */
    public boolean isFavor() {
        return isFavor == 1;
    }

    @Override
    public boolean isSuccess() {
        // A reply counts as successful only if the base check passes and url is neither null nor
        // empty, so a reply whose url is an empty string fails even when the base check passes.
        return super.isSuccess() && !TextUtils.isEmpty(url);
    }

    @Override
    public String toString() {
        // Builds a JSON-shaped string in which every value, numbers and booleans included, sits
        // inside quotes; for example channelId 5 and isOnline true come out as "channelId":"5" and
        // "isOnline":"true". The arguments must match the %s placeholders one for one and in
        // order. isFavor is the one declared field that is not printed.
        return String
            .format(
                "{\"channelId\":\"%s\",\"opusId\":\"%s\",\"contentId\":\"%s\","
                    + "\"current\":\"%s\",\"isOnline\":\"%s\",\"url\":\"%s\","
                    + "\"opusName\":\"%s\",\"contentName\":\"%s\",\"isFree\":\"%s\",\"pluginType\":\"%s\",\"nextContentId\":\"%s\"," +
                    "\"indexId\":\"%s\",\"sumCount\":\"%s\",\"quality\":\"%s\",\"qualitySupport\":\"%s\"," +
                    "\"prevContentId\":\"%s\",\"shareText\":\"%s\",\"opusUrl\":\"%s\",\"opusWapUrl\":\"%s\", \"headTime\":\"%s\", \"tailTime\":\"%s\"} ",
                channelId, opusId, contentId, current, isOnline, url, opusName, contentName,
                isFree, pluginType, nextContentId, indexId, sumCount, quality,
                qualitySupport, prevContentId, shareText, opusUrl, opusWapUrl, headTime, tailTime
            );
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from the superclass hash and folds in each field that equals compares,
        // multiplying the running value by 31 before each add. The int arithmetic wraps silently
        // on overflow, which does no harm to a hash, and a null String adds 0.
        int result = super.hashCode();
        result = prime * result + channelId;
        result = prime * result + ((contentId == null) ? 0 : contentId.hashCode());
        result = prime * result + ((contentName == null) ? 0 : contentName.hashCode());
        result = prime * result + ((current == null) ? 0 : current.hashCode());
        result = prime * result + indexId;
        result = prime * result + isFree;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (isOnline ? 1231 : 1237);
        result = prime * result + ((nextContentId == null) ? 0 : nextContentId.hashCode());
        result = prime * result + ((opusId == null) ? 0 : opusId.hashCode());
        result = prime * result + ((opusName == null) ? 0 : opusName.hashCode());
        result = prime * result + ((opusUrl == null) ? 0 : opusUrl.hashCode());
        result = prime * result + ((opusWapUrl == null) ? 0 : opusWapUrl.hashCode());
        result = prime * result + pluginType;
        result = prime * result + ((prevContentId == null) ? 0 : prevContentId.hashCode());
        result = prime * result + quality;
        result = prime * result + ((qualitySupport == null) ? 0 : qualitySupport.hashCode());
        result = prime * result + ((shareText == null) ? 0 : shareText.hashCode());
        result = prime * result + sumCount;
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The superclass comparison runs before the class check, so any state held by BaseBean
        // must match as well.
        if (!super.equals(obj)) {
            return false;
        }
        // Comparing exact classes rather than using instanceof stops a subclass instance from
        // equalling a WatchOpusInfo, which keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        WatchOpusInfo other = (WatchOpusInfo) obj;
        if (channelId != other.channelId) {
            return false;
        }
        // Each String field is compared null-safely: two nulls match, but a null never matches a
        // non-null value. Because the defaults are empty strings, null and "" count as different
        // values here.
        if (contentId == null) {
            if (other.contentId != null) {
                return false;
            }
        } else if (!contentId.equals(other.contentId)) {
            return false;
        }
        if (contentName == null) {
            if (other.contentName != null) {
                return false;
            }
        } else if (!contentName.equals(other.contentName)) {
            return false;
        }
        if (current == null) {
            if (other.current != null) {
                return false;
            }
        } else if (!current.equals(other.current)) {
            return false;
        }
        if (indexId != other.indexId) {
            return false;
        }
        if (isFree != other.isFree) {
            return false;
        }
        if (isOnline != other.isOnline) {
            return false;
        }
        if (nextContentId == null) {
            if (other.nextContentId != null) {
                return false;
            }
        } else if (!nextContentId.equals(other.nextContentId)) {
            return false;
        }
        if (opusId == null) {
            if (other.opusId != null) {
                return false;
            }
        } else if (!opusId.equals(other.opusId)) {
            return false;
        }
        if (opusName == null) {
            if (other.opusName != null) {
                return false;
            }
        } else if (!opusName.equals(other.opusName)) {
            return false;
        }
        if (opusUrl == null) {
            if (other.opusUrl != null) {
                return false;
            }
        } else if (!opusUrl.equals(other.opusUrl)) {
            return false;
        }
        if (opusWapUrl == null) {
            if (other.opusWapUrl != null) {
                return false;
            }
        } else if (!opusWapUrl.equals(other.opusWapUrl)) {
            return false;
        }
        if (pluginType != other.pluginType) {
            return false;
        }
        if (prevContentId == null) {
            if (other.prevContentId != null) {
                return false;
            }
        } else if (!prevContentId.equals(other.prevContentId)) {
            return false;
        }
        if (quality != other.quality) {
            return false;
        }
        if (qualitySupport == null) {
            if (other.qualitySupport != null) {
                return false;
            }
        } else if (!qualitySupport.equals(other.qualitySupport)) {
            return false;
        }
        if (shareText == null) {
            if (other.shareText != null) {
                return false;
            }
        } else if (!shareText.equals(other.shareText)) {
            return false;
        }
        if (sumCount != other.sumCount) {
            return false;
        }
        if (url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!url.equals(other.url)) {
            return false;
        }
        // Reached only when every compared field matches; isFavor, headTime and tailTime never
        // affect the result.
        return true;
    }
}
