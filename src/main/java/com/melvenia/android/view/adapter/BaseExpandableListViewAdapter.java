/*
 * Base for expandable-list adapters that load cover images. It keeps the Context, a default
 * drawable taken from HdmManager's resources, and item and content sizes that callers set through
 * setItemSize for subclasses to lay out views with. Images load through ImageFetcher.displayImage
 * with no extra options.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.BaseExpandableListAdapter;

import com.melvenia.android.view.CustomerImageView;
import com.brinevik.android.R;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.framwork.image.ImageFetcher;

abstract public class BaseExpandableListViewAdapter extends
BaseExpandableListAdapter {
	protected int mContentHeight; 
	protected Context mContext;
	protected  int mItemWidth;
	protected int mItemHeight;
	protected Drawable defaultImageDrawable = null;
	protected Object object = new Object();
	public BaseExpandableListViewAdapter(Context context){
		this.mContext = context;
		defaultImageDrawable = HdmManager.getInstance().getResources().getDrawable(R.mipmap.favorite_simple);
	}
	/**
	 * 设置图片宽度高度
	 * @param width 宽度
	 * @param height 高度
	 */
	public void setItemSize(int width,int height,int contentHeight){
		mItemWidth = width;
		mItemHeight = height;
		mContentHeight = contentHeight;
	}
	/**
	 * 设置默认大图片
	 * @param drawable_id
	 */
	public void setDefaultImageDrawable(int drawable_id){
		// Replaces the drawable loaded in the constructor, looked up in the same HdmManager
		// resources.
		defaultImageDrawable = HdmManager.getInstance().getResources().getDrawable(drawable_id);
	}
	public void setImageByIndex(int start,int end) {
		
	}
	
	/**
	 * loading大图
	 */
	public void setImageByURL(CustomerImageView imageView, String url, int position){
		ImageFetcher.displayImage(url, imageView);
	}
	/**
	 * used to loading image
	 */
	protected void setImgBackgroundDrawable(CustomerImageView imgView,String url, int position){
		// Forwards to setImageByURL, so overriding that method changes both loading paths.
		setImageByURL(imgView,url, position);
	}
}
