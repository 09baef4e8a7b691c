/*
 * Binds download entries to list rows, drawing each row's progress bar, size text, status label
 * and action icon from the entry's numeric status code. A tap on a row's status icon starts or
 * toggles that download. The adapter sends action 50013 through the ICallBack directly, or after a
 * mobile-data confirm dialog. A tap on the row itself opens a finished download in the player, or
 * hands it to the listener. In edit mode, both taps go to the listener instead. getView tags each
 * row view with its holder and its item, so updateProgress can later refresh a visible row's bar
 * and size text without rebinding it.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.view.BaseDialog;
import com.melvenia.android.view.CustomDialog;
import com.melvenia.business.plugin.PlayHacks;
import com.brinevik.android.R;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.help.StartPlayerHelp;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.framwork.ICallBack;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * <pre>
 * 下载管理适配器
 * </pre>
 * 
 */
public class ChapterManagerListAdapter extends BaseListViewAdapter<DownloadingListTableDto> {

    /**
     * Read both while binding, where it chooses between the checkbox and the status area and
     * decides the finished-row background, and while handling taps, where true sends every tap to
     * the listener; a change shows only after the list redraws.
     */
    private boolean mIsEditMode = false;// 是否是编辑模式
    private Context mContext;// 上下文
    /**
     * Reassigned on every getView call, so it refers to the holder of whichever row was bound last
     * and is only meaningful inside that call.
     */
    private ViewHolder mViewHolder;// ViewHolder
    /**
     * May be left null; every use checks for null first, so edit-mode taps and plugin type 52
     * playback then do nothing.
     */
    private OnDownloadManagerAdapterListener mOnDownloadManagerAdapterListener;// 监听
    /**
     * Receives action code 50013 with the row's item whenever a download is started or toggled,
     * whether directly or from the confirm dialog.
     */
    private ICallBack mICallBack;// 下载操作回调

    /**
     * <pre>
     * 构造方法
     * </pre>
     * 
     * @param context
     *            上下文
     * @param list
     *            数据
     * @param iCallBak
     *            下载操作回调
     */
    public ChapterManagerListAdapter(Context context, ArrayList<DownloadingListTableDto> list, ICallBack iCallBak) {
        super(context, list);
        mContext = context;
        mICallBack = iCallBak;
        // size() is called on the list, so the list must not be null here.
        PrintLog.i("downloadManager", "下载列表大小---> " + list.size());
    }

    /**
     * <pre>
     * 设置编辑模式
     * </pre>
     * 
     * @param isEdit
     *            是否是编辑模式
     */
    public void setEditMode(boolean isEdit) {
        mIsEditMode = isEdit;
    }

    public void setList(ArrayList<DownloadingListTableDto> newlist) {
        // Only the backing reference is swapped; the caller has to refresh the list view for the
        // new rows to appear.
        this.arrays = newlist;
    }

    /**
     * <pre>
     * 设置下载管理页面按钮回调
     * </pre>
     * 
     * @param downloadManagerAdapterListener
     *            监听
     */
    public void setOnDownloadManagerAdapterListener(OnDownloadManagerAdapterListener downloadManagerAdapterListener) {
        this.mOnDownloadManagerAdapterListener = downloadManagerAdapterListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DownloadingListTableDto dto = getItem(position);
        // A new row is inflated only when there is no view to recycle; the holder is stored under
        // the R.id.view_holder key so the plain tag stays free for the item.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.opus_detail_download_list_item, parent, false);
            mViewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.downloadManagerCheckBox);
            mViewHolder.mContentName = (TextView) convertView.findViewById(R.id.downloadManagerContentName);
            mViewHolder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.downloadManagerProgressBar);
            mViewHolder.mSize = (TextView) convertView.findViewById(R.id.downloadManagerSize);
            mViewHolder.mProgressStatus = (TextView) convertView.findViewById(R.id.downloadManagerProgressStatus);
            mViewHolder.mStatusLayout = (LinearLayout) convertView.findViewById(R.id.downloadManagerStatusLayout);
            mViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.downloadManagerImageView);
            mViewHolder.mItemLayout = (LinearLayout) convertView.findViewById(R.id.downloadManagerLayout);
            // 给convertView设置ViewHolder
            convertView.setTag(R.id.view_holder, mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag(R.id.view_holder);
        }
        // 给convertView设置数据
        convertView.setTag(dto);
        // The listeners set up next capture this call's dto, so taps on a recycled row act on its
        // current item.
        initViews(mViewHolder, dto);
        setListensers(mViewHolder, dto);

        return convertView;
    }

    /**
     * <pre>
     * 初始化View
     * </pre>
     * 
     * @param holder
     *            ViewHolder
     * @param dto
     *            DownloadingListTableDto
     */
    private void initViews(ViewHolder holder, DownloadingListTableDto dto) {
        holder.mContentName.setText(dto.contentName);
        holder.mProgressBar.setProgress(dto.progress);
        // Reset on every bind because status 5 may have put a selector background on this recycled
        // view.
        holder.mItemLayout.setBackgroundResource(R.color.background);
        // For example, an item at progress 37 with a contentLength of 52428800 shows "18.5MB/"
        // followed by its total size string.
        holder.mSize.setText(getNowSize(dto) + "/" + dto.getResourceSize());
        // Status codes: 1 waiting, 2 and 7 downloading, 3 paused, 4 failed, 5 finished; codes 1 to
        // 4 show the bar, status text, size and icon.
        switch (dto.status) {
        // 等待
        case 1:
            holder.mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progressbar_style_pause));
            holder.mProgressStatus.setText(getResources().getString(R.string.txt_download_waiting));
            holder.mImageView.setImageResource(R.drawable.dwnmgr_wait_selector);
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.mProgressStatus.setVisibility(View.VISIBLE);
            holder.mSize.setVisibility(View.VISIBLE);
            holder.mImageView.setVisibility(View.VISIBLE);
            break;
        // 下载中；7 = 鉴权通过、即将开始下载，与下载中一样显示
        case 2:
        case 7:
            holder.mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progressbar_style_start));
            holder.mProgressStatus.setText(getResources().getString(R.string.txt_download_downloading));
            holder.mImageView.setImageResource(R.drawable.dwnmgr_pause_selector);
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.mProgressStatus.setVisibility(View.VISIBLE);
            holder.mSize.setVisibility(View.VISIBLE);
            holder.mImageView.setVisibility(View.VISIBLE);
            break;
        // 暂停
        case 3:
            holder.mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progressbar_style_pause));
            holder.mProgressStatus.setText(getResources().getString(R.string.txt_download_pausing));
            holder.mImageView.setImageResource(R.drawable.dwnmgr_start_selector);
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.mProgressStatus.setVisibility(View.VISIBLE);
            holder.mSize.setVisibility(View.VISIBLE);
            holder.mImageView.setVisibility(View.VISIBLE);
            break;
        // 失败
        case 4:
            holder.mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progressbar_style_pause));
            holder.mProgressStatus.setText(getResources().getString(R.string.txt_download_fail));
            holder.mImageView.setImageResource(R.drawable.dwnmgr_error_selector);
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.mProgressStatus.setVisibility(View.VISIBLE);
            holder.mSize.setVisibility(View.VISIBLE);
            holder.mImageView.setVisibility(View.VISIBLE);
            break;
        // 下载完毕
        case 5:
            // A finished row hides the progress line and appends the total size to the name
            // instead.
            holder.mContentName.setText(dto.contentName + "(" + dto.getResourceSize() + ")");
            holder.mImageView.setImageResource(R.mipmap.download_status);
            holder.mProgressStatus.setVisibility(View.GONE);
            holder.mSize.setVisibility(View.GONE);
            holder.mProgressBar.setVisibility(View.GONE);
            // In edit mode a finished row keeps the plain background set above.
            if (!mIsEditMode) {
                holder.mItemLayout.setBackgroundResource(R.drawable.download_manager_item_bg_selector);
            }
            break;
        }
        // The checked state is reapplied on every bind because the checkbox belongs to a recycled
        // view.
        holder.mCheckBox.setChecked(dto.isChecked);
        if (mIsEditMode == true) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.mStatusLayout.setVisibility(View.GONE);
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
            holder.mStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * <pre>
     * 设置监听器
     * </pre>
     * 
     * @param holder
     *            ViewHolder
     * @param dto
     *            DownloadingListTableDto
     */
    private void setListensers(ViewHolder holder, final DownloadingListTableDto dto) {
        // 设置下载或暂停的图标点击回调
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners share one static click timer, so a row tap soon after an icon
                // tap, even on another row, is also ignored.
                if (!isFastDoubleClick()) {
                    changeDownloadStatus(dto);
                }
            }
        });

        // 点击item回调
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastDoubleClick()) {
                    startPlay(dto);
                }
            }

        });
    }

    /**
     * <pre>
     * 改变下载状态
     * </pre>
     * 
     * @param dto
     *            DownloadingListTableDto
     */
    private void changeDownloadStatus(final DownloadingListTableDto dto) {
        // In edit mode an icon tap is forwarded to the listener, so it acts the same as a tap on
        // the row.
        if (mIsEditMode) {
            if (mOnDownloadManagerAdapterListener != null) {
                mOnDownloadManagerAdapterListener.onChangeDownloadStatusListener(dto);
            }
        } else {
            PrintLog.i("downloadManager", "状态改变：作品名称---> " + dto.contentName + " , 状态：" + dto.status);
            // 下载中、等待中等状态，直接切换下载状态
            if (dto.status == 2 || dto.status == 1 || dto.status == 7) {
                // Waiting, downloading and status 7 items are toggled directly through action
                // 50013 with no prompt.
                mICallBack.viewAction(50013,
                        ViewActionParam.getInstance(dto, true));
            } else if (dto.status != 5) {// 未下载完成的，开始下载
                // 根据仅wifi下载的检查结果决定是否弹出确认提示
                if (AppUtil.checkDownloadOnlyWifi()) {
                    // When the check returns true the download starts at once; otherwise the user
                    // confirms in showConfirmDialog first. Status 5 items fall through both
                    // branches and nothing happens.
                    mICallBack.viewAction(50013,
                            ViewActionParam.getInstance(dto, true));
                } else {
                    showConfirmDialog(dto);
                }
            }
        }
    }

    /**
     * <pre>
     * 开始播放
     * </pre>
     * 
     * @param dto
     *            DownloadingListTableDto
     */
    private void startPlay(DownloadingListTableDto dto) {
        // In edit mode a row tap goes to the same listener method as an icon tap; outside edit
        // mode only status 5 items react.
        if (mIsEditMode) {
            if (mOnDownloadManagerAdapterListener != null) {
                mOnDownloadManagerAdapterListener.onChangeDownloadStatusListener(dto);
            }
        } else {
            if (5 == dto.status) {
                PrintLog.i("downloadManager", "开始播放：作品名称---> " + dto.contentName);
                // History info is recorded before either player path runs.
                PlayHacks.setHistoryInfo(dto);
                // 该插件类型交由监听器单独处理
                if (dto.pluginType != 52) {
                    // The context passed to the player comes from the base class, not from
                    // mContext.
                    StartPlayerHelp.startPlayer(context, dto.channelId, dto.opusId, dto.contentId, dto.quality, dto.pluginType);
                } else {
                    if (mOnDownloadManagerAdapterListener != null) {
                        mOnDownloadManagerAdapterListener.onPlayXingBook(dto);
                    }
                }
            }
        }
    }

    /**
     * <pre>
     * 获取现在的大小
     * </pre>
     * 
     * @param dto
     *            DownloadingListTableDto
     * @return 大小
     */
    private String getNowSize(DownloadingListTableDto dto) {
        // progress 0 gives "0MB" and 100 gives the resource size string; otherwise, for example,
        // 52428800 bytes at 37 gives 19398656 bytes, which is 18.5 MiB, so the result is "18.5MB".
        String mSize = "";
        if (dto.progress == 0) {
            mSize = "0MB";
        } else if (dto.progress == 100) {
            mSize = dto.getResourceSize();
        } else {
            // 获取百分比
            double mPercentSize = (double) dto.contentLength * dto.progress / 100;

            // Bytes are divided by 1024*1024 and rounded half-up to one decimal place, so 1.25
            // shows as "1.3MB".
            BigDecimal bd = new BigDecimal(mPercentSize / (1024 * 1024));
            BigDecimal bd1 = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            mSize = bd1 + "MB";
        }
        return mSize;
    }

    @SuppressWarnings("deprecation")
    private Resources getResources() {
        return mContext.getResources();
    }

    /**
     * <pre>
     * 显示提示对话框
     * </pre>
     * 
     * @param dto
     *            DownloadingListTableDto
     */
    private void showConfirmDialog(final DownloadingListTableDto dto) {

        // Shown only when the download check fails; OK starts the download, and Cancel has a null
        // handler, so it just closes the dialog.
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(R.string.dialog_title_confirm);
        dialog.setMessage(R.string.message_download_mobile);
        dialog.setCheckText(R.string.txt_btn_not_prompt);
        dialog.setPositiveButton(R.string.dialog_btn_OK, new CustomDialog.OnDialogButtonClick() {

            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                // The download starts whether or not the checkbox is ticked.
                mICallBack.viewAction(50013,
                        ViewActionParam.getInstance(dto, true));
                // Only a ticked "don't prompt" box writes the setting: it stores !true, which is
                // false; an unticked box leaves the stored value as it was.
                if (((BaseDialog) dialog).getChecked()) {
                    SharedPreferencesHelp.setDownloadOnlyInWifi(!(((BaseDialog) dialog).getChecked()));
                }
            }
        });
        dialog.setNegativeButton(R.string.dialog_btn_cancel, null);
        dialog.show();
    }

    /**
     * <pre>
     * 更新进度
     * </pre>
     * 
     * @param convertView
     *            条目View
     * @param parent
     *            父类
     */
    public void updateProgress(View convertView, ViewGroup parent) {
        // The view must be one returned by getView, which set both tags.
        ViewHolder holder = (ViewHolder) convertView.getTag(R.id.view_holder);
        DownloadingListTableDto dto = (DownloadingListTableDto) convertView.getTag();

        // Only the bar and the size text are refreshed here; the status label and icon change only
        // on a full getView.
        holder.mProgressBar.setProgress(dto.progress);
        holder.mSize.setText(getNowSize(dto) + "/" + dto.getResourceSize());
    }

    /**
     * 视图缓存类
     */
    public static class ViewHolder {
        CheckBox mCheckBox;// 多选框
        TextView mContentName;// 名称
        ProgressBar mProgressBar;// 进度
        TextView mSize;// 大小
        TextView mProgressStatus;// 文字状态位
        LinearLayout mItemLayout;// 布局
        LinearLayout mStatusLayout;// 状态布局
        ImageView mImageView;// 图片
    }

    /**
     * <pre>
     * 下载管理页面监听器
     * </pre>
     * 
     */
    public static interface OnDownloadManagerAdapterListener {

        /**
         * <pre>
         * 改变下载状态
         * </pre>
         * 
         * @param dto
         *            DownloadingListTableDto
         */
        void onChangeDownloadStatusListener(DownloadingListTableDto dto);

        /**
         * <pre>
         * 打开阅读类内容
         * </pre>
         * 
         * @param dto
         *            DownloadingListTableDto
         */
        void onPlayXingBook(DownloadingListTableDto dto);
    }

    /**
     * 两次点击按钮之间的点击间隔时间(毫秒)
     */
    private static final int DOUBLE_CLICK_DELAY = 500;

    /**
     * Static, so one timer is shared by every instance of this adapter and by both listeners.
     */
    private static long lastClickTime;

    /**
     * 是否快速双击
     *
     * @return true为快速双击，否则不是
     */
    private static boolean isFastDoubleClick() {
        // A click within 500 ms of the last accepted click is rejected without moving the timer.
        // For example, with an accepted click at 1000, a click at 1300 is rejected and a click at
        // 1600 is accepted. A zero or negative gap also counts as accepted.
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < DOUBLE_CLICK_DELAY) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

}
