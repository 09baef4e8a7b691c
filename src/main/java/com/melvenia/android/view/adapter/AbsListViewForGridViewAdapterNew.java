/*
 * Lays out a flat list of CartoonItem objects as rows of gridItemNum cells, so a ListView looks
 * like a grid. The constructor sizes each cell's cover from the screen width. getCount turns the
 * item count into a row count. getView inflates a row, caches its cell views in a ViewHolder and
 * binds that row's slice of items. A tap on a cell reads the absolute item index stored on it and
 * passes it, with actionId and iCallBack, to the subclass's setCallbackAction, while channelId and
 * isRemarkShow decide which labels a cell shows.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.view.CustomerImageView;
import com.brinevik.android.R;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.utils.DensityUtil;
import com.brinevik.android.utils.ListUtil;
import com.brinevik.framwork.ICallBack;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsListViewForGridViewAdapterNew extends BaseListViewAdapter<CartoonItem> {
	private ICallBack iCallBack;
	private int actionId;
	private int widthPixels 			= 0; 
	private int heightPixels 			= 0;
	private int dpWidth					= 0;		
	private int pxWidth					= 0;
	protected int  channelId                    = 0;
	private boolean isRemarkShow = false;
	/**
	 * Default handler attached to each cell's llPageLayout; it reads the absolute item index that
	 * getView stores under R.id.position and forwards it to setCallbackAction.
	 */
	private View.OnClickListener mItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.id.position);
			setCallbackAction(actionId, iCallBack, position);
		}
	};
	LayoutInflater inflater;
	public AbsListViewForGridViewAdapterNew(Context context,
			ArrayList<CartoonItem> arrays, int gridItemNum, int actionId,
			ICallBack iCallBack, int mChannalId) {
		super(context, arrays, gridItemNum);
		this.actionId = actionId;
		this.iCallBack = iCallBack;
		channelId = mChannalId;
		inflater = LayoutInflater.from(context);
		setWidthHeigh(gridItemNum);
	}
	@Override
	public int getCount() {
		// Counts rows, not items, and rounds up so a partly filled last row is still shown: 7
		// items with gridItemNum 3 give 7 / 3 + 1 = 3 rows.
		return arrays.size() % gridItemNum == 0 ? arrays.size()/gridItemNum : arrays.size()/gridItemNum +1;
	}
	/**
	 * The listener is attached to cells only when a row is inflated, so rows already created keep
	 * the handler they were given.
	 */
	public void setItemClickListener (final View.OnClickListener itemClickListener) {
		mItemClickListener = itemClickListener;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_for_gridview_item_new, viewGroup, false);
			holder = new ViewHolder();
			ViewGroup convertViewGroup = (ViewGroup) convertView;
			// The row itself is made non-clickable so taps land on each cell's llPageLayout, which
			// carries the item index.
			convertViewGroup.setOnTouchListener(null);
			convertViewGroup.setOnLongClickListener(null);
			convertViewGroup.setClickable(false);
			// One CellViewHolder per child of the inflated row; the binding loop below reads
			// gridItemNum of them, so the layout must supply at least that many cells, and the
			// holder array has three slots.
			int N = convertViewGroup.getChildCount();
			for(int i = 0; i < N; ++i){
				CellViewHolder cellHolder = new CellViewHolder();
				ViewGroup cellViewGroup = (ViewGroup)convertViewGroup.getChildAt(i);
				{
					View coverView = cellViewGroup.findViewById(R.id.flImg);
					coverView.getLayoutParams().width = widthPixels;
					coverView.getLayoutParams().height = heightPixels;
				}
				
				cellHolder.main = cellViewGroup;
				cellHolder.llPageLayout = (LinearLayout) cellViewGroup.findViewById(R.id.llPageLayout);
				cellHolder.llPageLayout.setOnClickListener(mItemClickListener);
				cellHolder.llPageLayout.getLayoutParams().width = widthPixels;
				cellHolder.cover = (CustomerImageView) cellViewGroup.findViewById(R.id.ivOpusImg);
				cellHolder.icon = (ImageView) cellViewGroup.findViewById(R.id.ivTypeIcon);
				cellHolder.name = (TextView) cellViewGroup.findViewById(R.id.tvOpusName);
				cellHolder.remark = (TextView) cellViewGroup.findViewById(R.id.tvOpusRemark);
				cellHolder.rank = (TextView) cellViewGroup.findViewById(R.id.tvRank);
				cellHolder.update = (TextView ) cellViewGroup.findViewById(R.id.tvUpdate);
				holder.cellViewHolders[i] = cellHolder;
			}
			convertView.setTag(R.id.view_holder, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.view_holder);
		}

		List<CartoonItem> items = ListUtil.getSubList(arrays, gridItemNum, position);
		for(int i=0; i < gridItemNum; ++i){
			final CellViewHolder cellHolder = holder.cellViewHolders[i];
			CartoonItem item  = ListUtil.getItemSafely(items, i);
			// Absolute index into arrays, e.g. row 2, cell 1 with three cells per row gives 3 * 2
			// + 1 = 7; this is the index a tap on the cell reports.
			final int realPosition = gridItemNum * position + i;
			if (item != null) {
				cellHolder.main.setVisibility(View.VISIBLE);
				cellHolder.llPageLayout.setTag(R.id.position, realPosition);
				setImageByURL(cellHolder.cover, item.opusUrl, position);
				setOpusNameVisibility(cellHolder.name, item);
				cellHolder.name.setText(item.opusName);
				cellHolder.name.setMaxEms(7);
				if(channelId == 5){
					cellHolder.icon.setImageResource(item.getOpusTypeIcon(item.channelId));
					cellHolder.icon.setVisibility(View.VISIBLE);
				} else {
					cellHolder.icon.setVisibility(View.GONE);
				}
				setRankVisibility(cellHolder.rank, realPosition);
				if(channelId == 6 || channelId == 13 || channelId == 9) {
					cellHolder.update.setVisibility(View.GONE);
				}else {
					cellHolder.update.setVisibility(View.VISIBLE);
					cellHolder.update.setText(item.getUpdateText());
				}
				// The remark shows only for these channels, and only when setIsRemarkShow(true)
				// was called and the item's remark is non-empty.
				if (channelId == 4 || channelId == 2 || channelId == 7 || channelId == 6) {
					if (!isRemarkShow || TextUtils.isEmpty(item.opusRemark)) {
						cellHolder.remark.setVisibility(View.GONE);
					} else {
						cellHolder.remark.setVisibility(View.VISIBLE);
						cellHolder.remark.setText(item.opusRemark);
					}
				} else {
					cellHolder.remark.setVisibility(View.GONE);
				}
				
			} else {
				// INVISIBLE rather than GONE keeps the empty slot's space, so the cells of a short
				// last row stay lined up with the rows above.
				cellHolder.main.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
	
	/**
	 * Derives the cover size from the screen width in DeviceHelp.metrics. On a 1080 px screen, one
	 * cell is 1062 px wide and 1062 * 150 / 480 = 331 px high, and two cells are (int)(1080 / 2.1)
	 * = 514 px wide and 257 px high. Three cells split the width less 32 dp and are 7/5 as high,
	 * e.g. 300 px wide gives 420 px high. Any other count leaves both sizes at 0.
	 */
	private void setWidthHeigh(int gridItemNum){
		DisplayMetrics metrics =  DeviceHelp.metrics;
	    switch (gridItemNum) {
		case 1:
			widthPixels  = 	metrics.widthPixels - 18;
			heightPixels = widthPixels * 150 / 480;
			break;
		case 2:
			widthPixels = (int)(metrics.widthPixels / 2.1);
			heightPixels = widthPixels/2;
			break;
		case 3:
			dpWidth = DensityUtil.px2dip(context, metrics.widthPixels);
			int newdpWidth = dpWidth - 32;
			pxWidth = DensityUtil.dip2px(context, newdpWidth);
			widthPixels = pxWidth/3 ;
			heightPixels = widthPixels * 7/5;
			break;
		default:
			break;
		}
	}

	protected abstract void setCallbackAction(int actionId,
			ICallBack iCallBack, int position);
	/**
	 * @param isRemarkShow the isRemarkShow to set
	 */
	public void setIsRemarkShow(boolean isRemarkShow) {
	    this.isRemarkShow = isRemarkShow;
	}

	protected void setOpusRemarkVisibility(TextView tv, CartoonItem item) {
		tv.setVisibility(isRemarkShow ? View.VISIBLE : View.GONE);
	}
	
	protected void setOpusNameVisibility(TextView tv, CartoonItem item) {
		tv.setVisibility(TextUtils.isEmpty(item.opusName) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Hook for subclasses that receives the absolute item index; it does nothing here, so the rank
	 * view keeps the layout's own visibility.
	 */
	protected void setRankVisibility(TextView tv, int position) {
	}
	private static class ViewHolder {
	    CellViewHolder[] cellViewHolders = new CellViewHolder[3];
	 }
	private static class CellViewHolder {
		ViewGroup main;
		LinearLayout llPageLayout;
	    CustomerImageView cover;
		ImageView icon;
		TextView name;
		TextView remark;
		TextView rank;
		TextView update;
	}
	
}
