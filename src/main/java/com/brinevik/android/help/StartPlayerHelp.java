/*
 * Starts the comic player activity from a set of playback identifiers. The caller picks the route
 * with pluginType. Any value other than -1 is matched against plugin codes 2 and 42, while -1
 * falls back to checking whether channelId is 2. Every other combination starts nothing and
 * reports no error. The chosen route builds an explicit Intent whose extras carry channelId,
 * opusId, contentId, quality and, when it is non-empty, markValue.
 */
package com.brinevik.android.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinevik.plugin.ComicPlayerActivity;

public class StartPlayerHelp {

    /**
     * 启动播放器
     *
     * @param context
     * @param channelId
     *            播放器频道ID
     * @param opusId
     *            播放器集ID
     * @param contentId
     * @param quality
     * @param pluginType
     *            用于确定启动哪一个播放器
     */
    public static void startPlayer(Context context, int channelId, String opusId,
            String contentId, int quality, int pluginType) {
        // Passing "" as markValue makes initBundle leave the markValue key out of the extras
        // entirely.
        startPlayer(context, channelId, opusId, contentId, quality, pluginType, "");
    }

    /**
     * 启动播放器
     *
     * @param context
     * @param channelId
     *            播放器频道ID，pluginType为-1时用于确定启动哪一个播放器
     * @param opusId
     *            播放器集ID
     * @param contentId
     * @param quality
     * @param pluginType
     * @param markValue
     */
    public static void startPlayer(Context context, int channelId, String opusId,
            String contentId, int quality, int pluginType, String markValue) {
        // -1 means "no plugin type". For example, pluginType 42 goes to startByPluginType, while
        // pluginType -1 with channelId 2 goes to startByChannelId.
        if (-1 != pluginType) {
            startByPluginType(context, channelId, opusId, contentId, quality, pluginType,
                    markValue);
        } else {
            startByChannelId(context, channelId, opusId, contentId, quality, markValue);
        }
    }

    private static void startByPluginType(Context context, int channelId, String opusId,
            String contentId, int quality, int pluginType, String markValue) {
        // Only plugin types 2 and 42 launch anything; any other value returns silently.
        if (2 == pluginType
                || 42 == pluginType) {
            startComicPlayer(context, channelId, opusId, contentId, quality, markValue);
        }
    }

    private static void startByChannelId(Context context, int channelId, String opusId,
            String contentId, int quality, String markValue) {
        // Only channel 2 launches; for example, pluginType -1 with channelId 5 starts no activity.
        if (2 == channelId) {
            startComicPlayer(context, channelId, opusId, contentId, quality, markValue);
        }
    }

    private static void startComicPlayer(Context context, int channelId, String opusId,
            String contentId, int quality, String markValue) {
        PrintLog.i("AuthTask","启动漫画播放器");
        inten2Player(context, ComicPlayerActivity.class, channelId, opusId, contentId,
                quality, markValue);
    }

    private static void inten2Player(Context context, Class<?> activityClass, int channelId,
            String opusId, String contentId, int quality, String markValue) {

        Intent intent = new Intent(context, activityClass);
        Bundle bundle = initBundle(channelId, opusId, contentId, quality, markValue);
        intent.putExtras(bundle);
        PrintLog.d("AuthTask", bundle.toString());
        context.startActivity(intent);

    }

    private static Bundle initBundle(int channelId, String opusId,
            String contentId, int quality, String markValue) {
        Bundle bundle = new Bundle();
        bundle.putInt("channelId", channelId);
        bundle.putString("opusId", opusId);
        bundle.putString("contentId", contentId);
        bundle.putInt("quality", quality);
        // isEmpty treats null and "" alike, so in both cases the receiver finds no markValue key
        // rather than an empty string.
        if (!TextUtils.isEmpty(markValue)) {
            bundle.putString("markValue", markValue);
        }
        return bundle;

    }

}
