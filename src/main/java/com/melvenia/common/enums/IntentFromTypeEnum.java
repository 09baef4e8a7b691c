/*
 * Two entry sources with int codes; toString returns the code, so concatenating intoFromBanner
 * gives "2" rather than the constant name.
 */
package com.melvenia.common.enums;

public enum IntentFromTypeEnum {
    intoFromPush(1),
    intoFromBanner(2);

    private int value;

    IntentFromTypeEnum(int value) {
        this.value = value;
    }

    public int toInt() {
        return this.value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
