package com.brinevik.framwork.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.melvenia.android.view.CustomerImageView;
import com.brinevik.android.R;
import com.brinevik.framwork.image.ImageFetcher;
import com.brinevik.framwork.image.ImageLoadHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.LinkedList;
import java.util.List;

/**
 * banner adapter
 * 
 * @param <T>
 */
public class BannerAdapter<T> extends PagerAdapter {
	/**
	 * View缓存
	 */
	private final LinkedList<View> mViews = new LinkedList<View>();

	/**
	 * 数据源
	 */
	private List<T> mArray;

	// 是否循环展示：滑动到最后一张会自动到第一张，到第一张时也一样，不重复
	private boolean mLoop = false;
	// 循环倍数
	private int mLoopMultiple = 1000;

	// default display image options
	private DisplayImageOptions mDisplayImageOptions;

	public BannerAdapter(Context context,List<T> array) {
		mArray = array;
		// Every image this adapter loads uses these options, with the same placeholder drawable.
		mDisplayImageOptions = ImageLoadHelper.createDisplayImageOptions(context.getResources().getDrawable(R.mipmap.img_bg_720404), false, true);
	}
	
	
	//循环倍数,默认1000
	public int getMultiple(){
		return mLoopMultiple;
	}
	
	/***
	 * 设置影响图片展示倍数。需要在设置到 ViewPager 之前调用！
	 * 
	 * @param multiple
	 */
	public void setLoopMultiple(int multiple){
		mLoopMultiple = multiple;
	}
	
	
	
	/***
	 * 设置是否循环。需要在设置到 ViewPager 之前调用！
	 * 
	 * <p>
	 * 返回 {@link #getCount()} 会返回datasource count * 倍数 个
	 * 
	 * @param loop
	 */
	public void setLoop(boolean loop) {
		mLoop = loop;
	}


	@Override
	public int getCount() {
		// A single item is never multiplied, so one banner never loops. With looping on, 5 items
		// and the default multiple of 1000 give 5000 pages.
		return  ((getRealCount()==1)? 1:(getRealCount() * (mLoop ? mLoopMultiple:1)));
		
	}

	public int getRealCount() {
		return mArray != null ? mArray.size() : 0;
	}
	
	/***
	 * 根据倍数等界算影响后位置
	 * @param position
	 * @return
	 */
	public int getLoopPosition(int position){
		//居中位置为真实数据开始
		return (!mLoop ? 0:(mLoopMultiple /2) * getRealCount()) + position;
	}
	/**
	 * 真实位置
	 * @param position
	 * @return
	 */
	public int getRealPosition(int position){
		// With looping on, the list must be non-empty, because the modulo divides by the item
		// count. Example: 5 items, page 2503 maps to index 3.
		return  mLoop ? (position)%(getRealCount()):position;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
	

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Takes a cached view if one exists; otherwise passes null so getView inflates a new one.
		View convertView = !mViews.isEmpty() ? mViews.removeFirst() : null;
		// Maps the pager page back to a data index, so all copies of an item show the same data.
		convertView = getView((position)% mArray.size(), convertView, container);
		container.addView(convertView);

		return convertView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set. Subclasses override this; the default returns null.
	 *
	 * @param position    The position of the item whose data we want within the adapter's
	 *                    data set.
	 * @param convertView The old view to reuse, if possible.
	 * @param parent      The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	public T getItem(int position) {
		// Wraps any page number onto the list. Example: 3 items, page 7 gives index 1.
		return mArray != null ?  mArray.get(position % mArray.size()) :null;
	}

	protected void setImgBackgroundDrawable(CustomerImageView bgLayout, String url, int position) {
		setImageByURL(bgLayout, url, position);
	}

	protected void setImageByURL(CustomerImageView imageView, String url, int position) {
		ImageFetcher.displayImage(url, imageView, mDisplayImageOptions);
	}
}
