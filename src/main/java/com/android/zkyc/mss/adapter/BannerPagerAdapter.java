/*
 * Pages MyImageView banners in a ViewPager, seemingly endlessly when there is more than one image.
 * getCount reports Integer.MAX_VALUE, and instantiateItem and destroyItem map any page position
 * back to an image with position modulo the list size. setDataChange swaps the image list and
 * refreshes the pager.
 */
package com.android.zkyc.mss.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.daltedor.androidprivate.widget.MyImageView;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter{

    private ArrayList<MyImageView> viewList;
    
    public void setDataChange(ArrayList<MyImageView> list){
    	viewList = list;
    	this.notifyDataSetChanged();
    }
    
    public BannerPagerAdapter(ArrayList<MyImageView> list){
    	viewList = list;
    }
	@Override
	public int getCount() {
		// A single image gives exactly one page, so it cannot be swiped. Two or more give an
		// effectively unbounded count. For example, with 3 images, page 7 shows image 7 % 3 = 1.
		return viewList.size()>1?Integer.MAX_VALUE:1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	   @Override
	    public Object instantiateItem(ViewGroup container, int position) {
		   MyImageView img = null;
		   if(viewList!=null&&viewList.size()>0){
			   // With few images, the same MyImageView can still be attached when another page
			   // asks for it. addView then throws because the child already has a parent. The
			   // catch swallows that, and the same view is still returned.
			   try{
				   int fixPos = position % viewList.size();
				   img = viewList.get(fixPos);
				   container.addView(img);
				   
			   }catch(Exception e){
				   e.printStackTrace();
			   }
		   }
	        return img;
	    }
	   
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	       int size = viewList.size();
	       // Views are detached only when there are more than three images. With three or fewer,
	       // each image stays in the container once added.
	       if(size>3){
		       int fixPos = position % size;
		       MyImageView img = viewList.get(fixPos);
		       container.removeView(img);
	       }
	    }

}
