/*
 * Lists downloaded and downloading works, filtered by a channel chosen from a drop-down;
 * mChannelId is sent with action 50009 on each resume and after each drop-down pick. A
 * DownloadManagerView, built with the shared download helper and an outer Handler, raises numbered
 * actions, and setUpViewAction binds them to handlers. These pause or start every download through
 * the helper, or start or pause all chapters of one work by querying ContentInfoStrategy inside a
 * runnable given to ExecutorServiceHelp. Edit mode is held here and mirrored to the view; a back
 * press or loss of visibility leaves it and clears the selection. Resume, pause, selection and
 * unselection report to the view through action 40018.
 */
package com.melvenia.android.controller.local;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.melvenia.android.download.DownloadHelp;
import com.melvenia.android.download.IDownloadHelp;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.bean.table.DwnMgrOpusInfoTableDto;
import com.melvenia.android.model.cache.dbImpl.ContentInfoStrategy;
import com.melvenia.android.model.logic.LocalCartoonBll;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.melvenia.android.view.ConfirmDialog;
import com.melvenia.android.view.DownloadManagerView;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.enums.DialogTypeEnum;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.ActionJump;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;

/**
 * 下载管理界面
 */
@SuppressLint("ValidFragment")
public class DownloadManagerFragment extends BaseFragement {
    public static ArrayList<String> sCurrentDownLoadFailList = new ArrayList<String>();
    /**
     * Starts at the ALL channel value and is the only element of the 50009 parameter.
     */
    private String mChannelId = String.valueOf(ChannelEnum.ALL.toInt());
    public boolean isEditMode = false;
    private DownloadManagerView downloadManagerView;
    private boolean isSelected = false;
    private Handler mHandler;
    private IDownloadHelp iDownloadHelp;

    private ConfirmDialog mDialog;

    public DownloadManagerFragment() {
        super();
    }

    public DownloadManagerFragment(Boolean defaultshow) {
        super(defaultshow);
    }

    /**
     * Only this constructor stores a handler; with the other two, mHandler stays null and is
     * passed to the view as null.
     */
    public DownloadManagerFragment(Boolean defaultshow, Handler handler) {
        this(defaultshow);
        this.mHandler = handler;
        this.iDownloadHelp = DownloadHelp.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 50009 is bound to an ActionDefault, so the list is requested again for the current
        // channel on every resume.
        viewAction(50009, new String[] { mChannelId });

        viewAction(40018, 40019);
    }

    @Override
    public void onPause() {
        super.onPause();

        viewAction(40018, 40020);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Losing visibility forces edit mode off and clears selections, so the page never stays in
        // edit mode while hidden.
        if (!isVisibleToUser) {
            setUnEditable();
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Returns true, meaning the back press was consumed, only when edit mode was on; otherwise
        // the press passes through.
        boolean isIntercept = false;

        // 编辑状态下, 优先响应 返回事件, 切换为 非编辑 状态.
        if (isEditMode) {
            setUnEditable();
            isIntercept = true;
        }

        return isIntercept;
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();

        isSelected = true;

        // Selection changes send the same 40019 or 40020 argument as onResume and onPause do.
        viewAction(40018, 40019);
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();

        isSelected = false;

        viewAction(40018, 40020);
    }

    @Override
    protected BaseView getBaseView() {

        // The helper is fetched again here, so the view receives it whichever constructor created
        // the fragment.
        iDownloadHelp = DownloadHelp.getInstance();

        downloadManagerView = new DownloadManagerView(this.getContext(), this, this, iDownloadHelp, mHandler);
        return downloadManagerView;
    }

    @Override
    protected BaseLogic getBaseLogic() {
        return new LocalCartoonBll(this);
    }

    @Override
    protected void setUpViewAction() {
        super.setUpViewAction();

        // Codes 50009, 50010 and 50012 go to ActionDefault; 50012 is also the code the delete
        // dialog sends on confirm.
        register(new ActionDefault(50009));

        register(new lifeCycleAction(40018));

        register(new ActionDefault(50010));

        register(LoginActionProxyFactory.createLoginAction(this.getContext(), this, new StartAction(50011)));

        // Single-work pause is registered directly, while single start, start-all, pause-all and
        // the detail jump are wrapped by LoginActionProxyFactory.
        register(new PauseAction(50033));

        register(LoginActionProxyFactory.createLoginAction(this.getContext(), this, new StartAllAction(50030)));

        register(LoginActionProxyFactory.createLoginAction(this.getContext(), this, new PauseAllAction(50031)));

        register(new ActionDefault(50012));

        register(LoginActionProxyFactory.createLoginAction(this.getContext(), this, new Jump2DetailAction(20004)));
    }

    /**
     * 暂停缓存
     */
    public class PauseAllAction extends ActionJump<Object, Object> {

        public PauseAllAction(int actionCode) {
            super(actionCode);
        }

        @Override
        public void action(Object obj) {
            DownloadHelp.getInstance().pauseAllDownload();
        }
    }

    /**
     * 开始全部缓存
     */
    public class StartAllAction extends ActionJump<Object, Object> {

        public StartAllAction(int actionCode) {
            super(actionCode);
        }

        @Override
        public void action(Object obj) {
            HdmManager.sIsStartOneAction = false;
            HdmManager.sIsThemeDownload = false;

            DownloadHelp.getInstance().waitAllDownload();
        }
    }

    public void showDelDialog(final DwnMgrOpusInfoTableDto dto) {
        final String[] parms = {String.valueOf(dto.channelId), dto.opusId};
        // The message puts the work's opusName between two resource strings; a new dialog replaces
        // mDialog on each call.
        String commonMessage = StringHelp.getResourcesString(R.string.local_detel_tip_left) + dto.opusName + StringHelp.getResourcesString(R.string.local_detel_watch_tip_right);
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The confirm button dismisses the dialog and then requests deletion with the
                // work's opus_autoid; the cancel button has no listener.
                viewAction(50012, new String[]{dto.opus_autoid});
            }
        };
        mDialog = new ConfirmDialog(getContext(), DialogTypeEnum.CONFIRM, commonMessage, StringHelp.getResourcesString(R.string.txt_btn_confirm), l, getContext().getString(R.string.txt_btn_cancel),
                null);
        mDialog.show();
    }

    @Override
    public boolean getEditMode() {
        return isEditMode;
    }

    /**
     * 获取当前频道ID
     */
    public String getCurChannelId() {
        return mChannelId;
    }

    @Override
    public void onDropItemClick(FragmentNode info, int pos) {

        // Positions 0 to 4 select ALL, CARTOON, ANIMATION, QBOOK and STORY; any other position
        // keeps the previous channel but still reloads.
        switch (pos) {
            case 0:// 全部
                mChannelId = String.valueOf(ChannelEnum.ALL.toInt());
                break;
            case 1:// 漫画
                mChannelId = String.valueOf(ChannelEnum.CARTOON.toInt());
                break;
            case 2:// 动画
                mChannelId = String.valueOf(ChannelEnum.ANIMATION.toInt());
                break;
            case 3:// 书籍
                mChannelId = String.valueOf(ChannelEnum.QBOOK.toInt());
                break;
            case 4:// 故事
                mChannelId = String.valueOf(ChannelEnum.STORY.toInt());
                break;
            default:
                break;
        }

        viewAction(50009, new String[]{mChannelId});
    }

    /**
     * 切换编辑状态
     */
    @Override
    public void setEditMode(boolean isEditMode) {

        // The flag is stored before the view is told, and the view is skipped while it has not
        // been created yet.
        this.isEditMode = isEditMode;
        // 刷新 界面
        if (null != downloadManagerView) {
            downloadManagerView.onEditModeChanged(isEditMode);
        }

    }

    @Override
    public boolean isEditable() {
        // Prefers the view's own isEditable field and falls back to isEditMode only while no view
        // exists.
        return (null != downloadManagerView) ? downloadManagerView.isEditable : isEditMode;
    }

    /**
     * 操作: 取消 编辑状态 (切换到 默认状态)
     */
    private void setUnEditable() {
        // 切换到 默认 非编辑 状态
        setEditMode(false);
        // 清空 已选 状态
        if (null != downloadManagerView) {
            downloadManagerView.clearSelectedStatus();
        }
    }

    /**
     * 开始下载单条
     */
    public class StartAction extends ActionJump<Object, Object> {

        public StartAction(int actionCode) {
            super(actionCode);
        }

        @Override
        public void action(Object obj) {

            // The parameter is a ViewActionParam wrapping "channelId_opusId"; for example, "1_abc"
            // gives channel 1 and opus "abc".
            final String opusAtuoId = (String) ((ViewActionParam) obj).getParam();

            ExecutorServiceHelp.normalEexecute(new Runnable() {
                @Override
                public void run() {
                    // The split runs inside the runnable, so an id without "_" throws there, and
                    // an opusId that itself contains "_" keeps only its first piece.
                    String[] vals = opusAtuoId.split("_");
                    String channelId = vals[0];
                    String opusId = vals[1];

                    ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
                    ArrayList<DownloadingListTableDto> mdata = contentInfoStrategy.getDownloadingList(Integer.valueOf(channelId), opusId);

                    for (DownloadingListTableDto dto : mdata) {
                        // Only chapters with status 3, 4 or 6 are restarted, matching the chapter
                        // screen's start rules.
                        if (dto.status == 4 || dto.status == 3 || dto.status == 6) {
                            iDownloadHelp.startDownloadItem(dto.contentAutoId);
                        }
                    }
                }
            });
        }
    }

    /**
     * 暂停单条缓存
     */
    public class PauseAction extends ActionJump<Object, Object> {

        public PauseAction(int actionCode) {
            super(actionCode);
        }

        @Override
        public void action(Object obj) {

            // Unlike StartAction, obj is the raw "channelId_opusId" string, not a ViewActionParam.
            final String opusAtuoId = (String) obj;

            ExecutorServiceHelp.normalEexecute(new Runnable() {
                @Override
                public void run() {
                    String[] vals = opusAtuoId.split("_");
                    String channelId = vals[0];
                    String opusId = vals[1];

                    ContentInfoStrategy contentInfoStrategy = new ContentInfoStrategy();
                    ArrayList<DownloadingListTableDto> mdata = contentInfoStrategy.getDownloadingList(Integer.valueOf(channelId), opusId);

                    for (DownloadingListTableDto dto : mdata) {
                        // Only status 1 or 2 is paused, so items with other statuses keep their
                        // state.
                        if (dto.status == 2 || dto.status == 1) {
                            iDownloadHelp.pauseDownloadItem(dto.contentAutoId);
                        }

                    }
                }
            });
        }
    }

    private class Jump2DetailAction extends ActionJump<Object, Object> {
        public Jump2DetailAction(int actionCode) {
            super(actionCode);
        }

        @Override
        public void action(Object obj) {
            if (null == obj)
                return;

            String[] parms = (String[]) obj;
            Intent intent = new Intent();
            int channelId = Integer.valueOf(parms[0]);

            // Unlike the chapter screen's jump, there is no fromDetail check, and addDownload is
            // false.
            intent.setClass(getContext(), OpusDetailActivity.class);
            intent.putExtra("channelId", String.valueOf(parms[0]));
            intent.putExtra("opusId", parms[1]);
            intent.putExtra("opusName", parms[2]);
            intent.putExtra("addDownload", false);
            startActivity(intent);
        }
    }

    public class lifeCycleAction extends ActionBase<Integer, Integer> {

        public lifeCycleAction(int actionCode) {
            super(actionCode);
        }

        @Override
        public void action(Integer obj) {
            // The integer argument is wrapped with code 0 and forwarded to the view under id
            // 40018.
            ResponseBean<Integer> bean = new ResponseBean<Integer>(0, obj);
            this.actionBack(bean);
        }

        @Override
        public void actionBack(ResponseBean<Integer> arg0) {
            baseView.response(this.getActionId(), arg0);
        }
    }

    @Override
    protected String getActivityName() {
        return null;
    }
}
