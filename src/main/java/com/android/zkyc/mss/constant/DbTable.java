/*
 * Holds the database name and the table and column name strings as shared constants, so SQL text
 * elsewhere uses one spelling. A column sits under a table comment only by its position in this
 * class. Nothing here ties a column to a table.
 */
package com.android.zkyc.mss.constant;

public class DbTable {
    //    数据库名称
    public static final String DB_NAME="mss";
    //    收藏表
    public static final String TAB_COLLECT="tab_collect";
    /**
     * SQL sees the string values, not the constant names, and several differ from their constant:
     * INTRODU is "info", ALLCOUNT is "all_conut" and JSONURL is "jon_url". Changing a string
     * renames the column for every query that uses the constant.
     */
    public static final String UNIQUE="xcode";
    public static final String TITLE="title";
    public static final String INTRODU="info";
    public static final String MARKTIME="marktime";
    public static final String BOOKID="bookid";
    public static final String NEWTIME="newtime";
    public static final String TYPE="type";
    public static final String  CLICKS="clicks";
    public static final String COUNT="count";
    public static final String ALLCOUNT="all_conut";
    public static final String STATE="state";
    public static final String IMGURL="imgurl";
    //    历史记录表
    public static final String TAB_HISTORY="tab_history";
    public static final String SRCURL="src_url";
    public static final String WATCHTIME="watchtime";
    public static final String CHARPTER_ID="charpterid";
    public static final String CHARPTER_NUM="charpternum";
    //    书签表
    public static final String TAB_SHUQIAN="tab_shuqian";
    public static final String  PAGENUM="pagenum";
    public static final String TAB_SRCURL="tab_srcurl";
    public static final String JPGURL="jpg_url";
    public static final String JSONURL="jon_url";
    public static final String SEARCHTEXT="searchtext";
    public static final String SEARCHTIME="searchtime";
    public static final String TAB_SEARCH="tab_search";
}
