/*
 * Tells cart-related screens to refresh by sending three broadcast actions in a row: the
 * cart-count action, the info-activity action and the main-tab action.
 */
package com.android.zkyc.mss.tool;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtil {
	
	public static void refreshShopCar(Context con){
		Intent intent = new Intent("com.android.broadcast.SHOPCARCOUNT");
		con.sendBroadcast(intent);
		
		intent = new Intent("MangouInfoActivityShopcar");
		con.sendBroadcast(intent);
		
		intent = new Intent("com.android.broadcast.MainTabMangouFragment");
		con.sendBroadcast(intent);
	}
	
}
