/*
 * Log action names; for two of them, a channel id is appended to the text when the action is
 * rendered.
 */
package com.melvenia.common.log;

/**
 * 枚举：日志动作 方法：切换频道，toString()
 */

public enum LogAction {

    view("view"),
    pro("pro"),
    search("search"),
    hot("hot"),
    detail("detail"),
    rec("rec"),
    more("more"),
    play("play");

    private String text = "";
    /**
     * Held on the single shared constant, so a setChannelId call from one place changes what every
     * later toString of that constant prints.
     */
    private int channelId;

    LogAction(String text) {
        this.text = text;
    }

    public LogAction setChannelId(int channelId) {
        this.channelId = channelId;
        return this;
    }

    @Override
    public String toString() {
        String s = "";
        // Only pro and rec append the id: rec.setChannelId(4) prints "rec4", while view prints
        // "view" whatever id was set.
        switch (this) {
        case pro:
        case rec:
            s = text + channelId;
            break;
        default:
            s = text;
            break;
        }

        return s;
    }

}
