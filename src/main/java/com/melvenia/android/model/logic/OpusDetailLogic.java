/*
 * Drives the opus detail screen: loadData turns a request ID and its string arguments into calls
 * on OpusDetailBiz, PurchaseBiz and LocalBiz and returns their ResponseBean. Each request stores
 * its channel and opus IDs, and where given the order, page and page size, in fields that the next
 * request overwrites. isCache also survives between calls; only request 10000 with six arguments
 * sets it, and request 40016 forces it to "1". A few IDs update local data and return null.
 */
package com.melvenia.android.model.logic;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseJfBean;
import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.bean.table.OrderAndDownloadedTableDto;
import com.melvenia.android.model.biz.LocalBiz;
import com.melvenia.android.model.biz.OpusDetailBiz;
import com.melvenia.android.model.biz.PurchaseBiz;
import com.melvenia.android.model.cache.dbImpl.ContentInfoStrategy;
import com.melvenia.android.model.cache.dbImpl.OrderInfoStrategy;
import com.melvenia.common.util.DataUtil;
import com.brinevik.android.help.PrintLog;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.util.HashMap;

/**
 * 图库详情
 * 
 */

public class OpusDetailLogic extends BaseLogic {
	private String opusId;
	private String channelId;
	private int order;
	private int curPage;
	private int pageSize;
	private PurchaseBiz iPurchaseBiz = null;
	private LocalBiz iLocalBiz = null;
	/**
	 * Cache flag passed to getBaseInfoWithDirc. It keeps its last value, so a 10000 call with five
	 * arguments reuses whatever an earlier request left, e.g. "1" after a 40016.
	 */
	String isCache = null;
	private OpusDetailBiz biz = new OpusDetailBiz();

	public OpusDetailLogic(ICallBack callBack) {
		super(callBack);
		iPurchaseBiz = new PurchaseBiz();
		iLocalBiz = new LocalBiz();
	}

	@Override
	protected ResponseBean loadData(int requestID, String[] args) {
		ResponseBean response = null;
		switch (requestID) {
		// No break: after taking the cache flag, 10000 falls into the 40016 body and loads the
		// same base info with directory.
		case 10000: {
			if (args != null && args.length == 6) {
				isCache = args[5];
			}
		}
		case 40016: {
			channelId = args[0];
			opusId = args[1];
			// order, curPage and pageSize come from args[2], args[3] and args[4] as decimal
			// strings. A non-numeric value makes Integer.parseInt throw NumberFormatException.
			order = Integer.parseInt(args[2]);
			curPage = Integer.parseInt(args[3]);
			pageSize = Integer.parseInt(args[4]);
			if (requestID == 40016) {
				isCache = "1";
			}
			response = biz
					.getBaseInfoWithDirc(channelId, opusId, order, curPage,
							pageSize, isCache);
			break;
		}

		case 40002: {
			channelId = args[0];
			opusId = args[1];
			String hw_content = args[2];
			String product_money = args[3];
			response = biz
					.getWholesubscription(channelId, opusId, hw_content,
							product_money);
			break;
		}
		case 40003: {
			channelId = args[0];
			opusId = args[1];
			response = biz.addFlower(channelId,
					opusId);
			break;
		}
		case 40004: {
			channelId = args[0];
			opusId = args[1];
			response = biz.addEgg(channelId, opusId);
			break;
		}
		case 40005: {
			channelId = args[0];
			opusId = args[1];
			order = Integer.parseInt(args[2]);
			curPage = Integer.parseInt(args[3]);
			pageSize = Integer.parseInt(args[4]);
			response = biz
					.getCatalogueList(channelId, opusId, order, curPage,
							pageSize);
			break;
		}
		case 40006: {
			channelId = args[0];
			opusId = args[1];
			response = biz
					.getExternalInfo(channelId, opusId);
			break;
		}
		case 40007: {
			channelId = args[0];
			opusId = args[1];
			ResponseBean<BaseJfBean> favoriteBean = null;
			PrintLog.i("myfav","exe Clt");
			// args[2] equal to "0" removes the favorite and "1" adds it. Any other value leaves
			// the response null.
			if(args[2].equals("0")){
				favoriteBean = biz.deleteClt(channelId, opusId);
			}else if(args[2].equals("1")){
				PrintLog.i("myfav","add Clt");
				favoriteBean = biz.addClt(channelId, opusId);
			}
			response = favoriteBean;
			break;
		}
		// 订购产品
		case 40013: {

			String productId = args[0];
			channelId = args[1];
			opusId = args[2];
			String SpendingType = args[3];
			response = subscribeProduct(productId, channelId, opusId,
					SpendingType);
			break;
		}
		case 40001: {
			channelId = args[0];
			opusId = args[1];
			// Code 0 is used whether or not a history row was found, so callers must check for a
			// null body.
			response = new ResponseBean<HistoryOpusInfoTableDto>(
					0, getHistoryDto(channelId, opusId));
			break;
		}
		//取章节购买状态
		case 40015: {
			channelId = args[0];
			opusId = args[1];
			String contentId = args[2];
			response = iPurchaseBiz.queryContentOrder(Integer.valueOf(channelId), opusId, contentId);
			break;
		}
	case 40021: {
			channelId = args[0];
			opusId = args[1];
			String contentId = args[2];
			String contentAutoId = args[3];
			String quality = args[4];
			// Only updates the local download record, so the response stays null.
			updateDownloadStatus(Integer.valueOf(channelId), opusId, contentId,
					contentAutoId, Integer.valueOf(quality));
			break;
		}
	case 40023: {
		channelId = args[0];
		opusId = args[1];
		// Marks the opus as being read in local storage. The response stays null.
		iLocalBiz.updateStatus(channelId, opusId);
		break;
	}
	default:
		return null;
	}
	return response;
	}

	private ResponseBean<BaseBean> subscribeProduct(String productId,
			String channelId, String opusId, String spendingType) {
		// The fixed 507, "1" and "-1" arguments are the same for every subscription made here.
		// channelId must parse as an integer.
		return iPurchaseBiz.subscribeProduct(productId, 507, "1",
				Integer.valueOf(channelId), opusId, "-1", spendingType);
	}
	
	private HistoryOpusInfoTableDto getHistoryDto(String channelId,
			String opusId) {
		HistoryOpusInfoTableDto dto = iLocalBiz.getEntityByOpusId(
				Integer.parseInt(channelId), opusId);
		// Attaches the order/download record for the dto's own contentId. The key is built by
		// DataUtil.format from channel, opus and content ID, and a missing key sets
		// orderAndDownloaded to null so no earlier value remains.
		if (dto != null) {
			OrderInfoStrategy strategy = new OrderInfoStrategy();
			HashMap<String, OrderAndDownloadedTableDto> map = strategy
					.getOrderAndDownloadedList(Integer.parseInt(channelId),
							opusId);
			String key = DataUtil.format(channelId, opusId, dto.contentId);
			if (map.containsKey(key)) {
				dto.orderAndDownloaded = map.get(key);
			} else {
				dto.orderAndDownloaded = null;
			}
		}
		return dto;
	}

	private void updateDownloadStatus(int channelId, String opusId,
			String contentId, String contentAutoId, int quality) {
		ContentInfoStrategy cis = new ContentInfoStrategy();
		StringBuilder select = new StringBuilder();
		select.append("content_autoid=?");
		String selectStrings[] = new String[] { contentAutoId + "" };
		// Looks up the content row whose content_autoid equals the given ID. If there is no such
		// row, nothing is updated.
		ContentInfoTableDto citDto = cis.getEntityByFilter(select.toString(),
				selectStrings);
		if (citDto != null) {
			String savePath = citDto.getSavePath();
			// A null or empty save path falls back to "default_save_path" before the download
			// update is written.
			if (savePath == null || "".equals(savePath)) {
				savePath = "default_save_path";
			}
			iLocalBiz.downloadUpdate(channelId, opusId, contentId, 5, savePath,
					quality, "default.png");
		}
	}
}
