/*
 * Binds one download-manager row per opus, each showing a channel icon, a cover, a name, a summary
 * of downloaded count and size, and a speed, pause or failure note. One StringBuilder field is
 * shared by every bind and cleared before each use, first for the note and then for the summary.
 * Notes follow a fixed precedence: downloading over paused, and nothing when both counts are 0. A
 * failure note appears only for paused rows whose opus_autoid is in
 * DownloadManagerFragment.sCurrentDownLoadFailList. Cover taps go to the DownloadManagerView: in
 * edit mode they update the item's selection, otherwise they open the opus at that position.
 */
package com.melvenia.android.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.controller.local.DownloadManagerFragment;
import com.melvenia.android.model.bean.table.DwnMgrOpusInfoTableDto;
import com.melvenia.android.view.CustomerImageView;
import com.melvenia.android.view.DownloadManagerView;
import com.brinevik.android.R;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 下载管理的listview使用的adapter
 *
 */
public class DownloadManagerListviewAdapter extends BaseListViewAdapter<DwnMgrOpusInfoTableDto> {
    private boolean isEditMode = false;
    private Context mContext;
    /**
     * Reused across getView calls, so it must be emptied before each new text is built.
     */
    StringBuilder sb = new StringBuilder();
    private DownloadManagerView mDownloadManagerView;

    /**
     * <pre>
     * 构造方法
     * </pre>
     *
     * @param context             上下文
     * @param list                数据
     * @param downloadManagerView 监听
     */
    public DownloadManagerListviewAdapter(Context context, ArrayList<DwnMgrOpusInfoTableDto> list,
            DownloadManagerView downloadManagerView) {
        super(context, list);
        mContext = context;
        mDownloadManagerView = downloadManagerView;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dwnmgr_list_item, parent, false);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.ivCover = (CustomerImageView) convertView.findViewById(R.id.detailImage);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.status);
            viewHolder.tvSpeed = (TextView) convertView.findViewById(R.id.txt_speed);
            viewHolder.tvDownloadError = (TextView) convertView.findViewById(R.id.txt_download_error);
            viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            viewHolder.cbDownloadStatus = (CheckBox) convertView.findViewById(R.id.cb);
            viewHolder.layoutItemContent = (LinearLayout) convertView.findViewById(R.id.layout_item_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final DwnMgrOpusInfoTableDto dto = arrays.get(position);
        // The listener is replaced on every bind so that it captures this row's current item and
        // position.
        viewHolder.ivCover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDownloadManagerView != null) {
                    if (isEditMode) {
                        mDownloadManagerView.updateSelectedStatus(dto);
                    } else {
                        mDownloadManagerView.selectOpusDetailByPosition(position);
                    }
                }
            }
        });
        setIcon(viewHolder.ivIcon, dto.channelId);
        setImgBackgroundDrawable(viewHolder.ivCover, dto.opusUrl, position);
        String mSpeedWord = "";
        // Cleared because the builder still holds the previous row's summary.
        if (sb.length() > 0) {
            sb.delete(0, sb.length());
        }
        if (dto.downloadingCount != 0) {
            // A percent of -1 leaves the percentage off: 3 chapters at 45 give "3话正在下载 45%", while
            // at -1 they give just "3话正在下载 ".
            if (dto.percent != -1) {
                mSpeedWord = sb.append(dto.downloadingCount).append("话正在下载 ").append(dto.percent).append("%")
                        .toString();
            } else {
                mSpeedWord = sb.append(dto.downloadingCount).append("话正在下载 ").toString();
            }
            viewHolder.tvSpeed.setVisibility(View.VISIBLE);
            viewHolder.tvSpeed.setTextColor(mContext.getResources().getColor(R.color.btn_green_text));
            viewHolder.tvDownloadError.setVisibility(View.GONE);
        } else if (dto.pauseCount != 0) {
            // Paused text is set only for positive counts; the failure scan below still runs for
            // any nonzero pauseCount, and a match replaces the paused text.
            if (dto.pauseCount > 0) {
                mSpeedWord = sb.append(dto.pauseCount).append("话已暂停").toString();
                viewHolder.tvSpeed.setVisibility(View.VISIBLE);
                viewHolder.tvSpeed.setTextColor(mContext.getResources().getColor(R.color.text_help));
                viewHolder.tvDownloadError.setVisibility(View.GONE);
            }
            // On a match, the failure text is shown in its own view and tvSpeed is hidden,
            // although tvSpeed still gets the same text below.
            for (String autoId : DownloadManagerFragment.sCurrentDownLoadFailList) {
                if (dto.opus_autoid != null && dto.opus_autoid.equals(autoId)) {
                    mSpeedWord = ">_< 下载失败鸟";
                    viewHolder.tvSpeed.setVisibility(View.GONE);
                    viewHolder.tvDownloadError.setVisibility(View.VISIBLE);
                    viewHolder.tvDownloadError.setText(mSpeedWord);
                }
            }

        } else {
            mSpeedWord = "";
            viewHolder.tvSpeed.setVisibility(View.GONE);
            viewHolder.tvDownloadError.setVisibility(View.GONE);
        }
        // 已下载length是字节单位.
        if (sb.length() > 0) {
            // Cleared again because the builder now holds the speed note just built.
            sb.delete(0, sb.length());
        }
        // For example, 12 chapters and 157286400 bytes give "已下载12话(150.0MB)", followed by " , "
        // whenever a note exists.
        sb.append("已下载").append(dto.downloadedCount).append("话").append("(")
                .append(getResourceSize(dto.downloadedLength)).append(")");
        if (!"".equals(mSpeedWord)) {
            sb.append(" , ");
        }
        viewHolder.tvStatus.setText(sb.toString());
        viewHolder.tvSpeed.setText(mSpeedWord);
        viewHolder.cb.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        viewHolder.cb.setChecked(dto.isChecked);
        viewHolder.tvName.setText(dto.opusName);
        return convertView;
    }

    /**
     * Zero or negative sizes give "0MB"; other sizes are bytes divided by 1024*1024 and rounded
     * half-up to one decimal place, so 1572864 gives "1.5MB".
     */
    private static String getResourceSize(long downloadedSize) {
        String mSize = "";
        if (downloadedSize <= 0) {
            mSize = "0MB";
        } else {
            double sizeInBytes = (double) downloadedSize;

            BigDecimal bd = new BigDecimal(sizeInBytes / (1024 * 1024));
            BigDecimal bd1 = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            mSize = bd1 + "MB";
        }
        return mSize;
    }

    /**
     * Only channel ids 2 and 4 set an image; any other id leaves the ImageView as it was.
     */
    private void setIcon(ImageView icon, int channelId) {
        switch (channelId) {
        case 2:// 漫画
            icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_color_mh));
            break;
        case 4:// 动画
            icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_color_dh));
            break;
        }
    }

    /**
     * <pre>
     * 设置编辑模式
     * </pre>
     *
     * @param isEdit 是否编辑模式
     */
    public void setEditMode(boolean isEdit) {
        // Read both while binding, to show the checkboxes, and inside cover taps, so the list must
        // be redrawn after a change.
        isEditMode = isEdit;
    }

    public void setList(ArrayList<DwnMgrOpusInfoTableDto> list) {
        // Only the reference is replaced; the caller must refresh the list view itself.
        arrays = list;
    }

    private static class ViewHolder {
        ImageView ivIcon;
        CustomerImageView ivCover;
        TextView tvName;
        TextView tvStatus;
        TextView tvSpeed;
        TextView tvDownloadError;
        CheckBox cb;
        CheckBox cbDownloadStatus;
        LinearLayout layoutItemContent;
    }
}
