/*
 * Builds each row of a chapter catalogue list from CartoonCatalogueItem entries and recycles row
 * views through a ViewHolder stored under the view_holder tag. getView fills in the title, a free
 * or purchased badge and the recently-viewed bar. It then applies the plain or the selection
 * layout, chosen by setDownloadMode, and finishes with the download icon and ring through
 * updateDownloadStatus. updateDownloadProgress and updateDownloadStatus are public so a caller
 * holding a row view can refresh it in place, and both work only on views inflated here because
 * they read the holder from the tag. The download listener has to be set before rows are first
 * inflated, because it is attached only at inflation.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.brinevik.android.R;
import com.brinevik.framwork.widget.CircleProgressBar;

import java.util.ArrayList;

/**
 * 作品目录列表适配器
 */
public class OpusDetailDirectoryGridAdapter extends BaseListViewAdapter<CartoonCatalogueItem> {

	public static final String tag = "OpusDetailDirectoryGridAdapter";

	/**
	 * When true, rows show the selection check box and the idle download button is hidden. It is
	 * read on every getView and updateDownloadStatus call, so visible rows change only when they
	 * are bound again.
	 */
	private boolean isDownloadMode;

	/**
	 * Shared by every row's download wrapper; the listener can find which item was tapped through
	 * the wrapper's tag, which updateDownloadStatus sets.
	 */
	private View.OnClickListener mDownloadClickListener;

	private LayoutInflater layoutInflater;
	/**
	 * When true, every non-free chapter gets the purchased badge whatever its own order state is.
	 */
	public boolean isWholeOrdered = false;

	/**
	 * When true, the title and status icon are disabled and free chapters use the tag_free_enable
	 * badge instead of tag_free.
	 */
	private boolean isForeign ;
	
	public OpusDetailDirectoryGridAdapter(Context context, ArrayList<CartoonCatalogueItem> arrays, int channelId, final boolean isWholeOrdered, boolean isForeign) {
		super(context, arrays);
		layoutInflater = LayoutInflater.from(context);
		this.isWholeOrdered = isWholeOrdered;
		this.isForeign = isForeign ;
	}

	public void setDownloadMode(boolean needChecked) {
		this.isDownloadMode = needChecked;
	}

	public void setDownloadClickListener(View.OnClickListener l) {
		mDownloadClickListener = l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			// Inflated against the parent for layout params but not attached, because the list
			// adds the row itself.
			convertView = layoutInflater.inflate(R.layout.item_detail_chapter, viewGroup, false);

			holder.nameView = (TextView) convertView.findViewById(R.id.chapter_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.chapter_check);
			holder.watchProgress = (ProgressBar) convertView.findViewById(R.id.chapter_watch_progress);
			holder.downloadStatusView = (ImageView) convertView.findViewById(R.id.chapter_download_status);
			holder.downloadProgress = (CircleProgressBar) convertView.findViewById(R.id.chapter_download_progress);
			holder.downloadWrapper = (ViewGroup) convertView.findViewById(R.id.chapter_download_progress_wrapper);
			// Attached only at this point, so a listener set later does not reach rows that
			// already exist.
			holder.downloadWrapper.setOnClickListener(mDownloadClickListener);

			// The holder goes under a keyed tag because the plain tag is overwritten with the item
			// further down.
			convertView.setTag(R.id.view_holder, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.view_holder);
		}

		CartoonCatalogueItem info = getItem(position);
		if(isForeign){
			holder.nameView.setEnabled(false);
			holder.downloadStatusView.setEnabled(false);
		}

		// 设置标题
		holder.nameView.setText(info.contentName);

		// Free chapters always get a free badge. Other chapters get the purchased badge when the
		// whole work or this chapter is ordered; otherwise the badge is cleared so a recycled row
		// loses its old one.
		if (info.isFree()) {// 购买状态
			if(isForeign){
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.tag_free_enable, 0);
			}else{
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.tag_free, 0);
			}
		} else {
			// 获取章节购买状态
			if (isWholeOrdered || info.isOrdered()) {
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.tag_purchased, 0);
			} else {
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}

		// 初始化观看进度
		initWatchProgress(holder, info);

		// 下载模式
		if (isDownloadMode) {
			setDownloadView(holder, info);
		} else {
			setNormalView(holder, info);
		}

		// The plain tag carries the bound item, separate from the holder tag.
		convertView.setTag(info);
		
		// Runs after the mode branch because its first case depends on isDownloadMode.
		updateDownloadStatus(convertView, info);

		return convertView;
	}

	private void initWatchProgress(OpusDetailDirectoryGridAdapter.ViewHolder holder, CartoonCatalogueItem info) {
		// The bar gets a fixed progress of 1 to mark the row, not a real reading position.
		if (info.isRecentlyView) {
			holder.watchProgress.setVisibility(View.VISIBLE);
			holder.watchProgress.setProgress(1);
		} else {
			holder.watchProgress.setVisibility(View.GONE);
		}
	}

	/***
	 * 刷新正文内容列表view对应的下载进度
	 * 
	 * @param view
	 */
	public void updateDownloadProgress(View view, CartoonCatalogueItem item) {
		// A null view or item is ignored. The view must come from this adapter, or the holder read
		// below is absent.
		if (view == null || item == null) {
			return;
		}

		ViewHolder holder = (ViewHolder) view.getTag(R.id.view_holder);

		holder.downloadProgress.setProgress(item.getDownloadProgress());
	}

	/***
	 * 刷新正文内容列表view对应的下载情况
	 * 
	 * @param view
	 */
	public void updateDownloadStatus(View view, CartoonCatalogueItem item) {
		if (view == null || item == null) {
			return;
		}

		ViewHolder holder = (ViewHolder) view.getTag(R.id.view_holder);

		int downState = item.getDownloadStatus();
		int downProgress = item.getDownloadProgress();

		// Reset to clickable first so a recycled row that last showed status 5 can be tapped
		// again.
		holder.downloadWrapper.setClickable(true);

		// Status 0 shows the selector button only outside download mode. Statuses 1 and 3 show the
		// waiting or pause icon with the ring, and 2 and 7 share the downloading icon with another
		// ring colour. Status 5 shows the downloaded icon with no ring and no click. Any other
		// value gets the fail icon, since default matches only unlisted values wherever it sits,
		// and every case ends in break.
		switch (downState) {
			case 0:
				holder.downloadStatusView.setVisibility(isDownloadMode ? View.GONE : View.VISIBLE);
				holder.downloadStatusView.setImageResource(R.drawable.btn_chapter_download_selector);
				holder.downloadProgress.setVisibility(View.GONE);
				break;
			case 1:
				holder.downloadStatusView.setVisibility(View.VISIBLE);
				holder.downloadStatusView.setImageResource(R.mipmap.chapter_download_status_waiting);
				holder.downloadProgress.setVisibility(View.VISIBLE);
				holder.downloadProgress.setProgressColor(0xFFd0d0d0);
				holder.downloadProgress.setProgress(downProgress);
				break;
			case 3:
				holder.downloadStatusView.setVisibility(View.VISIBLE);
				holder.downloadStatusView.setImageResource(R.mipmap.chapter_download_status_pause);
				holder.downloadProgress.setVisibility(View.VISIBLE);
				holder.downloadProgress.setProgressColor(0xFFd0d0d0);
				holder.downloadProgress.setProgress(downProgress);
				break;
			case 2:
			case 7:
				holder.downloadStatusView.setVisibility(View.VISIBLE);
				holder.downloadStatusView.setImageResource(R.mipmap.chapter_download_status_downloading);
				holder.downloadProgress.setVisibility(View.VISIBLE);
				holder.downloadProgress.setProgressColor(0xFFff6e00);
				holder.downloadProgress.setProgress(downProgress);
				break;
			default:
				holder.downloadStatusView.setVisibility(View.VISIBLE);
				holder.downloadStatusView.setImageResource(R.mipmap.chapter_download_status_fail);
				holder.downloadProgress.setVisibility(View.GONE);
				break;
			case 5:
				holder.downloadStatusView.setVisibility(View.VISIBLE);
				holder.downloadStatusView.setImageResource(R.mipmap.chapter_download_status_downloaded);
				holder.downloadProgress.setVisibility(View.GONE);
				holder.downloadWrapper.setClickable(false);
				break;
		}

		// Lets the shared download listener tell which item's wrapper was clicked.
		holder.downloadWrapper.setTag(item);
	}

	/**
	 * 设置一般 模式
	 *
	 * @param holder
	 */
	private void setNormalView(OpusDetailDirectoryGridAdapter.ViewHolder holder, CartoonCatalogueItem info) {
		// 已看过的章节使用不同的文字颜色
		if (info.isWatched()) {
			// Watched chapters use a separate colour selector, and the else branch resets recycled
			// rows to the primary one.
			holder.nameView.setTextColor(context.getResources().getColorStateList(
					R.color.charpter_readed_selector));
		} else {
			holder.nameView.setTextColor(context.getResources().getColorStateList(
					R.color.charpter_primary_selector));
		}
		// The check box exists only in download mode, so it is hidden here.
		holder.checkBox.setVisibility(View.GONE);

	}

	/**
	 * 设置下载 模式
	 *
	 * @param holder
	 */
	private void setDownloadView(OpusDetailDirectoryGridAdapter.ViewHolder holder, CartoonCatalogueItem info) {

		holder.nameView.setTextColor(context.getResources().getColorStateList(
				R.color.charpter_primary_selector));

		// A chapter already in the download list gets a disabled, unchecked box. Any other chapter
		// shows its own isChecked flag, so a recycled row never keeps the previous item's tick.
		boolean isDownStateMatch = info.isInDownload();

		holder.checkBox.setVisibility(View.VISIBLE);
		// 在下载列表中的 不可选
		holder.checkBox.setEnabled(!isDownStateMatch);
		// 选择状态 需要更新 ，滚到后面可见后，依然会被选择
		holder.checkBox.setChecked(!isDownStateMatch ? info.isChecked : false);
	}

	/**
	 * Caches a row's child views so rebinding a recycled row skips the findViewById lookups.
	 */
	public static class ViewHolder {
		public TextView nameView;
		public CheckBox checkBox;
		public ImageView downloadStatusView;
		public CircleProgressBar downloadProgress;
		public ViewGroup downloadWrapper;

		public ProgressBar watchProgress;
	}

}
