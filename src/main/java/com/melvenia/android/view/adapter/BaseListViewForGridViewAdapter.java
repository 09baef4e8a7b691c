/*
 * Concrete grid adapter that turns a cell tap into a callback and a log entry. setCallbackAction
 * drops taps that come within 500 ms of the last accepted one. It packs the item's channel, id,
 * name, URL and description into a five-element array for iCallBack.viewAction, then records the
 * click with LogUtil, where channel 5 uses the node id from setNodeId as its log target.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;

import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.proxy.log.LogUtil;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.log.LogAction;
import com.melvenia.common.log.LogId;
import com.melvenia.common.log.LogTarget;
import com.brinevik.framwork.ICallBack;

import java.util.ArrayList;

public class BaseListViewForGridViewAdapter extends AbsListViewForGridViewAdapterNew {
	private int channelId;
	private String nodeId;
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	public BaseListViewForGridViewAdapter(Context context,
			ArrayList<CartoonItem> arrays, int gridItemNum, int actionId, ICallBack iCallBack, int mChannalId) {
		super(context, arrays, gridItemNum, actionId, iCallBack, mChannalId);
		channelId = mChannalId;
	}
	
	@Override
	protected void setCallbackAction(int actionId, ICallBack iCallBack, int position) {
		if (arrays!=null&&arrays.size()>0&&!isFastDoubleClick()) {
			CartoonItem cartoonItem = arrays.get(position);
			String[] params = new String[5];	
			if (channelId == ChannelEnum.COLOREDCOMIC.toInt()) {
				// For the colored-comic channel the adapter's own channel id is sent instead of
				// the item's.
				params[0] = channelId + "";
			} else {
				params[0] = cartoonItem.channelId + "";
			}
			params[1] = cartoonItem.opusId;
			params[2] = cartoonItem.opusName;
			params[3] = cartoonItem.opusUrl;
			params[4] = cartoonItem.opusDes;
			iCallBack.viewAction(actionId, params);
			
		    if(channelId == 5)  {
		    	LogUtil.addLog(LogId.频道.setChannelId(channelId), LogAction.pro.setChannelId(cartoonItem.channelId), LogTarget.create().setTargetParam(cartoonItem.opusId), LogTarget.create(nodeId).setPosition(position));
			} else {
				// params[0] was built from an int just above, so parsing it back yields that same
				// channel id.
				int mChannelId = Integer.parseInt(params[0]);
				LogUtil.addLog(LogId.频道.setChannelId(mChannelId), LogAction.pro.setChannelId(cartoonItem.channelId), LogTarget.create().setTargetParam(cartoonItem.opusId), LogTarget.create(LogUtil.getTypeStringByColumn(actionId, mChannelId)).setPosition(position));
			}
		}
	}
	private static long lastClickTime;
	/**
	 * lastClickTime is static, so all instances share the 500 ms window, and a rejected tap does
	 * not move it: after a tap accepted at 1000 ms, one at 1300 is dropped and one at 1600 is
	 * accepted.
	 */
	private static boolean isFastDoubleClick() {
	    long time = System.currentTimeMillis();   
	    long timeD = time - lastClickTime;
	    if ( 0 < timeD && timeD < 500) {   
	        return true;   
	    }   
	    lastClickTime = time;   
	    return false;   
	}	
}
