/*
 * Serves local library data (reading history per channel, download lists and deletions) by
 * forwarding requests to one LocalBiz that the constructor creates and every method shares.
 * loadData maps a request ID to one private helper and returns its ResponseBean, or null for an
 * unmatched ID. The delete helpers turn LocalBiz's boolean into a ResponseBean with code 0 on
 * success and 1 on failure. getListStatus is called directly rather than through loadData and
 * reports which local lists hold records.
 */
package com.melvenia.android.model.logic;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.download.DownloadedThemeInfoDto;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.bean.table.DwnMgrOpusInfoTableDto;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.biz.LocalBiz;
import com.melvenia.common.ChannelEnum;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * @说明:本地图库 Logic控制层
 */
public class LocalCartoonBll extends BaseLogic {

	/**
	 * Created once per instance and reused by every helper, so all requests on this object go
	 * through the same business object.
	 */
	private LocalBiz localBiz = null;
	
	public LocalCartoonBll(ICallBack callBack) {
		super(callBack);
		localBiz = new LocalBiz();	
	}

	@Override
	protected ResponseBean loadData(int requestID, String[] args) {
		ResponseBean rsb = null;
		switch (requestID) {
		// IDs 10000 and 50019 both load the history list for the channel in args[0].
		case 10000:
		case 50019: {
			rsb = getHistoryOpusInfoByChannelId(args[0]);
			break;
		}
		case 50001: {
			rsb = refreshHistoryOpusInfoByChannelId(args[0]);
			break;
		}
		case 50004: {
			rsb = deleteFromHistoryOpusList(args[0], args[1]);
			break;
		}
		case 50005: {
			rsb = deleteAllFromHistoryOpusList(args[0]);
			break;
		}
		case 50009: {
			rsb = getDwnMgrOpusInfoByChannelId(args[0]);
			break;
		}
		//获取正在下载列表
		case 50027: {
			rsb = getDownloadingThemeList();
			break;
		}
	    // 50034 and 50035 run the same watch-history query and ignore args.
	    case 50034:
	    	rsb = getWatchHistory();
	    	break;
	    case 50035:
	    	rsb = getWatchHistory();
	    	break;
		default:
			break;
		}
		return rsb;
	}
	
	/**
	 * Returns five flags, "1" when a list has rows (sumLine > 0) and "0" otherwise: index 0 is
	 * cartoon history, 1 animation history, 2 downloaded themes, 3 story history and 4 qbook
	 * history. Each list is queried twice, once for the null check and once to read sumLine.
	 */
	public String[] getListStatus(){
		String[] localRecord = new String[5];
		if(localBiz.getHistoryOpusInfoByChannelId("" + ChannelEnum.CARTOON.toInt()) != null && localBiz.getHistoryOpusInfoByChannelId("" + ChannelEnum.CARTOON.toInt()).result.sumLine > 0)
			localRecord[0] = "1";
		else
			localRecord[0] = "0";
		if(localBiz.getHistoryOpusInfoByChannelId("" + ChannelEnum.ANIMATION.toInt()) != null && localBiz.getHistoryOpusInfoByChannelId("" + ChannelEnum.ANIMATION.toInt()).result.sumLine > 0)
			localRecord[1] = "1";
		else
			localRecord[1] = "0";
		if(getDownloadedThemeList() != null && getDownloadedThemeList().result.sumLine > 0)
			localRecord[2] = "1";
		else
			localRecord[2] = "0";
		if(localBiz.getHistoryOpusInfoByChannelId("" + ChannelEnum.STORY.toInt()) != null && localBiz.getHistoryOpusInfoByChannelId("" + ChannelEnum.STORY.toInt()).result.sumLine > 0)
			localRecord[3] = "1";
		else
			localRecord[3] = "0";
		if(localBiz.getHistoryOpusInfoByChannelId("" + ChannelEnum.QBOOK.toInt()) != null && localBiz.getHistoryOpusInfoByChannelId("" + ChannelEnum.QBOOK.toInt()).result.sumLine > 0)
			localRecord[4] = "1";
		else
			localRecord[4] = "0";
		// When no list has rows, index 0 is forced to "1", so the result is never all zeros. An
		// empty library gives {"1","0","0","0","0"}.
		if(localRecord[0].equals("0") && localRecord[1].equals("0") && localRecord[2].equals("0") && localRecord[3].equals("0") && localRecord[4].equals("0")) {
			localRecord[0] = "1";
		}
		return localRecord;
	}
	
	/**
	 * 根据channelId获取书籍信息
	 * @param channelId
	 * @return
	 */
	private ResponseBean<BaseListBean<HistoryOpusInfoTableDto>> getHistoryOpusInfoByChannelId(
			String channelId) {

		return localBiz.getHistoryOpusInfoByChannelId(channelId);
	}
	
	/**
	 * 根据opusId更改数据库中正在阅读的状态
	 * @param channelId
	 * @param opusId
	 * @return
	 */
	private ResponseBean<BaseBean> updateStatus(String channelId,
			String opusId) {

		return localBiz.updateStatus(channelId, opusId);
	}
	
	/**
	 * 根据channelId和opusId删除数据库中相应的记录
	 * @param channelId
	 * @return
	 */
	private ResponseBean<BaseBean> deleteDownloadedThemeByOpusId(
			int channelId, String opusId) {

		return localBiz.deleteDownloadedThemeByOpusId(channelId, opusId);
	}
	
	/**
	 * 删除数据库中的所有记录
	 * @return
	 */
	private ResponseBean<BaseBean> deleteAllDownloadedTheme(int channelId) {
		return localBiz.deleteAllDownloadedTheme(channelId);
	}

	/**
	 * 获取数据库中已下载列表
	 * @return
	 */
	private ResponseBean<BaseListBean<DownloadedThemeInfoDto>> getDownloadedThemeList() {

		return localBiz.getDownloadedThemeList();
	}
	/**
	 * 获取数据库中正在下载列表
	 * @return
	 */
	private ResponseBean<ArrayList<DownloadingListTableDto>> getDownloadingThemeList(){
		return localBiz.getDownloadingThemeList();
	}
	
	/**
	 * 删除数据库数据
	 * @param channelId(频道id)
	 * @param opusId(图库id)
	 * @return
	 */
	private ResponseBean<String> deleteFromHistoryOpusList(String channelId,
			String opusId) {
		boolean isDel = localBiz.deleteFromHistoryOpusList(
				channelId, opusId);
		// LocalBiz reports a boolean. True becomes code 0 and false becomes code 1, with no
		// payload in either case.
		return isDel ? new ResponseBean<String>(0, null)
				: new ResponseBean<String>(1, null);		
	}
	
	/**
	 * 删除多本书籍
	 * @param map
	 * @return
	 */
	public ResponseBean<String> deleteLotFromHistoryOpusList(Map<String, HistoryOpusInfoTableDto> map) {
		boolean isDel = localBiz.deleteLotFromHistoryOpusList(map);
		return isDel ? new ResponseBean<String>(0, null)
				: new ResponseBean<String>(1, null);		
	}
	
	/**
	 * 删除数据库所有书籍信息
	 * @param channelId
	 * @return
	 */
	private ResponseBean<String> deleteAllFromHistoryOpusList(String channelId) {

		boolean isDel = localBiz
				.deleteAllFromHistoryOpusList(channelId);

		// Same mapping as the single delete: 0 when every record for the channel was removed, 1
		// otherwise.
		return isDel ? new ResponseBean<String>(0, null)
				: new ResponseBean<String>(1, null);
	}

	/**
	 * 获取我的图库下所有的本地图库
	 * 
	 * @return
	 */
	private ResponseBean<ArrayList<DwnMgrOpusInfoTableDto>> getDwnMgrOpusInfoByChannelId(String channelId) {
		return localBiz.getDownloadOpusInfoByChannelId(channelId);
	}
	
	/**
	 * 刷新本地缓存数据
	 * @param channelId
	 * @return
	 */
	private ResponseBean<BaseListBean<HistoryOpusInfoTableDto>> refreshHistoryOpusInfoByChannelId(
			String channelId) {
		
		return localBiz.refreshHistoryOpusInfoByChannelId(channelId);
	}
	
	/**
	 * 获取观看记录的所有信息
	 * @return
	 */
	private ResponseBean<BaseListBean<HistoryOpusInfoTableDto>> getWatchHistory() {
		return localBiz.getWacthHistory();
	}

}
