/*
 * Lists a comic's chapters as "第N话.name" rows, with alternating backgrounds and a badge for free,
 * VIP or bought status. The VIP expiry is parsed from the static LoginReturnData in the
 * constructor and again in setDataChange, so a change in login state appears only after one of
 * those calls. setRank reverses display order without reordering the list. setType marks a current
 * chapter, shown in light blue only when style is 2. setTodayFree makes every row show the free
 * badge.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.ComicChapterList;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.daltedor.androidprivate.utils.DateUtils;
import com.minolio.mss.R;

import java.util.ArrayList;

public class MuluAdapter extends BaseAdapter {

    private Context con;
    private int style;
    private String chapter_id;
    private ArrayList<ComicChapterList> mList;
    /**
     * type says whether chapter_id names a chapter to highlight; isFree is set from setTodayFree.
     */
    private boolean type, isFree;
    /**
     * True shows the list in stored order; false shows it reversed.
     */
    private boolean isRank = true;
    /**
     * VIP expiry as epoch milliseconds; 0 when parsing fails, which keeps the VIP badge hidden
     * because 0 is never later than the current time.
     */
    private long vipValidTime;


    public MuluAdapter(Context con, ArrayList<ComicChapterList> mList, int style) {
        this.con = con;
        this.mList = mList;
        this.style = style;
        try {
            // Any exception is caught, including a null LoginReturnData.data or an unparsable
            // date, and leaves the expiry at 0.
            vipValidTime = DateUtils.stringToLong(LoginReturnData.data.vip_valid, "yyyy-MM-dd");
        } catch (Exception e) {
            vipValidTime = 0;
            e.printStackTrace();
        }
    }

    /**
     * Does not notify the view; the highlight appears on the next redraw.
     */
    public void setType(boolean type, String zjid) {
        this.type = type;
        chapter_id = zjid;
    }

    /**
     * A null argument keeps the previous value; any value other than "1" clears the free flag.
     */
    public void setTodayFree(String todayFree) {
        if (todayFree != null) {
            isFree = (todayFree.equals("1"));
        }
    }

    public void setDataChange(ArrayList<ComicChapterList> mList) {
        this.mList = mList;
        try {
            vipValidTime = DateUtils.stringToLong(LoginReturnData.data.vip_valid, "yyyy-MM-dd");
        } catch (Exception e) {
            vipValidTime = 0;
        }
        // Invalidated rather than changed, so the view rebuilds its rows against the new list and
        // the freshly parsed VIP expiry.
        notifyDataSetInvalidated();
    }

    public void setRank(boolean isRank) {
        this.isRank = isRank;
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // num maps the displayed position to a list index. With 5 chapters and isRank false,
        // position 0 shows index 4 and position 4 shows index 0.
        int num;
        if (isRank)
            num = position;
        else
            num = mList.size() - position - 1;

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(con).inflate(R.layout.item_listview_mulu, null);
            holder.Text = (TextView) convertView.findViewById(R.id.tv_chapter_title);
            holder.Img = (ImageView) convertView.findViewById(R.id.img_price_flag);
            holder.bg_layout = (RelativeLayout) convertView.findViewById(R.id.lv_item_bg);
            convertView.setTag(holder);

        } else {
            holder = (MuluAdapter.ViewHolder) convertView.getTag();
        }

        ComicChapterList info = mList.get(num);

        // Badge priority: a free day or read_type "1" first, then an active VIP, then a bought pay
        // chapter. Every other case hides the badge but keeps its space (INVISIBLE).
        if (isFree || info.read_type.equals("1")) {
            holder.Img.setVisibility(View.VISIBLE);
            holder.Img.setImageResource(R.mipmap.free_flag);
        } else {
            // VIP needs login, a vip_level other than "0", and an expiry still in the future.
            if (LoginReturnData.isLogin && !LoginReturnData.data.vip_level.equals("0") && vipValidTime > System.currentTimeMillis()) {
                holder.Img.setVisibility(View.VISIBLE);
                holder.Img.setImageResource(R.mipmap.vip_flag);
            } else {
                // A bought pay chapter is read_type "3" with is_buy present and not "0".
                if (info.read_type.equals("3") && info.is_buy != null && !info.is_buy.equals("0")) {
                    holder.Img.setVisibility(View.VISIBLE);
                    holder.Img.setImageResource(R.mipmap.paied_flag);
                } else if (info.is_buy != null) {
                    if (info.read_type.equals("3") && info.is_buy.equals("0")) {
                        holder.Img.setVisibility(View.INVISIBLE);
                    } else {
                        holder.Img.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.Img.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The stripe follows the list index, not the position, so reversing keeps each chapter's
        // color. With 4 chapters reversed, position 0 shows index 3 and gets the second drawable.
        if (num % 2 == 0)
            holder.bg_layout.setBackgroundResource(R.drawable.list_mulu_item_select);
        else
            holder.bg_layout.setBackgroundResource(R.drawable.list_mulu_item_select2);

        // Black is set first because a recycled row may still carry the blue of an earlier
        // chapter. Other styles keep the layout's color.
        if (style == 2) {
            holder.Text.setTextColor(con.getResources().getColor(R.color.black));

            // When type is true, chapter_id must be non-null, or equals fails.
            if (type && chapter_id.equals(info.chapter_id))
                holder.Text.setTextColor(con.getResources().getColor(R.color.light_blue));
        }

        // chapter_number "3" with chapter_name "Start" gives "第3话.Start".
        holder.Text.setText("第" + info.chapter_number + "话." + info.chapter_name);

        return convertView;
    }

    class ViewHolder {
        public TextView Text;
        public ImageView Img;
        public RelativeLayout bg_layout;

    }
}
