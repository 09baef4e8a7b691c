/*
 * Static helpers for home-screen data. They shuffle banners, group list items by type in a
 * Hashtable, map a status string to a string resource, and start a user-info refresh from the
 * static login data. The private constructor stops the class from being instantiated.
 */
package com.android.zkyc.mss.tool;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.zkyc.mss.jsonbean.HomeListBanner;
import com.android.zkyc.mss.jsonbean.HomeListInfo;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.thread.GetUserInfoThread;
import com.android.zkyc.lib.utils.F;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

/**
 * 辅助函数
 * 
 */
@SuppressLint("UseSparseArrays")
public class DataHelpUitls {
    private DataHelpUitls() {
    };

    /**
     * Empties the list passed in while building a shuffled copy, so callers must not rely on datas
     * afterwards.
     */
    public static ArrayList<HomeListBanner> SortData(ArrayList<HomeListBanner> datas) {
        ArrayList<HomeListBanner> shuffled = new ArrayList<HomeListBanner>(datas.size());
        while (datas.size() != 0) {
            if (datas.size() > 1) {
                // A new Random is made on each pass, and one random element is drawn per pass. For
                // example, [A,B,C] with index 1 first moves B, leaving [A,C].
                Random random = new Random();
                int index = random.nextInt(datas.size());
                shuffled.add(datas.remove(index));
                F.out(index + "  data size = " + datas.size());
            } else {
                // With one element left, no random draw is needed, so it is moved directly.
                shuffled.add(datas.remove(0));
                F.out(0 + "  data size = " + datas.size());
            }
        }

        return shuffled;
    }

    /**
     * Groups items by item.type, keeping the input order within each group. Hashtable rejects null
     * keys, so an item whose type is null throws.
     */
    public static Hashtable<String, ArrayList<HomeListInfo>> PickData(ArrayList<HomeListInfo> listsData) {
        Hashtable<String, ArrayList<HomeListInfo>> listData = new Hashtable<String, ArrayList<HomeListInfo>>();
        for (HomeListInfo item : listsData) {
            if (listData.get(item.type) ==null) {
                ArrayList<HomeListInfo> itemList = new ArrayList<HomeListInfo>();
                itemList.add(item);
                listData.put(item.type, itemList);
            } else {
                ArrayList<HomeListInfo> itemList = listData.get(item.type);
                itemList.add(item);
            }
        }

        return listData;
    }
    
	
	/**
	 * Does the same grouping as PickData, returning a new Hashtable each call.
	 */
	public static Hashtable<String,ArrayList<HomeListInfo>> PickDataToList(ArrayList<HomeListInfo> listsData) {
		Hashtable<String,ArrayList<HomeListInfo>> listData = new Hashtable<String,ArrayList<HomeListInfo>>();
        for (HomeListInfo item : listsData) {
            if (listData.get(item.type) ==null) {
                ArrayList<HomeListInfo> itemList = new ArrayList<HomeListInfo>();
                itemList.add(item);
                listData.put(item.type,itemList);
            } else {
                ArrayList<HomeListInfo> itemList = listData.get(item.type);
                itemList.add(item);
            }
        }

        return listData;
	}

    /**
     * A null state gives comic_noting, "1" gives comic_updateing, and any other value, including
     * "", gives comic_finish.
     */
    public static int StrToInt(String state) {
        if (state == null) {
            return R.string.comic_noting;
        }
        if (state.equals("1")) {
            return R.string.comic_updateing;
        } else {
            return R.string.comic_finish;
        }
    }
    
    
    /**
     * Reads user_id and token from LoginReturnData's static fields, so login data must be present
     * before this is called.
     */
    public static void refreshUserData(Context con){
		GetUserInfoThread task = new GetUserInfoThread(con);
		task.setID("user_id",LoginReturnData.data.user_id);
		task.setID("token", LoginReturnData.token);
		task.start();
	}
}
