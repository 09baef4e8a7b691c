/*
 * Two share content kinds carrying the codes 1 and 2, which toInt reads back.
 */
package com.melvenia.common.enums;

public enum ShareTypeEnum {
    HOTSPORT_OPUS(1), HOTSPORT_FLOW(2);

    private int value;

    ShareTypeEnum(int value) {
        this.value = value;
    }

    public int toInt() {
        return this.value;
    }
}
