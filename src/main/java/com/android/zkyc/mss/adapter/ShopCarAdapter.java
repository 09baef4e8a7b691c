/*
 * Drives a shopping-cart list in which each row shows an item's check box, image, title, term,
 * size, price and count. A row switches between a normal box and an edit box with minus and plus
 * controls. Row state (checked, wantEdit, newCount) lives on the ListBean items, so getView
 * redraws from the beans. The bulk methods doEdit, doneEdit, checkAll and checkAllCancel change
 * every bean and then request a redraw. Selection is mirrored in parallel lists of ids and beans,
 * and each check-box change sends a freshly computed total string to the registered listener.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zkyc.mss.jsonbean.ShopCarListBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

public class ShopCarAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's list, which must be non-null because getCount calls size on
     * it.
     */
    List<ShopCarListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Kept next to selectedList: every id added there is added here with its bean, and
     * checkAllCancel clears both together.
     */
    List<ShopCarListBean.DataBean.ListBean> selectedBean = new ArrayList<>();
    List<String> selectedList = new ArrayList<>();
    Context mContext;
    LayoutInflater inflater;
    Handler handler;

    /**
     * 选择变化的接口
     */
    public interface ItemCheckBoxChangeListener {
        void click(View v, String price);
    }

    /**
     * Must be set before any check box changes, because the check listener calls it without a null
     * check.
     */
    private ItemCheckBoxChangeListener ItemCheckBoxChangeListener;

    /**
     * 设置监听
     */
    public void setOnItemCheckBoxChangeListener(ItemCheckBoxChangeListener ItemCheckBoxChangeListener) {
        this.ItemCheckBoxChangeListener = ItemCheckBoxChangeListener;
    }


    public ShopCarAdapter(Context mContext, List<ShopCarListBean.DataBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
        // new Handler() binds to the Looper of the thread running this constructor, so the adapter
        // has to be built on a thread with a Looper, normally the main thread.
        initHandler();
    }

    /**
     * @function 新建Handler，用于把界面更新投递到主线程
     */
    private void initHandler() {
        handler = new Handler();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_listview_shop_car, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 绑定数据
        final ShopCarListBean.DataBean.ListBean info = list.get(position);
        // Tags are set before setChecked below. On a recycled view, the listener left from the
        // previous binding is still attached, and if setChecked changes the state it fires that
        // listener. The listener then reads this new position, brings the selection lists in line
        // with this bean's flag and reports a total.
        holder.mCb.setTag(position);
        holder.mBtnMinus.setTag(position);
        holder.mBtnPlus.setTag(position);

        if (info.isChecked()) {
            holder.mCb.setChecked(true);
        } else {
            holder.mCb.setChecked(false);
        }

        if (info.isWantEdit()) {
            holder.mBoxEditEditing.setVisibility(View.VISIBLE);
            holder.mBoxEditNormal.setVisibility(View.GONE);
        } else {
            holder.mBoxEditEditing.setVisibility(View.GONE);
            holder.mBoxEditNormal.setVisibility(View.VISIBLE);
        }


        // 绑定数据
        holder.mTvName.setText("" + info.getTitle());  //标题
        holder.mTvColor.setText(info.getTerm()); //颜色
        holder.mTvSpecifications.setText(info.getSize()); //尺寸规格
        holder.mTvPrice.setText("" + info.getPrice()); //价格
        // getCount and getNewCount hold numeric text; calculatorTotal and the plus/minus handlers
        // parse them with Integer.parseInt.
        holder.mTvCount.setText(info.getCount());
        holder.mTvCountEdit.setText(info.getNewCount());

        // The image URL is UrlManager.IP followed by the text form of list_images.
        ImageLoader.getInstance().displayImage(UrlManager.IP + info.getList_images().toString(), holder.mImg, BitmapOptions.getBannderImgOption()); //设置图片

        // Listeners are attached again on every bind so they capture this row's holder.
        initEvent(holder);
        return convertView;
    }

    /**
     * 初始化事件
     */
    private void initEvent(final ViewHolder holder) {

        holder.mBtnPlus.setOnClickListener(new View.OnClickListener() {  //  +
            @Override
            public void onClick(View v) {
                // The row position comes from the tag set in getView, not from the holder, so a
                // recycled view reports the row it currently shows.
                final int position = Integer.parseInt(v.getTag().toString());
                int number = Integer.parseInt(holder.mTvCountEdit.getText().toString());
                // The stock check runs first. With stock 3 and 3 shown, a "库存为：3" toast appears.
                // With stock 10 and 5 shown, the five-item limit toast appears. With 2 shown, the
                // value becomes 3. Only newCount changes; count and the total do not.
                if (number == Integer.parseInt(list.get(position).getCommodity_count().toString())) {
                    Toast.makeText(mContext, "库存为：" + number, Toast.LENGTH_SHORT).show();
                } else if (number == 5) {
                    Toast.makeText(mContext, "限购五件", Toast.LENGTH_SHORT).show();
                } else {
                    number = number + 1;
                    final int finalNumber = number;
                    // The text and the bean are updated together in one posted task, so a later
                    // redraw shows the same number the user saw.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.mTvCountEdit.setText("" + finalNumber);
                            list.get(position).setNewCount("" + finalNumber);
                        }
                    });
                }
            }
        });
        holder.mBtnMinus.setOnClickListener(new View.OnClickListener() { //  -
            @Override
            public void onClick(View v) {
                final int position = Integer.parseInt(v.getTag().toString());
                int number = Integer.parseInt(holder.mTvCountEdit.getText().toString());
                // The value is decremented before checking, so 1 shown becomes 0 and is refused,
                // while 3 shown becomes 2; the lowest count reachable this way is 1.
                number = number - 1;
                if (number <= 0) {
                    Toast.makeText(mContext, "数量不可以小于零", Toast.LENGTH_SHORT).show();
                } else {
                    final int finalNumber = number;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.mTvCountEdit.setText("" + finalNumber);
                            list.get(position).setNewCount("" + finalNumber);
                        }
                    });
                }

            }
        });

        holder.mCb.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {  //checkbox
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                final CompoundButton v = buttonView;
                // The position comes from the box's tag, so the listener follows whichever row the
                // recycled view currently shows.
                int position = Integer.parseInt(v.getTag().toString());
                ShopCarListBean.DataBean.ListBean bean = list.get(position);
                if (isChecked) {
                    // Adds on check unless already held and removes the entry on uncheck, so both
                    // lists follow the box state.
                    if (!selectedList.contains(bean.getId())) {
                        selectedList.add(bean.getId());
                        selectedBean.add(bean);
                    }
                    list.get(position).setChecked(true);

                } else {
                    // Removes the first matching id and the bean by equals; nothing happens if the
                    // item was not held.
                    selectedList.remove(bean.getId());
                    list.get(position).setChecked(false);
                    selectedBean.remove(bean);
                }

                // The total is computed from all beans' checked flags, not from selectedBean, so
                // it stays right even if the two lists drift apart.
                ItemCheckBoxChangeListener.click(v, calculatorTotal());

            }
        });

    }

    /**
     * 返回已选中的选项的id，没有则返回null
     */
    public List<String> getSelectedList() {
        // Returns the adapter's own list rather than a copy, so callers see later changes; an
        // empty selection gives null, not an empty list.
        return selectedList.size() > 0 ? selectedList : null;
    }

    /**
     * 返回已选中的选项的bean，没有则返回null
     */
    public List<ShopCarListBean.DataBean.ListBean> getSelectedListBeBean() {
        return selectedBean.size() > 0 ? selectedBean : null;
    }

    /**
     * @return 计算选中的
     */
    private String calculatorTotal() {
        // Sums count times price over the checked beans only, using getCount and not the edited
        // newCount. For example, counts "2" and "1" at prices 9.5 and 3 give "22.0"; no checked
        // beans gives "0.0".
        double total = 0.00;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                int number = Integer.parseInt(list.get(i).getCount());
                double price = Double.parseDouble(list.get(i).getPrice().toString());
                double sum = number * price;
                total = total + sum;
            }
        }
        return total + "";
    }

    /**
     * @function 开始编辑
     */
    public void doEdit() {
        // Only flips the flag on each bean; the redraw then shows the edit box with minus and plus
        // in every row.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setWantEdit(true);
        }
        notifyDataSetChanged();
    }

    /**
     * @function 结束编辑
     */
    public void doneEdit() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setWantEdit(false);
        }
        notifyDataSetChanged();

    }

    /**
     * @function 更改所有为已选
     */
    public void checkAll() {
        // Sets the flag on each bean and records it as selected; rows show it after the redraw.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(true);
            if (!selectedList.contains(list.get(i).getId())) {
                selectedList.add(list.get(i).getId());
                selectedBean.add(list.get(i));
            }
        }
        notifyDataSetChanged();

    }

    /**
     * @function 取消所有选择
     */
    public void checkAllCancel() {
        // Clears both selection lists outright instead of removing entries one by one as a single
        // uncheck does.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(false);
        }
        selectedList.clear();
        selectedBean.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder {

        @Bind(R.id.item_listview_shop_car_check_box)
        CheckBox mCb;
        @Bind(R.id.item_listview_shop_car_image)
        ImageView mImg;
        @Bind(R.id.item_listview_shop_car_name)
        TextView mTvName;
        @Bind(R.id.item_listview_shop_car_color)
        TextView mTvColor;
        @Bind(R.id.item_listview_shop_car_specifications)
        TextView mTvSpecifications;
        @Bind(R.id.item_listview_shop_car_price)
        TextView mTvPrice;
        @Bind(R.id.item_listview_shop_car_count)
        TextView mTvCount;
        @Bind(R.id.item_listview_shop_car_count_edit)
        TextView mTvCountEdit;
        @Bind(R.id.item_listview_shop_car_minus)
        LinearLayout mBtnMinus;
        @Bind(R.id.item_listview_shop_car_plus)
        LinearLayout mBtnPlus;
        @Bind(R.id.item_listview_shop_car_box_edit_editing)
        LinearLayout mBoxEditEditing;
        @Bind(R.id.item_listview_shop_car_box_edit_normal)
        LinearLayout mBoxEditNormal;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

    }

    /**
     * Returns the live backing list, so edits to it show up on the next redraw.
     */
    public List<ShopCarListBean.DataBean.ListBean> getList() {
        return list;
    }

}
