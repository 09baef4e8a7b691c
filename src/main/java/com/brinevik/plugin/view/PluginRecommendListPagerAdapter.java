/*
 * Supplies ViewPager pages from a list of works, reporting a practically endless count and mapping
 * each position onto the list by its remainder. Each page is inflated fresh with an image and a
 * name, and taps on the image go to the registered item listener. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged makes the pager drop and rebuild every page, which is how a
 * new list from setList reaches the screen. A non-empty list must be set before any page is
 * instantiated.
 */
package com.brinevik.plugin.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.framwork.image.ImageFetcher;
import com.brinevik.pluginInterface.OpusEntity;

import java.util.List;

/**
 * 插件推荐适配器
 */

public class PluginRecommendListPagerAdapter extends PagerAdapter {
    private List<OpusEntity> list;
    private LayoutInflater mInflater;
    private Context mContext;

    private OnPagerAdapterItemClickListener mListener;

    public PluginRecommendListPagerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only stores the reference; the caller must call notifyDataSetChanged afterwards, as the exit
     * dialog does.
     */
    public void setList(List<OpusEntity> list) {
        this.list = list;
    }

    // Practically endless pager; positions wrap around the list
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == (object));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the position onto the list, e.g. 799998 with nine items gives 6; a null or empty
        // list fails here.
        int itemPosition = position % list.size();
        View view = getView(itemPosition);
        container.addView(view);
        return view;
    }

    private View getView(int position) {
        FrameLayout frameLayout = (FrameLayout) mInflater.inflate(R.layout.plugin_exit_recom_item, null);
        ImageView opusImageView = (ImageView) frameLayout.findViewById(R.id.opusImageView);
        TextView opusNameTextView = (TextView) frameLayout.findViewById(R.id.opusNameTextView);

        final OpusEntity opusEntity = list.get(position);
        // The image and its click handler are set only for a non-empty URL, so blank placeholders
        // cannot be clicked, though their name is still set.
        if (!TextUtils.isEmpty(opusEntity.opusUrl)) {
            ImageFetcher.displayImage(opusEntity.opusUrl, opusImageView, R.mipmap.favorite_simple);
            setListener(opusImageView, position);
        }
        opusNameTextView.setText(opusEntity.opusName);
        return frameLayout;
    }


    private void setListener(ImageView opusImageView, final int position) {
        opusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The index captured when the page was built is looked up in the current list
                    // at click time.
                    mListener.onPagerItemClickListener(list.get(position));
                }
            }
        });
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page is reported as gone, forcing the pager to rebuild all pages from the
        // current list after notifyDataSetChanged.
        return POSITION_NONE;
    }

    public void setOnPagerAdapterItemClickListener(OnPagerAdapterItemClickListener listener) {
        mListener = listener;
    }

    public interface OnPagerAdapterItemClickListener {
        public void onPagerItemClickListener(OpusEntity opusEntity);
    }
}
