/*
 * Launches AdActivity for one piece of content: the callback goes through the static
 * AdActivity.sAdCallback, and the content id and Serializable AdResponse go through Intent extras.
 */
package com.brinevik.ad;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.ad.entity.AdResponse;

public class AdHelper {
	
	public static void startAdPlay(Activity activity, AdCallback cb, String contentId, AdResponse adResponse){
		// Replaces any earlier callback, and is set before startActivity so that onCreate sees it.
		AdActivity.sAdCallback = cb;
		
		Intent i = new Intent(activity, AdActivity.class);
		i.putExtra("contentId", contentId);
		i.putExtra("ad", adResponse);
		activity.startActivity(i);
	} 

}
