/*
 * Viewing modes with int codes: NONE uses -1, and the other two use 0 and 1.
 */
package com.melvenia.common.enums;

public enum ViewModeEnum {
    NONE(-1),
    OFFLINE(0),
    ONLINE(1);

    private int value;

    ViewModeEnum(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
