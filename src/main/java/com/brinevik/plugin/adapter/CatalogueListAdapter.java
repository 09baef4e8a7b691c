/*
 * Turns a list of catalogue entries into rows that show each entry's name. The name is highlighted
 * when the entry is the current content, and a download mark appears when the entry's record in
 * the given map shows a finished download. Rows can be shown in ascending or descending order
 * without reordering the list, because getView maps each row position back to a list index. The
 * order and the current id can be changed later through setters, and the change shows the next
 * time rows are drawn.
 */
package com.brinevik.plugin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.android.model.bean.table.OrderAndDownloadedTableDto;
import com.melvenia.common.enums.DirectoryOrderEnum;
import com.melvenia.common.util.DataUtil;
import com.brinevik.android.R;
import com.brinevik.android.help.PrintLog;
import com.brinevik.pluginInterface.ContentCatalogueEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class CatalogueListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ContentCatalogueEntity> mContentCatalogueEntitys;
	private LayoutInflater mLayoutInflater;
	private DirectoryOrderEnum mCurrentOrderEnum = DirectoryOrderEnum.ASC;
	private int mChannelId = 0;
	private String mOpusId = "";
	private String mCurrentContentId;
	/**
	 * Download records keyed by the string DataUtil.format builds from the channel, work and
	 * content ids.
	 */
	private HashMap<String, OrderAndDownloadedTableDto> map;

	public CatalogueListAdapter(Context context,
			ArrayList<ContentCatalogueEntity> contentCatalogueEntitys,
			int channelId, String opusId,String curId,HashMap<String, OrderAndDownloadedTableDto> map, DirectoryOrderEnum mCurOrderEnum) {
		super();
		this.mContext = context;
		this.mContentCatalogueEntitys = contentCatalogueEntitys;
		this.mChannelId = channelId;
		this.mOpusId = opusId;
		this.mCurrentContentId = curId;
		this.map = map;
		this.mCurrentOrderEnum = mCurOrderEnum;

		this.mLayoutInflater = LayoutInflater.from(context);

		// Calls size() here, so the list must not be null at construction, even though getCount
		// treats null as zero.
		PrintLog.i("catalogue", "集数："+this.mContentCatalogueEntitys.size());
	}

	/**
	 * Only stores the order, and rows already drawn keep the old order until they are drawn again.
	 */
	public void setOrderEnum(DirectoryOrderEnum orderEnum){
		mCurrentOrderEnum = orderEnum;
	}

	public void setCurrentContentId(String curId){
		mCurrentContentId = curId;
	}
	@Override
	public int getCount() {
		if(mContentCatalogueEntitys != null){
			return mContentCatalogueEntitys.size();
		}

		return 0;
	}

	@Override
	public ContentCatalogueEntity getItem(int position) {
		return mContentCatalogueEntitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		// Reuses a recycled row and its holder when one is offered and inflates only when none
		// exists, so the findViewById lookups happen once per row view.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.category_directory_list_item, null);
			holder = new ItemHolder();
			holder.itemName = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.itemDownload = (ImageView) convertView.findViewById(R.id.item_download);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		int mPosition = position;

		// Descending order reads the list back to front: with 10 entries, row 0 shows index 9 and
		// row 9 shows index 0.
		if (mCurrentOrderEnum == DirectoryOrderEnum.DESC) {
			mPosition =  mContentCatalogueEntitys.size() - position - 1;
		}

		ContentCatalogueEntity entity = getItem(mPosition);
		// The current id must not be null, because equals is called on it.
		if (this.mCurrentContentId.equals(entity.contentId)) {
			holder.itemName.setTextColor(mContext.getResources().getColor(
					R.color.order_dialog_positive_btn_color));
		} else {
			holder.itemName.setTextColor(mContext.getResources().getColor(
					R.color.comment_divider_color));

		}
		holder.itemName.setText(entity.contentName);

		// The key must be built the same way as the keys stored in the map, or no download mark is
		// ever shown.
		String key = DataUtil.format(mChannelId+"",mOpusId,entity.contentId);
		// Each pass checks the same key, and the icon is shown only when the record is marked
		// downloaded and its status is 5.
		for (int i=0;i<map.size();i++){
			if (map.containsKey(key)){
				// 状态 5：下载完成
				if (map.get(key).isDownload() && map.get(key).status== 5){
					holder.itemDownload.setVisibility(View.VISIBLE);
				}else{
					holder.itemDownload.setVisibility(View.INVISIBLE);
				}
			}else{
				holder.itemDownload.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	private class ItemHolder {
		TextView itemName;
		ImageView itemDownload;
	}
}
