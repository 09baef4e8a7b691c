/*
 * Four share destinations, numbered 1 to 4 in declaration order and exposed through toInt.
 */
package com.melvenia.common.enums;

public enum ShareToEnum {
    WXMonent(1), WBSina(2), WX(3), QQ(4);

    ShareToEnum(int value) {
        this.value = value;
    }

    private int value;

    public int toInt() {
        return this.value;
    }
}
