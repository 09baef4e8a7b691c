/*
 * Two operations, PLAY and DOWNLOAD, carrying the int codes 1 and 2 that toInt returns.
 */
package com.melvenia.common.enums;

public enum OpertionEnum {
    PLAY(1), DOWNLOAD(2);

    private int value;

    OpertionEnum(int value) {
        this.value = value;
    }

    public int toInt() {
        return this.value;
    }
}
