/*
 * Log ids held as int codes. setChannelId replaces a constant's code with one derived from a
 * channel id, and toInt and toString then report that new code.
 */
package com.melvenia.common.log;

/**
 * 枚举：日志id 方法：切换频道，切换频道后，调用toInt()，toString()
 */

public enum LogId {
    频道(0),
    书架(11),
    我的地盘(18),
    搜索(21),
    设置(24),

    专题(25),
    应用大厅(28),
    教育(29),
    帮助反馈(31),
    插件(32),
    新手指导(33),
    我的最爱(34),
    WapPush启动(35),
    我的包月(36),
    我的订购(37),

    和娱乐(41),
    push开关(42),
    活动(43),
    首页推荐(50),
    热门PBS(51),
    教育频道(52),
    世界杯活动页(53),
    二维码扫一扫(55);

    private int value;

    /**
     * Rewrites the code of this enum constant itself, which is one shared instance, so every user
     * sees the new value until the next call.
     */
    public LogId setChannelId(int channelId) {
        value = channelIdToLogId(channelId);
        return this;
    }

    private LogId(int value) {
        this.value = value;
    }

    public int toInt() {
        return this.value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Fixed table from channel id to log code; for example, 4 gives 13 and 120 gives 38, and any
     * id not listed yields 0.
     */
    private int channelIdToLogId(int channelId) {
        switch (channelId) {
        case 2:
            return 12;

        case 4:
            return 13;

        case 5:
            return 52;

        case 6:
            return 14;

        case 7:
            return 30;

        case 9:
            return 54;

        case 13:
            return 27;

        case 120:
            return 38;

        case 122:
            return 39;
        }

        return 0;
    }

}
