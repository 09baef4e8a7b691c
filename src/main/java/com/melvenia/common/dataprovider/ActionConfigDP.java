/*
 * Maps numeric action codes to action names from a lazily built map shared by all callers.
 */
package com.melvenia.common.dataprovider;

import java.util.HashMap;
import java.util.Map;

public class ActionConfigDP {

	private static volatile Map<Integer, String> actionMap = null;
	
	/**
	 * 根据动作类型获取动作名称，未知类型返回空字符串
	 */
	public  static String getActionMap(int type){
		String actionName="";
		if(actionMap == null) {
			synchronized(ActionConfigDP.class) {
				if(actionMap == null) {
					// The map is filled in a local and only then published to the volatile field,
					// so readers never see a partial map; an unmapped type such as 2 returns "".
					Map<Integer, String> map = new HashMap<Integer, String>();
					map.put(1, "downloaded_cont_del");
					map.put(3, "down_load_submit");
					map.put(4, "delete_downLoaded_opus");
					map.put(5 , "down_load_update");
					map.put(8 , "all_maintain_log_submit");
					map.put(9 , "quality_maintain_log_submit");
					map.put(11, "update_recent_record");
					actionMap = map;
				}
			}
		}
		if(actionMap.containsKey(type))
		{
			actionName = actionMap.get(type);;
		}
		return actionName;
	}
}
