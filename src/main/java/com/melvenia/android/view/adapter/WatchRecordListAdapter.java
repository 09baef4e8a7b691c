/*
 * Feeds an expandable watch-history list in which each GroupInfo is a header row and its children
 * are HistoryOpusInfoTableDto records, each shown with a cover, a title, progress text and a
 * delete check box. Check state lives in a map keyed by group position followed by child position,
 * with checkState as the fallback. setCheckState clears that map so every row takes the new
 * default, while setCheckBoxCheckedState and resetCheckedState let the caller edit it.
 * setCheckBoxShow switches edit mode, which swaps the last-index text for the check box and stops
 * cover taps from opening details. Both row kinds store their positions in tags keyed by the two
 * layout ids, with -1 as the child position of a group row.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.android.model.bean.local.GroupInfo;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.biz.CheckParamHelp;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.view.CustomerImageView;
import com.brinevik.android.R;
import com.brinevik.framwork.ICallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:观看记录 数据适配器.<br>
 */
public class WatchRecordListAdapter extends BaseExpandableListViewAdapter implements ExpandableListAdapter {
    // 数据
    private List<GroupInfo> groupInfos = null;

    // 记录所有复选框选择状态
    private boolean isCheckShow = false;
    /**
     * Fallback check value for any child with no map entry, applied before the map override in
     * getChildView.
     */
    private boolean checkState = false;
    /**
     * Mirrors isCheckShow; set only through setCheckBoxShow.
     */
    private boolean isDeleteEdit = false;
    /**
     * Keys are the two positions as decimal strings joined together; for example, group 1 and
     * child 2 give "12".
     */
    private Map<String, Boolean> checkBoxCheckState_map = new HashMap<String, Boolean>();

    private LayoutInflater mLayoutInflater;

    // 回调
    private ICallBack iCallBack = null;

    /**
     * groupInfos is kept as passed rather than copied, so later edits to that list show on the
     * next redraw.
     */
    public WatchRecordListAdapter(Context context, List<GroupInfo> groupInfos,
                                  ICallBack iCallBack) {
        super(context);
        this.mLayoutInflater = LayoutInflater.from(context);
        this.groupInfos = groupInfos;
        this.iCallBack = iCallBack;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupInfos.get(groupPosition).getChildInfos().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children, so that group expands to nothing.
        return groupInfos.get(groupPosition).getChildInfos() == null ? 0
                : groupInfos.get(groupPosition).getChildInfos().size();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.watch_record_child_item, parent, false);

            holder.imgChildIcon = (CustomerImageView) convertView.findViewById(R.id.imgChildIcon);

            // Each inflated row gets its own listener, which reads the entry from the icon's tag,
            // refreshed on every bind.
            holder.imgChildIcon.setOnClickListener(new OpenDetail());
            holder.tvChildTitle = (TextView) convertView.findViewById(R.id.tvChildTitle);
            holder.tvChildContent = (TextView) convertView.findViewById(R.id.tvChildContent);
            holder.tvChildLastIndex = (TextView) convertView.findViewById(R.id.tvChildLastIndex);

            // Only freshly inflated rows seed an entry for their position, and only when none is
            // stored yet; the seeded entry takes checkState.
            holder.cbxDel = (CheckBox) convertView.findViewById(R.id.cbxDel);
            // 默认为册false
            if (!checkBoxCheckState_map.containsKey(Integer.toString(groupPosition) + Integer.toString(childPosition))) {
                checkBoxCheckState_map.put(Integer.toString(groupPosition) + Integer.toString(childPosition), checkState);
            }

            convertView.setTag(R.id.view_holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.view_holder);
        }

        // 赋值
        HistoryOpusInfoTableDto childInfo = (HistoryOpusInfoTableDto) getChild(groupPosition,
                childPosition);
        // A null entry blanks every field so a recycled row shows no stale data.
        if (childInfo == null) {
            setImageByURL(holder.imgChildIcon, null, 0);
            holder.tvChildTitle.setText("");
            holder.tvChildContent.setText("");
            holder.tvChildLastIndex.setText("");
        } else {
            String img_icon_url = childInfo.opusUrl;
            // A null or empty URL clears the image instead of loading one.
            if (img_icon_url != null && !img_icon_url.equals("")) {
                setImageByURL(holder.imgChildIcon, img_icon_url, childPosition - 1);
            } else {
                setImageByURL(holder.imgChildIcon, null, 0);
            }

            holder.tvChildTitle.setText(childInfo.opusName);

            // 标题
            setViewValues(holder.tvChildTitle, holder.tvChildContent, holder.tvChildLastIndex, childInfo);
        }

        // 复选框选择
        if (isCheckShow) {
            holder.cbxDel.setVisibility(View.VISIBLE);
            holder.tvChildLastIndex.setVisibility(View.GONE);
        } else {
            holder.cbxDel.setVisibility(View.GONE);
            holder.tvChildLastIndex.setVisibility(View.VISIBLE);
        }
        // The default is set first and then overridden by the map entry if one exists, so rows
        // missing from the map follow checkState.
        holder.cbxDel.setChecked(getCheckState());

        String key = Integer.toString(groupPosition) + Integer.toString(childPosition);

        // 是否联动选择 标识
        if (checkBoxCheckState_map.get(key) != null) {
            holder.cbxDel.setChecked(checkBoxCheckState_map.get(key));
        }

        // 将指针值缓存起来
        convertView.setTag(R.layout.watch_record_group_item, groupPosition);
        convertView.setTag(R.layout.watch_record_child_item, childPosition);
        convertView.setTag(R.id.checkbox, holder.cbxDel);
        // The plain tag holds the entry itself, which may be null.
        convertView.setTag(childInfo);

        // 缓存参数
        holder.imgChildIcon.setTag(childInfo);


        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupInfos.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupInfos.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.watch_record_group_item, parent, false);

            holder.imgGroupIcon = (ImageView) convertView.findViewById(R.id.imgGroupIcon);
            holder.tvGroupTitle = (TextView) convertView.findViewById(R.id.tvGroupTitle);
            holder.lineView = convertView.findViewById(R.id.groupLineView);

            convertView.setTag(R.id.view_holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.view_holder);
        }

        // 第一个
        if (groupPosition == 0) {
            // Group 0 always gets the head background, even when it is also the last group.
            convertView.setBackgroundResource(R.drawable.timer_shaft_group_bg_head);
        }//最后一个
        else if (groupPosition == (groupInfos.size() - 1)) {
            convertView.setBackgroundResource(R.drawable.timer_shaft_group_bg_foot);
        }//other
        else {
            convertView.setBackgroundResource(R.drawable.timer_shaft_group_bg);
        }


        // 时间段
        GroupInfo groupInfo = (GroupInfo) getGroup(groupPosition);

        // 图标
        holder.imgGroupIcon.setImageResource(groupInfo.getGroupIconImageView());
        // 标题
        holder.tvGroupTitle.setText(groupInfo.getGroupTitle());

        // 尾部不需要线条
        if (groupPosition == groupInfos.size() - 1) {
            // 隐藏掉
            holder.lineView.setVisibility(View.GONE);
        } else {
            // 再次显示
            holder.lineView.setVisibility(View.VISIBLE);
        }

        // 将指针值缓存起来
        convertView.setTag(R.layout.watch_record_group_item, groupPosition);
        // A child position of -1 marks this view as a group row for anything that reads these
        // tags.
        convertView.setTag(R.layout.watch_record_child_item, -1);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are plain positions, which shift when data changes, so they are not reported as
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    public boolean getCheckBoxShow() {
        return isCheckShow;
    }

    public void setCheckBoxShow(boolean isCheckShow) {
        // Switching edit mode does not clear the map, so earlier selections come back when the
        // check boxes reappear.
        this.isCheckShow = isCheckShow;
        this.isDeleteEdit = isCheckShow;
    }


    public boolean getCheckState() {
        return checkState;
    }

    public void setCheckState(boolean checkState) {
        // Clearing first lets every row show the new state; for example, passing true ticks all
        // rows and drops earlier single unticks.
        checkBoxCheckState_map.clear();
        this.checkState = checkState;
    }

    public boolean getIsDeleteEdit() {
        return isDeleteEdit;
    }

    /**
     * Returns the live map, so a caller's changes show in rows on their next bind.
     */
    public Map<String, Boolean> getCheckBoxStateMap() {
        return checkBoxCheckState_map;
    }

    public void setCheckBoxCheckedState(String key, boolean checkState) {
        checkBoxCheckState_map.put(key, checkState);
    }

    public void resetCheckedState() {
        checkBoxCheckState_map.clear();
    }

    private class ViewHolder {
        ImageView imgGroupIcon;
        TextView tvGroupTitle;
        View lineView;

        CustomerImageView imgChildIcon;
        TextView tvChildTitle, tvChildContent;
        TextView tvChildLastIndex;

        CheckBox cbxDel;
    }


    /**
     * Only channel 2 gets an icon and a page count; other channels get no icon and only the
     * content name. For example, contentName "Ch5" with current "12" gives the subtitle "观看至Ch5
     * 12页", and with a blank current it gives "观看至Ch5 ".
     */
    public void setViewValues(TextView title_view, TextView content_view, TextView lastIndex_view, HistoryOpusInfoTableDto info) {
        //标题
        String pre_str = "观看至";
        String current_str = "";
        String unit_str = "";

        int icon_id = 0;
        switch (info.channelId) {
            case 2:    // 漫画
                icon_id = R.mipmap.ic_36_manhua_line;
                if (!currentIsEmpty(info.current)) {
                    current_str = info.current;
                    unit_str = "页";
                }

                break;
        }
        // 小图标
        title_view.setCompoundDrawablesWithIntrinsicBounds(icon_id, 0, 0, 0);

        String content_str;
        // An empty content name leaves the subtitle blank rather than showing the bare prefix.
        if (info.contentName.equals("")) {
            content_str = "";
        } else {
            content_str = pre_str + info.contentName + " " + current_str + unit_str;
        }

        // 副标题
        if (info.isRecommend == 1) {
            content_view.setText("推荐作品");
        } else {
            content_view.setText(content_str);
        }

        // other
        lastIndex_view.setText(info.lastContentName);
    }

    private boolean currentIsEmpty(String mCurrent) {
        // Whitespace-only strings also count as empty, which TextUtils.isEmpty alone would not
        // catch.
        return TextUtils.isEmpty(mCurrent) || mCurrent.trim().length() == 0;
    }

    /**
     * 格式化
     */
    private String timeFormatMinutes(String current) {
        String time_minute_str = "";

        // A parse result of -1 is treated as a failure, and the method returns an empty string.
        int time_mil = CheckParamHelp.parseInt(current);    // mm
        if (time_mil != -1) {
            // Whole hours are dropped and the minutes kept; for example, 3,780,000 ms % 3,600,000
            // = 180,000, and 180,000 / 60,000 = 3, which is padded to "03".
            int minute = time_mil % (1000 * 60 * 60) / (1000 * 60);  // 分

            // 格式化
            if (minute >= 10) {
                time_minute_str = String.valueOf(minute);
            } else {
                time_minute_str = "0" + String.valueOf(minute);
            }

        }

        return time_minute_str;
    }


    private class OpenDetail implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            HistoryOpusInfoTableDto childInfo = (HistoryOpusInfoTableDto) v
                    .getTag();

            if (childInfo != null) {
                // 编辑状态下 不需要跳转详情页
                if (!isCheckShow) {
                    // No navigation happens in edit mode. Otherwise the channel, opus id and name
                    // go to the callback as action 50003.
                    iCallBack.viewAction(50003,
                            ViewActionParam.getInstance(new String[]{String.valueOf(childInfo.channelId), childInfo.opusId, childInfo.opusName}, true));
                }
            }
        }

    }
}
