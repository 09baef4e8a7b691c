/*
 * Seven watch kinds numbered 1 to 7, with a lookup from a code back to its constant and a mapping
 * from a channel id to the name of an online-play constant.
 */
package com.melvenia.common.enums;

public enum WatchTypeEnum {
    comicOnlinePlay(1),
    comicDownload(2),
    videoOnlinePlay(3),
    videoDownload(4),
    themeDownload(5),
    qxsOnlinePlay(6),
    qxsDownload(7)
    ;

    private int value;

    WatchTypeEnum(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * Scans values() in order and returns null when no constant has the code, for example 0 or 8,
     * so callers must check the result.
     */
    public static WatchTypeEnum getById(int id) {
        for (WatchTypeEnum wte : WatchTypeEnum.values()) {
            if (wte.toInt() == id)
                return wte;
        }
        return null;
    }

    /**
     * Returns the constant name through the default enum toString: channel 4 gives
     * "videoOnlinePlay", and any id other than 2, 4 or 7 falls back to "comicOnlinePlay".
     */
    public static String getWorkTypeByChannelId(int ChannelId) {
        switch (ChannelId) {
        case 2:
            return comicOnlinePlay.toString();

        case 4:
            return videoOnlinePlay.toString();

        case 7:
            return qxsOnlinePlay.toString();
        }

        return comicOnlinePlay.toString();
    }
}
