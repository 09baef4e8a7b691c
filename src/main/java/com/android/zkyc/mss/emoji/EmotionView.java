/*
 * Provides a grid of emoji images that users can tap, and translates between each image's mipmap
 * resource ID and its bracketed text token. A static block fills an ordered ID-to-token map, then
 * builds from it a reverse token-to-ID map and the list of IDs shown in the grid. Every instance
 * inflates a layout containing a GridView and attaches an adapter over that shared static list. A
 * tap reads the ID at the tapped position and hands it to the MyListener given through
 * setListener. The caller can then turn that ID back into its token through emotionsKeySrc.
 */
package com.android.zkyc.mss.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class EmotionView extends LinearLayout implements AdapterView.OnItemClickListener {
    private GridView mGridView;

    /**
     * Holds resource IDs in the insertion order of emotionsKeySrc, so grid position 0 is
     * emojicon_1 and position 59 is emojicon_60. All instances share this one list.
     */
    private final static ArrayList<Integer> emotionDisplayList = new ArrayList<>();

    // 用于表情替换
    public final static LinkedHashMap<Integer, String> emotionsKeySrc = new LinkedHashMap<>();

    /**
     * Reverse of emotionsKeySrc: maps each token back to its resource ID. It is built by the loop
     * at the end of the static block.
     */
    public final static HashMap<String, Integer> emotionsKeyString = new HashMap<>();

    static {
        // The order of these puts sets the order of the grid, because the LinkedHashMap keys are
        // iterated in insertion order.
        emotionsKeySrc.put(R.mipmap.emojicon_1, "[笑哈哈]");
        emotionsKeySrc.put(R.mipmap.emojicon_2, "[江南style]");
        emotionsKeySrc.put(R.mipmap.emojicon_3, "[得意地笑]");
        emotionsKeySrc.put(R.mipmap.emojicon_4, "[转发]");
        emotionsKeySrc.put(R.mipmap.emojicon_5, "[挤火车]");
        emotionsKeySrc.put(R.mipmap.emojicon_6, "[泪流满面]");
        emotionsKeySrc.put(R.mipmap.emojicon_7, "[睫毛]");
        emotionsKeySrc.put(R.mipmap.emojicon_8, "[lt火车]");
        emotionsKeySrc.put(R.mipmap.emojicon_9, "[moc转发]");
        emotionsKeySrc.put(R.mipmap.emojicon_10, "[ppb鼓掌]");
        emotionsKeySrc.put(R.mipmap.emojicon_11, "[吨t]");
        emotionsKeySrc.put(R.mipmap.emojicon_12, "[din推撞]");
        emotionsKeySrc.put(R.mipmap.emojicon_13, "[草泥马]");
        emotionsKeySrc.put(R.mipmap.emojicon_14, "[神马]");
        emotionsKeySrc.put(R.mipmap.emojicon_15, "[浮云]");
        emotionsKeySrc.put(R.mipmap.emojicon_16, "[给力]");
        emotionsKeySrc.put(R.mipmap.emojicon_17, "[围观]");
        emotionsKeySrc.put(R.mipmap.emojicon_18, "[威武]");
        emotionsKeySrc.put(R.mipmap.emojicon_19, "[熊猫]");
        emotionsKeySrc.put(R.mipmap.emojicon_20, "[兔兔]");
        emotionsKeySrc.put(R.mipmap.emojicon_21, "[奥特曼]");
        emotionsKeySrc.put(R.mipmap.emojicon_22, "[囧]");
        emotionsKeySrc.put(R.mipmap.emojicon_23, "[互粉]");
        emotionsKeySrc.put(R.mipmap.emojicon_24, "[礼物]");
        emotionsKeySrc.put(R.mipmap.emojicon_25, "[微笑]");
        emotionsKeySrc.put(R.mipmap.emojicon_26, "[嘻嘻]");
        emotionsKeySrc.put(R.mipmap.emojicon_27, "[哈哈]");
        emotionsKeySrc.put(R.mipmap.emojicon_28, "[可爱]");
        emotionsKeySrc.put(R.mipmap.emojicon_29, "[可怜]");
        emotionsKeySrc.put(R.mipmap.emojicon_30, "[挖鼻]");
        emotionsKeySrc.put(R.mipmap.emojicon_31, "[吃惊]");
        emotionsKeySrc.put(R.mipmap.emojicon_32, "[害羞]");
        emotionsKeySrc.put(R.mipmap.emojicon_33, "[挤眼]");
        emotionsKeySrc.put(R.mipmap.emojicon_34, "[闭嘴]");
        emotionsKeySrc.put(R.mipmap.emojicon_35, "[鄙视]");
        emotionsKeySrc.put(R.mipmap.emojicon_36, "[爱你]");
        emotionsKeySrc.put(R.mipmap.emojicon_37, "[泪]");
        emotionsKeySrc.put(R.mipmap.emojicon_38, "[偷笑]");
        emotionsKeySrc.put(R.mipmap.emojicon_39, "[亲亲]");
        emotionsKeySrc.put(R.mipmap.emojicon_40, "[生病]");
        emotionsKeySrc.put(R.mipmap.emojicon_41, "[太开心]");
        emotionsKeySrc.put(R.mipmap.emojicon_42, "[白眼]");
        emotionsKeySrc.put(R.mipmap.emojicon_43, "[右哼哼]");
        emotionsKeySrc.put(R.mipmap.emojicon_44, "[左哼哼]");
        emotionsKeySrc.put(R.mipmap.emojicon_45, "[嘘]");
        emotionsKeySrc.put(R.mipmap.emojicon_46, "[衰]");
        emotionsKeySrc.put(R.mipmap.emojicon_47, "[吐]");
        emotionsKeySrc.put(R.mipmap.emojicon_48, "[委屈]");
        emotionsKeySrc.put(R.mipmap.emojicon_49, "[抱抱]");
        emotionsKeySrc.put(R.mipmap.emojicon_50, "[拜拜]");
        emotionsKeySrc.put(R.mipmap.emojicon_51, "[疑问]");
        emotionsKeySrc.put(R.mipmap.emojicon_52, "[困]");
        emotionsKeySrc.put(R.mipmap.emojicon_53, "[钱]");
        emotionsKeySrc.put(R.mipmap.emojicon_54, "[酷]");
        emotionsKeySrc.put(R.mipmap.emojicon_55, "[色]");
        emotionsKeySrc.put(R.mipmap.emojicon_56, "[ok]");
        emotionsKeySrc.put(R.mipmap.emojicon_57, "[good]");
        emotionsKeySrc.put(R.mipmap.emojicon_58, "[NO]");
        emotionsKeySrc.put(R.mipmap.emojicon_59, "[赞]");
        emotionsKeySrc.put(R.mipmap.emojicon_60, "[弱]");

        Iterator<Integer> iterator = emotionsKeySrc.keySet().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            int resId = iterator.next();
            // Each token is unique, so every put adds a new reverse entry. If two IDs shared a
            // token, the later ID would win.
            emotionsKeyString.put(emotionsKeySrc.get(resId), resId);
            emotionDisplayList.add(resId);
            i++;
        }

    }

    /**
     * 显示表情视图
     *
     * @param context
     */
    public EmotionView(Context context) {
        super(context);
        // Both constructors finish in the same place, so a view made in code and one inflated from
        // XML get the same grid.
        initViews();
    }

    /**
     * 显示表情视图
     *
     * @param context
     * @param attrs
     */
    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    private void initViews() {
        Context context = getContext();
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.comment_emojicon_grid, this);
        // The comment_emojicon_grid layout must contain a GridView with the ID Emoji_GridView, or
        // the calls below will have no view to work on.
        mGridView = (GridView) findViewById(R.id.Emoji_GridView);
        // The adapter keeps a reference to the static list, not a copy.
        mGridView.setAdapter(new GridViewAdapter(emotionDisplayList, context));
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight to a resource ID. For example, tapping position 55 gives
        // R.mipmap.emojicon_56, which emotionsKeySrc turns into "[ok]".
        int value = emotionDisplayList.get(position);
        // setListener must be called before the grid can be tapped, because listener is used here
        // without any check.
        listener.onclick(value);
    }

    /**
     * 表情适配器
     */
    public interface EmotionAdapter {
        /**
         * 输入表情
         *
         * @param key
         * @param txt
         */
        public void doAction(int key, String txt);
    }

    /**
     * Caches the item's ImageView on a recycled row, so findViewById runs only when a row is first
     * inflated.
     */
    private final class ViewHolder {
        public ImageView emojicon_icon;
    }

    /**
     * 表情适配器
     */
    private class GridViewAdapter extends BaseAdapter {
        List<Integer> list;

        private LayoutInflater inflater;
        private Context context;

        public GridViewAdapter(List<Integer> list, Context context) {
            this.list = list;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row's ID is simply its position in the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // getItem returns a boxed Integer, and the cast unboxes it to the drawable resource
            // ID.
            int resId = (int) getItem(position);

            ViewHolder holder;
            // A null convertView means there is no recycled row, so a new one is inflated and its
            // holder is stored as the tag. Otherwise the holder stored earlier is reused.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.comment_emojicon_item, null);
                holder.emojicon_icon = (ImageView) convertView.findViewById(R.id.emojicon_icon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A recycled row's image is always replaced here, so it never shows the emoji from the
            // position it last held.
            holder.emojicon_icon.setImageResource(resId);
            return convertView;
        }
    }

    MyListener listener;

    public void setListener(MyListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the mipmap resource ID of the tapped emoji, not its text token.
     */
    public interface MyListener {
        void onclick(int v);
    }
}
