/*
 * Three sort directions, each paired with an int code that can be converted both ways through
 * toInt and the int overload of valueOf.
 */
package com.melvenia.common.enums;

public enum DirectoryOrderEnum {
    NONE(-1),
    ASC(0),
    DESC(1);

    private int value;

    DirectoryOrderEnum(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * Overloads the built-in valueOf(String); any code other than -1, 0 or 1, for example 5, falls
     * through the switch and yields NONE.
     */
    public static DirectoryOrderEnum valueOf(int value) {
        DirectoryOrderEnum doe = DirectoryOrderEnum.NONE;
        switch (value) {
            case -1:
                doe = DirectoryOrderEnum.NONE;
                break;
            case 0:
                doe = DirectoryOrderEnum.ASC;
                break;
            case 1:
                doe = DirectoryOrderEnum.DESC;
                break;
        }
        return doe;
    }
}
