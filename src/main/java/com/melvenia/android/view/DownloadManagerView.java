/*
 * Displays the download manager's list of works, with per-work progress, a pause-all/start-all
 * toggle, a multi-select edit mode for deleting works, and a storage usage bar. Data arrives
 * through response(): a 50009 result goes to initView, which rebinds the adapter, resets the
 * selection and refreshes the pause button and storage text. Download callbacks for progress,
 * status change and download added either patch the in-memory list or request action 50009 again.
 * Selection is kept in two places that the handlers update together: the isChecked flag on each
 * item and the opus_autoid strings in checkList. Observers on the download helper are attached or
 * detached only when response() receives action 40018 carrying 40019 or 40020.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.android.controller.local.ChapterManagerActivity;
import com.melvenia.android.controller.local.DownloadManagerFragment;
import com.melvenia.android.download.IDownLoadStateChange;
import com.melvenia.android.download.IDownloadAdded;
import com.melvenia.android.download.IDownloadHelp;
import com.melvenia.android.model.bean.table.DwnMgrOpusInfoTableDto;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.view.adapter.DownloadManagerListviewAdapter;
import com.melvenia.common.FileManager;
import com.melvenia.common.enums.DialogTypeEnum;
import com.brinevik.android.R;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;

/**
 * Serves as both the download progress/status listener and the download-added listener; response()
 * registers this instance on the helper for both roles.
 */
public class DownloadManagerView extends BaseView implements IDownLoadStateChange, IDownloadAdded {
    private ListView              mListView;
    private DwnMgrOpusInfoTableDto menuDto;
    private Button                btnPauseAll;
    private Button                btnConfirm;
    private Button                btnAll;
    private TextView              tvStatus;
    private TextView              tvStatusCenter;
    private TextView              tvInfo;
    private ProgressBar           pbSpaceProgress;
    /**
     * Works from the last successful 50009 response; null until then, and replaced as a whole by
     * initView. ListView positions index directly into this list.
     */
    private ArrayList<DwnMgrOpusInfoTableDto> list = null;
    private RelativeLayout        rlSelectLayout;
    private ViewGroup             rlProgressWait;
    private TextView              mTxtNoData;
    private ImageView             mImgNoData;
    private LinearLayout          mLrNoData;                      // 预览数据为空设置的背景
    /**
     * True while the multi-select delete mode is on; item taps then toggle selection instead of
     * opening the chapter screen, and long presses are not consumed.
     */
    private boolean               isEditMode     = false;
    /**
     * opus_autoid values of the selected works, kept in step with each item's isChecked flag and
     * sent as the delete request parameters.
     */
    private ArrayList<String>     checkList      = new ArrayList<String>();
    private IDownloadHelp         iDownloadHelp;
    private DownloadManagerFragment mFragment;
    /**
     * Set true by initView only after a non-empty list loads; reset to false at the start of every
     * load.
     */
    public boolean                isEditable     = false;
    public DownloadManagerListviewAdapter mAdapter;
    /**
     * Held so the dialog can be closed from its own confirm button and also before a new dialog
     * replaces it.
     */
    private ConfirmDialog         delDialog;                      // 删除弹出框对象
    /**
     * Supplied by the owner; used only to post message 50028 after a successful delete whose
     * selection covered the whole list.
     */
    private Handler               mHandler;

    /**
     * The fragment argument is cast to DownloadManagerFragment, so any other fragment type fails
     * here with ClassCastException.
     */
    public DownloadManagerView(Context context, ICallBack cb, BaseFragement fragement, IDownloadHelp iDownloadHelp, Handler handler){
        super(context, cb);
        mFragment = (DownloadManagerFragment) fragement;
        this.iDownloadHelp = iDownloadHelp;
        mHandler = handler;
    }

    @Override
    protected android.view.View.OnClickListener getReloadListener() {
        return new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The loading state is shown before the reload request, so it stays visible until
                // response() handles the 50009 result.
                setState(STATE_LOADING);
                iCallBack.viewAction(50009, new String[] { mFragment.getCurChannelId() });// 重新获取下载列表
            }
        };
    }
    
    @Override
    protected void setTitle() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_manager_view;
    }

    @Override
    protected void findViews() {
        mListView = (ListView) findViewById(R.id.dwnmgr_list);
        btnPauseAll = (Button) findViewById(R.id.pauseAll);
        tvStatus = (TextView) findViewById(R.id.status);
        tvStatusCenter = (TextView) findViewById(R.id.status_center);
        pbSpaceProgress = (ProgressBar) findViewById(R.id.space_progress);
        // The storage bar stays hidden until ShowingMemorySizeInfoTask has a value for it.
        pbSpaceProgress.setVisibility(View.GONE);

        rlSelectLayout = (RelativeLayout) findViewById(R.id.btm_bar_del);
        btnAll = (Button) findViewById(R.id.all);
        btnConfirm = (Button) findViewById(R.id.confirm);
        tvInfo = (TextView) findViewById(R.id.info);

        /******************** 预览等待相关控件 **********************/
        rlProgressWait = (ViewGroup) findViewById(R.id.rlProgressWait);
        // The wait panel is visible from the start; initView hides it on every path it takes.
        rlProgressWait.setVisibility(View.VISIBLE);

        /******************** 预览失败相关控件 **********************/
        mLrNoData  = (LinearLayout) findViewById(R.id.no_data);

        mImgNoData = (ImageView) findViewById(R.id.no_data_image);
        mTxtNoData = (TextView) findViewById(R.id.no_data_txt);

        // The empty panel's image and text are set once here; initView only toggles its
        // visibility.
        mImgNoData.setImageResource(R.mipmap.no_data_download);
        mTxtNoData.setText(R.string.no_data_watch_play_download);
    }

    @Override
    protected void setListensers() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, so the adapter must be bound to this same list.
                final DwnMgrOpusInfoTableDto dto = list.get(position);
                if (isEditMode) {
                    updateSelectedStatus(dto);
                } else {
                    // Outside edit mode a tap opens the chapter screen; channelId is sent as a
                    // string, and addDate is sent under the update-date key.
                    Intent intent = new Intent(mContext, ChapterManagerActivity.class);
                    intent.putExtra("channelId", String.valueOf(dto.channelId));
                    intent.putExtra("opusId", dto.opusId);
                    intent.putExtra("opusName", dto.opusName);
                    intent.putExtra("opusUrl",dto.opusUrl);
                    intent.putExtra("opusUpdateDate", dto.addDate);
                    mContext.startActivity(intent);
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode false is returned, so the long press goes unhandled; otherwise edit
                // mode is switched on and the event is consumed.
                if (isEditMode) {
                    return false;
                }
                onEditModeChanged(true);
                return true;
            }
        });

        btnAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If every item is already selected, the press clears all; otherwise it selects
                // all. With 5 items and 3 checked, the else branch checks the other 2 and
                // checkList grows to 5. The contains checks keep duplicates out of checkList.
                if (checkList.size() == list.size()) {
                    for (DwnMgrOpusInfoTableDto dto : list) {
                        dto.isChecked = false;
                        if (checkList.contains(dto.opus_autoid)) {
                            checkList.remove(dto.opus_autoid);
                        }
                    }
                    // The label switches between select all and cancel to show what the next press
                    // will do.
                    btnAll.setText("全选");
                } else {
                    for (DwnMgrOpusInfoTableDto dto : list) {
                        dto.isChecked = true;
                        if (!checkList.contains(dto.opus_autoid)) {
                            checkList.add(dto.opus_autoid);
                        }
                    }
                    btnAll.setText("取消");
                }

                // The counter shows the new selection size, then the adapter redraws the rows.
                tvInfo.setText("已选择（" + checkList.size() + "）");
                notifyDataSetChange();
            }
        });

        btnPauseAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The tag holds the current mode: true means downloads are running and the press
                // pauses all; false means the press starts all. setBtnAllStatus sets the initial
                // tag.
                boolean isPause = (Boolean) v.getTag();
                if (isPause) {
                    iCallBack.viewAction(50031, ViewActionParam.getInstance(null, true));// 全部暂停
                    btnPauseAll.setText("全部开始");
                    v.setTag(false);
                } else {
                    // Starting happens at once when AppUtil.checkDownloadOnlyWifi() returns true;
                    // otherwise a confirmation dialog opens and the start runs only from its OK
                    // button.
                    if (AppUtil.checkDownloadOnlyWifi()) {
                        iCallBack.viewAction(50030, ViewActionParam.getInstance(null, true));// 全部开始
                        btnPauseAll.setText("全部暂停");
                        v.setTag(true);
                    } else {
                        BaseDialog dialog = new BaseDialog(mContext);
                        dialog.setTitle(R.string.dialog_title_confirm);
                        dialog.setMessage(R.string.message_download_mobile);
                        dialog.setCheckText(R.string.txt_btn_not_prompt);
                        dialog.setPositiveButton(R.string.dialog_btn_OK, new CustomDialog.OnDialogButtonClick() {
                            @Override
                            public void onClick(DialogInterface dialog, View view, int which) {
                                iCallBack.viewAction(50030, ViewActionParam.getInstance(null, true));
                                btnPauseAll.setText("全部暂停");
                                btnPauseAll.setTag(true);
                                // Only a ticked checkbox writes the preference, and it writes the
                                // negation of the ticked state, which is false; an unticked box
                                // leaves it unchanged.
                                if (((BaseDialog) dialog).getChecked()) {
                                    SharedPreferencesHelp.setDownloadOnlyInWifi(!((BaseDialog) dialog).getChecked());
                                }
                            }
                        }).setNegativeButton(R.string.dialog_btn_cancel, null);
                        dialog.show();
                    }
                }

                // The reload runs on every press, including the path where the start still waits
                // on the dialog.
                iCallBack.viewAction(50009, new String[] { mFragment.getCurChannelId() });// 重新获取下载列表
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete needs at least one selected work; with none, only a toast is shown.
                if (checkList.size() == 0) {
                    ToastUtil.displayToast("请选择要删除的作品");
                } else {
                    showDelDialog();
                }
            }
        });
    }

    @Override
    public void response(int actionId, ResponseBean bean) {
        switch (actionId) {
        case 50009:// 下载列表
            initView(bean);
            break;
        case 50012:// 删除下载
            // isSuccess == 0 counts as success here and in the 40018 branch.
            if (bean != null && bean.isSuccess == 0) {
                // When the selection covered every listed work, message 50028 goes to the handler
                // before the list is requested again.
                if(checkList != null && list != null && checkList.size()==list.size() && mHandler!=null){
                    mHandler.sendEmptyMessage(50028);
                } 
                // The reload ends in initView, which clears checkList and every item's flag.
                iCallBack.viewAction(50009, new String[]{mFragment.getCurChannelId()});
                ToastUtil.displayToast(mContext.getString(R.string.local_detele_suc));
            }else{
                ToastUtil.displayToast(mContext.getString(R.string.local_detele_fail));
            }
            break;
        case 40018:// 下载监听注册变更
            if(bean!=null && bean.isSuccess == 0) {
                // bean.result is cast to Integer, so for this action it must carry an Integer.
                int cycleType=(Integer) bean.result;
                switch (cycleType) {
                // 40019 attaches this view as both observers, 40020 detaches both by setting null,
                // and any other value is ignored.
                case 40019:
                    if(iDownloadHelp!=null){
                        iDownloadHelp.setDownLoadingListererObserver(this);
                        iDownloadHelp.setDownloadAddedObserver(this);
                    }
                    break;
                case 40020:
                    if(iDownloadHelp!=null){
                        iDownloadHelp.setDownLoadingListererObserver(null);
                        iDownloadHelp.setDownloadAddedObserver(null);
                    }
                    break;

                default:
                    break;
                }
            }
            break;
        default:
            break;
        }
    }

    private void initView(ResponseBean bean) {
        // Cleared first, so a failed or empty load leaves it false.
        isEditable = false;
        if(bean!=null && bean.isSuccess==0){
            // The unchecked cast relies on the 50009 result being an ArrayList of
            // DwnMgrOpusInfoTableDto; list is replaced even when that result is null or empty.
            list = (ArrayList<DwnMgrOpusInfoTableDto>) bean.result;
            if(list!=null && list.size() > 0){
                rlProgressWait.setVisibility(View.GONE);// 进度条隐藏
                mLrNoData.setVisibility(View.GONE);// 预览没有数据隐藏
                mListView.setVisibility(View.VISIBLE);
                // A fresh load drops the previous selection in both checkList and the item flags,
                // keeping the two consistent.
                checkList.clear();
                for (DwnMgrOpusInfoTableDto dto : list) {
                    dto.isChecked = false;
                }
                // The adapter is created once, then reused on later loads by handing it the new
                // list.
                if (mAdapter != null) {
                    mAdapter.setList(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter = new DownloadManagerListviewAdapter(mContext, list, this);
                    mListView.setAdapter(mAdapter);
                }
                // Always true in this branch, since size > 0 was just checked.
                isEditable = list.size() > 0;
                tvInfo.setText("已选择（" + checkList.size() + "）");
                btnAll.setText("全选");
            } else{
                rlProgressWait.setVisibility(View.GONE);// 进度条隐藏
                mListView.setVisibility(View.GONE);// 列表隐藏
                mLrNoData.setVisibility(View.VISIBLE);// 预览没有数据显示
            }
        } else{
            rlProgressWait.setVisibility(View.GONE);// 进度条隐藏
            mListView.setVisibility(View.GONE);// 列表隐藏
            mLrNoData.setVisibility(View.VISIBLE);// 预览没有数据显示
        }
        // Runs on every path, failure included, so the pause button and storage text are refreshed
        // even when no list is shown.
        setBtnAllStatus();
        new ShowingMemorySizeInfoTask().execute();
    }

    /**
     * Picks the pause-all state from the item counters. Any item with downloadingCount > 0 shows
     * pause-all with tag true; failing that, any item with pauseCount > 0 shows start-all with tag
     * false; otherwise the button is hidden. Because the first loop runs to the end first, running
     * downloads win. For example, items (downloading 0, paused 2) and (downloading 1, paused 0)
     * give pause-all.
     */
    private void setBtnAllStatus() {
        if(list != null){
            if (list.size() != 0) {
                for (DwnMgrOpusInfoTableDto
                             dto : list) {
                    if (dto.downloadingCount > 0) {
                        btnPauseAll.setVisibility(View.VISIBLE);
                        btnPauseAll.setText("全部暂停");
                        btnPauseAll.setTag(true);
                        return;
                    }
                }
                for (DwnMgrOpusInfoTableDto
                             dto : list) {
                    if (dto.pauseCount > 0) {
                        btnPauseAll.setVisibility(View.VISIBLE);
                        btnPauseAll.setText("全部开始");
                        btnPauseAll.setTag(false);
                        return;
                    }
                }
                btnPauseAll.setVisibility(View.GONE);
                return;
            }else{
                btnPauseAll.setVisibility(View.GONE);
            }
        }
        // Reached for a null or empty list and hides the button.
        btnPauseAll.setVisibility(View.GONE);
    }

    // 编辑状态切换:
    public void onEditModeChanged(boolean isEdit) {
        // The fragment's copy of the flag is set too, so both sides report the same mode.
        isEditMode = isEdit;
        if (mFragment != null) {
            mFragment.isEditMode = isEdit;
        }
        if (mAdapter != null) {
            // The adapter is told the mode and redrawn so the rows reflect it.
            mAdapter.setEditMode(isEditMode);
            mAdapter.notifyDataSetChanged();
        }

        // The bottom bar (btm_bar_del) is visible only in edit mode.
        if (isEdit) {
            rlSelectLayout.setVisibility(View.VISIBLE);
        } else {
            rlSelectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the field itself, so callers that change it change what the adapter shows.
     */
    public ArrayList<DwnMgrOpusInfoTableDto> getList() {
        return list;
    }

    public void notifyDataSetChange() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 删除弹出框
     */
    private void showDelDialog() {
        // Confirming sends the selected ids as the 50012 request, leaves edit mode and closes the
        // dialog. checkList is not cleared here, because response() compares its size with the
        // list's when the delete result arrives.
        View.OnClickListener delClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iCallBack.viewAction(50012, getDelParams());
                onEditModeChanged(false);
                if (delDialog != null) {
                    delDialog.dismiss();
                }
            }
        };
        // The previous dialog is dismissed before it is replaced. This
        // keeps at most one delete dialog open.
        if (delDialog != null) {
            delDialog.dismiss();
        }
        delDialog = new ConfirmDialog(mContext, DialogTypeEnum.CONFIRM, "删除所选作品？", getResources().getString(R.string.txt_btn_confirm), delClickListener, getResources().getString(R.string.txt_btn_cancel), null);
        delDialog.show();
    }

    /**
     * Copies checkList into an array in selection order; an empty selection would give an empty
     * array, but the confirm button stops that case first.
     */
    private String[] getDelParams(){
        int count = checkList.size();
        String[] params = new String[count];
        for (int i = 0; i < count; i++) {
            params[i] = checkList.get(i);
        }
        return params;
    }
    
    @Override
    public void onProgressChange(String content_AutoId, final int progress) {
        // Progress events are ignored until a non-empty list has loaded.
        if (list != null && list.size() != 0) {
            // The item update happens in the task's doInBackground and the redraw in its
            // onPostExecute.
            new UpdateProgressTask(content_AutoId, progress).execute();
        }
    }

    @Override
    public void onStatusChange(String content_AutoId, final int status) {
        if (list != null && list.size() != 0) {
            // A status change is not patched locally; the whole list is requested again.
            iCallBack.viewAction(50009, new String[] { mFragment.getCurChannelId() });// 重新获取下载列表
        }
    }

    /**
     * Carries one progress event for one content id.
     */
    class UpdateProgressTask extends AsyncTask<Integer, Integer, Integer>{
        private String mContentAutoId;
        private int mProgress;
        public UpdateProgressTask(String contentAutoId, int progress){
            mContentAutoId = contentAutoId;
            mProgress = progress;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // 修改对应作品的percent值
            int index = mContentAutoId.lastIndexOf("_");
            // The opus id is the content id up to its last underscore; for example, "12_7" gives
            // "12".
            String opusAutoId = mContentAutoId.substring(0, index);
            // Only the first matching work is updated, and its percent is overwritten with the
            // latest value.
            for (DwnMgrOpusInfoTableDto dto : list) {
                if (dto.opus_autoid.equals(opusAutoId)) {
                    dto.percent = mProgress;
                    break;
                }
            }
            
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            notifyDataSetChange();
        }
    }
    
    /**
     * Reads external storage sizes in doInBackground and applies the text and percentage in
     * onPostExecute.
     */
    class ShowingMemorySizeInfoTask extends AsyncTask<Integer, Integer, Integer>{
        private int mFormatSize = 0;
        private String mStrStatus;
        @Override
        protected Integer doInBackground(Integer... params) {
            String strAvlSize;
            String strTotalSize;
            long availableSize = FileManager.getAvailableExternalMemorySize();
            long totalSize = FileManager.getTotalExternalMemorySize();
            if (availableSize > 0 || totalSize > 0) {
                strAvlSize = FileManager.getTxtBySize(availableSize);
                strTotalSize = FileManager.getTxtBySize(totalSize);
                // availableSize*100 is divided as a long before the float conversion, so the
                // fraction is truncated. For example, 30 available of 128 gives 3000/128 = 23.
                float tempSize = (availableSize*100)/totalSize;
                mFormatSize = (int) tempSize;
            } else {
                // When neither size is positive, both texts are 0K and mFormatSize stays 0, so the
                // bar later shows 100.
                strAvlSize = "0K";
                strTotalSize = "0K";
            }
            // Every "B" is removed from the available-size text before one "B" is appended; the
            // total-size text gets "B" appended without that removal.
            mStrStatus = "总空间" + strTotalSize + "B， 可用空间" + strAvlSize.replaceAll("B", "") + "B";
            return null;
        }
        @Override
        protected void onPostExecute(Integer result) {
            pbSpaceProgress.setVisibility(View.VISIBLE);
            // The bar shows used space as 100 minus the available percentage; 23 available gives
            // 77.
            pbSpaceProgress.setProgress(100 - mFormatSize);
            // The centered label is used only when a loaded list is empty; a null list falls to
            // the normal label.
            if (list != null && list.size() == 0) {
                tvStatus.setVisibility(View.GONE);
                tvStatusCenter.setVisibility(View.VISIBLE);
                tvStatusCenter.setText(mStrStatus);
            } else {
                tvStatusCenter.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(mStrStatus);
            }
        }
        
    }
    @Override
    public void onDownloadAddend() {
        // A newly added download triggers a full reload of the list.
        iCallBack.viewAction(50009, new String[] { mFragment.getCurChannelId() });// 重新获取下载列表
    }

    /**
     * Toggles one item and mirrors the change in checkList; remove(Object) drops one matching id.
     * When the count equals the list size the button offers cancel, so 4 of 4 selected shows
     * cancel and 3 of 4 shows select all.
     */
    public void updateSelectedStatus(DwnMgrOpusInfoTableDto dto) {
        dto.isChecked = !dto.isChecked;

        if (dto.isChecked) {
            checkList.add(dto.opus_autoid);
        } else {
            checkList.remove(dto.opus_autoid);
        }
        notifyDataSetChange();

        tvInfo.setText("已选择（" + checkList.size() + "）");
        if (checkList.size() == list.size()) {
            btnAll.setText("取消");
        } else {
            btnAll.setText("全选");
        }
    }
    
    
    /**
     * Unchecks every item and removes its id from checkList, refreshing the adapter, counter and
     * select-all label per item; edit mode itself is left as it is.
     */
    public void clearSelectedStatus() {
        if (list != null) {
            if(list.size()>0){
                for (DwnMgrOpusInfoTableDto
                             dto : list) {
                    if (dto != null) {
                        dto.isChecked = false;
                        checkList.remove(dto.opus_autoid);
                        notifyDataSetChange();
                        tvInfo.setText("已选择（" + checkList.size() + "）");
                        if (checkList.size() == list.size()) {
                            btnAll.setText("取消");
                        } else {
                            btnAll.setText("全选");
                        }
                     }
                }
            }
        }
    }
    
    @Override
    public void removeEnded() {
    }
    
    /**
     * 根据position列表获取item
     * 
     * @param position
     */
    public void selectOpusDetailByPosition(int position) {
        // Outside edit mode, forwards channel id, opus id, name and url as action 20004; in edit
        // mode nothing is sent, though list.get still runs first.
        DwnMgrOpusInfoTableDto dto = list.get(position);
        if (!isEditMode) {
            String[] params = new String[] { String.valueOf(dto.channelId), dto.opusId, dto.opusName, dto.opusUrl };
            iCallBack.viewAction(20004, params);
        }
    }

    /**
     * Handles menu choices for menuDto; what each index means depends on the work's counters, with
     * downloadingCount checked before pauseCount. While downloading: 0 opens chapters, 1 pauses
     * (50033), 2 deletes through the fragment. When paused: 0 opens chapters, 1 resumes (50011)
     * with the same confirmation rule as start-all, 2 deletes. Otherwise 0 opens chapters and 1
     * deletes.
     */
    private CustomDialog.OnDialogButtonClick itemClickListener = new CustomDialog.OnDialogButtonClick() {
        @Override
        public void onClick(DialogInterface menuDialog, View view, int which) {
            if (menuDto.downloadingCount > 0) {
                switch (which) {
                case 0:
                    // Unlike the list tap, this intent carries no opusUrl or update date.
                    Intent intent = new Intent(mContext, ChapterManagerActivity.class);
                    intent.putExtra("channelId", String.valueOf(menuDto.channelId));
                    intent.putExtra("opusId", menuDto.opusId);
                    intent.putExtra("opusName", menuDto.opusName);
                    mContext.startActivity(intent);
                    break;
                case 1:
                    iCallBack.viewAction(50033, menuDto.opus_autoid);// 暂停下载
                    break;
                case 2:
                    mFragment.showDelDialog(menuDto);
                    break;
                default:
                    break;
                }
            } else if (menuDto.pauseCount > 0) {
                switch (which) {
                case 0: {
                    Intent ecIntent = new Intent(mContext, ChapterManagerActivity.class);
                    ecIntent.putExtra("channelId", String.valueOf(menuDto.channelId));
                    ecIntent.putExtra("opusId", menuDto.opusId);
                    ecIntent.putExtra("opusName", menuDto.opusName);
                    mContext.startActivity(ecIntent);
                }
                    break;
                case 1: {
                    if (AppUtil.checkDownloadOnlyWifi()) {
                        iCallBack.viewAction(50011, ViewActionParam.getInstance(menuDto.opus_autoid, false));// 继续下载
                    } else {
                        BaseDialog dialog = new BaseDialog(mContext);
                        dialog.setTitle(R.string.dialog_title_confirm);
                        dialog.setMessage(R.string.message_download_mobile);
                        dialog.setCheckText(R.string.txt_btn_not_prompt);
                        dialog.setPositiveButton(R.string.dialog_btn_OK, new CustomDialog.OnDialogButtonClick() {
                            @Override
                            public void onClick(DialogInterface dialog, View view, int which) {
                                iCallBack.viewAction(50011, ViewActionParam.getInstance(menuDto.opus_autoid, false));
                                if (((BaseDialog) dialog).getChecked()) {
                                    // Same preference rule as start-all: only a ticked box writes,
                                    // and it writes false.
                                    SharedPreferencesHelp.setDownloadOnlyInWifi(!((BaseDialog) dialog).getChecked());
                                }
                            }
                        }).setNegativeButton(R.string.dialog_btn_cancel, null);
                        dialog.show();
                    }
                }
                    break;
                case 2:
                    mFragment.showDelDialog(menuDto);
                    break;
                default:
                    break;
                }
            } else {
                switch (which) {
                case 0: {
                    Intent ecIntent = new Intent(mContext, ChapterManagerActivity.class);
                    ecIntent.putExtra("channelId", String.valueOf(menuDto.channelId));
                    ecIntent.putExtra("opusId", menuDto.opusId);
                    ecIntent.putExtra("opusName", menuDto.opusName);
                    mContext.startActivity(ecIntent);
                }
                    break;
                case 1:
                    mFragment.showDelDialog(menuDto);
                    break;
                default:
                    break;
                }
            }
        }
    };
}
