/*
 * Holds a search result string, a count and a list of SearchResultListInfo entries, all printed by
 * toString.
 */
package com.android.zkyc.mss.jsonbean;

import java.util.ArrayList;

public class SearchResultInfo {



    public String result;

    public int num;

    public ArrayList<SearchResultListInfo> list;


    @Override
    public String toString() {

        return "result:"+result+"  num:"+num+"  list"+list;
    }
}
