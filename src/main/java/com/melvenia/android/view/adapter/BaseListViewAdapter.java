/*
 * Generic BaseAdapter backed by a List held by reference. getCount and getItem read that list
 * directly and treat null as empty. The add, set, remove, insert and clear helpers change it in
 * place without notifying observers, so the view refreshes only when notifyDataSetChanged is
 * called. Subclasses supply getView and load images through setImageByURL, which hands a shared
 * DisplayImageOptions to ImageFetcher. The scroll state set through setScrollState lets subclasses
 * check isScrollStateIdle.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvenia.android.view.CustomerImageView;
import com.brinevik.android.R;
import com.brinevik.framwork.image.ImageFetcher;
import com.brinevik.framwork.image.ImageLoadHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListViewAdapter<T> extends BaseAdapter {
	private String TAg = "adaptertag";
	protected Context context;
	protected List<T> arrays;
	protected LayoutInflater mInflater;
	// 0 means the list is idle
	private int scrollState = 0;
	protected int gridItemNum = 0;
	protected Object object = new Object();
	private DisplayImageOptions displayImageOptions;

    public BaseListViewAdapter(Context context, List<T> arrays) {
		this.context = context;
		this.arrays = arrays;
		mInflater = LayoutInflater.from(context);
		// Built once per adapter with favorite_simple as the placeholder; an override of
		// getDisplayImageOptions runs from this constructor, before any subclass fields are set.
		displayImageOptions = getDisplayImageOptions();
    }
	protected DisplayImageOptions getDisplayImageOptions() {
		return ImageLoadHelper.createDisplayImageOptions(R.mipmap.favorite_simple,true,true);
	}

	public BaseListViewAdapter(Context context, List<T> arrays, int gridItemNum) {
		this.context = context;
		this.arrays = arrays;
		// Grid adapters use this constructor, with gridItemNum as the number of items per row.
		this.gridItemNum = gridItemNum; 
	}

	public void addDatas(ArrayList<T> newDatas) {
		if(newDatas != null && arrays != null){
			// Appends to the very list passed to the constructor, since it is kept by reference.
			arrays.addAll(newDatas);
		}
	}

	/**
	 * Acts only when the current list is non-empty. Equal sizes swap in the new list object, and a
	 * shorter new list overwrites the first entries while keeping the rest. A longer new list
	 * changes nothing.
	 */
	public void setDatas(ArrayList<T> refreshFisrtDatas) {
		if(refreshFisrtDatas != null && arrays != null){
			int newsize = refreshFisrtDatas.size();
			int oldsize = arrays.size();
			if (oldsize>0) {
				if(oldsize == newsize){
					arrays = refreshFisrtDatas;
				}else if(oldsize > newsize){
					for(int i = 0 ; i < newsize ; i ++){
						arrays.set(i,refreshFisrtDatas.get(i));
					}
				}
			}
		}
	}
	
	
	public void remove(T t) {
		if(arrays!=null){
			arrays.remove(t);
		}
	}
	
	public void insert(T t, int index) {
		if(arrays!=null){
			arrays.add(index, t);
		}
	}
	
	public void clearDatas(){
		if(arrays!=null){
			arrays.clear();
		}
	}
	
	public List<T> getList() {
		return arrays;
	}
	
	@Override
	public int getCount() {
		return arrays == null ? 0 : arrays.size();
	}

	@Override
	public T getItem(int position) {
		return arrays == null ? null : arrays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	abstract public View getView(int position, View convertView, ViewGroup parent);

	public void clearAdapter(){
		// After this call getCount returns 0 and getItem returns null.
		arrays = null;
		context =null;
		object = null;
	}
	public void clearImage(){
		
	}
	public void clearImageByIndex(int start, int end) {
		
	}
	public void setImageByIndex(int start,int end) {
		
	}
	
	protected int getEnd(int end) {
		// Clamps an end index to the list size, e.g. 25 with 20 items gives 20.
		return end > arrays.size() ? arrays.size(): end;
	}

	/**
	 * loading大图
	 */
	protected void setImageByURL(CustomerImageView imageView, String url,int position) {
		ImageFetcher.displayImage(url, imageView, displayImageOptions);
	}

	/**
	 * loading大小图片
	 */
	protected void setImageByURL(ImageView imageView, String url) {
		ImageFetcher.displayImage(url, imageView, displayImageOptions);
	}

	protected boolean isScrollStateIdle() {
		return (scrollState == 0);
	}
	
	/**
	 * used to loading image
	 */
	protected void setImgBackgroundDrawable(CustomerImageView imgView,String url, int position) {
		setImageByURL(imgView, url, position);
	}
	
	public void setScrollState(int scrollState) {
		this.scrollState = scrollState;
		if (this.scrollState == 0) {
		}
	}
	
	public int getScrollState() {
		return scrollState;
	}
	public void setIsEditMode(boolean isEditMode){
		
	}
	public int getGridItemNum() {
		return gridItemNum;
	}
	public void addLockImage(String opusThumb) {
		
	}
	public void addLockImage(String[] opusThumb) {
	}
}
