/*
 * Shows the user's watch history and routes what the user does in it. The view sends numbered
 * action ids, and setUpViewAction registers a handler for each id, with several wrapped so that a
 * login step comes first. A tap on an entry reaches WatchAction, which either passes the entry to
 * action 50007 or starts the player itself, and asks for confirmation first when plugin type 99 is
 * used offline. The isClick flag is shared state that blocks repeat taps until a handler, a dialog
 * cancel or an error callback clears it. Delete dialogs and the channel drop-down send more ids,
 * and every list reload is a 50034 request.
 */
package com.melvenia.android.controller.local;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.biz.DownloadedBiz;
import com.melvenia.android.model.cache.dbImpl.ContentInfoStrategy;
import com.melvenia.android.model.logic.LocalCartoonBll;
import com.melvenia.android.proxy.log.LogChannelEnum;
import com.melvenia.android.proxy.log.LogMoveAction;
import com.melvenia.android.proxy.log.LogMoveActionEnum;
import com.melvenia.android.proxy.log.OperatorLogActionFactory;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.melvenia.android.view.ConfirmDialog;
import com.melvenia.android.view.WatchRecordBaseView;
import com.melvenia.business.plugin.IUpdatePluginCalllback;
import com.melvenia.business.plugin.PlayHacks;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.PluginTypeDP;
import com.melvenia.common.enums.DialogTypeEnum;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.StartPlayerHelp;
import com.brinevik.android.help.StringHelp;
import com.brinevik.framwork.ActionJump;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.pluginInterface.ContentEntity;

import java.util.Map;

/**
 * 观看记录
 */
public class WatchRecordFragment extends BaseFragement implements IUpdatePluginCalllback {

	/**
	 * Replaced each time getBaseView runs. isEditable and the dialog key listener read it
	 * directly, so they assume getBaseView has already run.
	 */
	private WatchRecordBaseView watchRecordView;
	/**
	 * Set in getBaseLogic. The background delete task in showDelDialog calls it.
	 */
	private LocalCartoonBll local_biz;
	/**
	 * Channel id held as a decimal string, starting at ALL. onDropItemClick changes it, and
	 * showDelAllDialog sends it with 50005.
	 */
	private String mChannelId = String.valueOf(ChannelEnum.ALL.toInt());
	private boolean isEditMode = false;// 是否编辑模式
	/**
	 * Tap guard. WatchAction sets it before starting a playback path and ignores taps while it is
	 * true. It is cleared by onResume, offLineWatch, OnLineWatchAction, the action callbacks, the
	 * dialog cancel button, cancel() and errCallback().
	 */
	private Boolean isClick = false;
	/**
	 * One field shared by all three dialogs. Each show replaces it, so a click listener dismisses
	 * whichever dialog was created last.
	 */
	private ConfirmDialog onlineDialog;
	/**
	 * handler
	 */
	protected Handler mHandler;

	@Override
	public void onResume() {
		super.onResume();
		// Clears the guard when the screen returns, for example after the player closes, so the
		// next tap is accepted. The history list is then reloaded through 50034.
		isClick = false;
		viewAction(50034, null);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected BaseView getBaseView() {
		// Each call replaces the view, so the key listener and isEditable always use the
		// latest view.
		watchRecordView = new WatchRecordBaseView(getContext(), this,
				this, mHandler);
		return watchRecordView;
	}

	@Override
	protected BaseLogic getBaseLogic() {
		local_biz = new LocalCartoonBll(this);
		return local_biz;
	}

	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		// The five ids registered with ActionDefault have no handler of their own in this class.
		// In this class 50034 is sent to reload the list, 50005 by the delete-all dialog with the
		// channel id, and 50019 by the channel drop-down.
		register(new ActionDefault(50034));

		register(new ActionDefault(50035));

		register(new ActionDefault(50004));

		register(new ActionDefault(50005));

		register(new ActionDefault(50019));

		register(new WatchAction(50002));

		// Each action passed to LoginActionProxyFactory is registered through the login wrapper
		// instead of directly.
		register(LoginActionProxyFactory.createLoginAction(getContext(), this,
				new OnLineWatchAction(50007)));

		// The detail action is first wrapped for operator logging with this class and then wrapped
		// for login, so the logging wrapper sits inside the login one.
		IAction jump2Detail = OperatorLogActionFactory.createAction(
				new Jump2DetailAction(50003), this
						.getClass());
		register(LoginActionProxyFactory.createLoginAction(getContext(), this,
				jump2Detail));

		register(LoginActionProxyFactory.createLoginAction(getContext(), this,
				new SoftbackWatchAction(50029)));

		register(LoginActionProxyFactory.createLoginAction(getContext(), this,
				new QbookOnLineWatchAction(50008)));

		register(LoginActionProxyFactory.createLoginAction(getContext(), this,
				new QbookLoginAction(40022)));

	}

	/**
	 * Looks up the stored content row for the channel, opus and content ids. When a row exists, it
	 * fills playback fields, with the neighbour ids taken from DownloadedBiz by the row's index
	 * id. When no row exists, the entity comes back with none of these fields set.
	 */
	private ContentEntity getOfflineContentEntity(int oldChannelId,
			String opusId, String contentId, int watchType) {
		ContentEntity ce = new ContentEntity();
		ContentInfoStrategy cis = new ContentInfoStrategy();
		ContentInfoTableDto citd = cis.getEntity(oldChannelId, opusId, contentId);
		if (citd != null) {
			ce.isSuccess = 1;
			ce.isCanPlay = 1;
			ce.contentId = contentId;
			ce.contentName = citd.getContentName();
			ce.viewMode = watchType;
			DownloadedBiz dlb = new DownloadedBiz();
			ce.nextContentId = dlb.getNextContentId(oldChannelId, opusId,
					citd.getIndexId());
			ce.prevContentId = dlb.getPreContentId(oldChannelId, opusId,
					citd.getIndexId());
			ce.indexId = citd.getIndexId();
			ce.url = citd.getSavePath();
			ce.quality = citd.getQuality();
			ce.isFree = citd.getIsFree();
		}
		return ce;
	}

	/**
	 * 
	 * 用户离线的情况下，点击漫画则入口进入播放界面
	 * 
	 */
	private void offLineWatch(HistoryOpusInfoTableDto dto) {
		// Starting the player ends the tap path, so the guard is cleared here.
		isClick = false;
		// Entries with the CARTOON_XINGBOOK plugin type start nothing, but the guard has still
		// been cleared.
		if (dto.pluginType != PluginTypeDP.CARTOON_XINGBOOK) {
			StartPlayerHelp.startPlayer(getContext(), dto.channelId,
					dto.opusId, dto.contentId, dto.quality, dto.pluginType);
		}
	}

	public class QbookOnLineWatchAction extends ActionJump<Object, Object> {

		public QbookOnLineWatchAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object obj) {
			ViewActionParam param = (ViewActionParam) obj;

			String[] yuanqu = (String[]) param.getParam();

		}

		@Override
		public void actionBack(ResponseBean<Object> data) {
			// Clears the tap guard when the action calls back.
			isClick = false;
		}

	}

	/**
	 * @Description: 观看
	 * 
	 * 
	 */
	public class WatchAction extends ActionJump<Object, Object> {

		public WatchAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object obj) {
			HistoryOpusInfoTableDto dto = (HistoryOpusInfoTableDto) obj;
			// The history info goes to PlayHacks before the guard check, so even a blocked repeat
			// tap updates it.
			PlayHacks.setHistoryInfo(dto);

			if (isClick)
				return;
			isClick = true;
			// Mode 1 is passed to 50007, which is registered behind the login wrapper, with a
			// ViewActionParam carrying the dto and true.
			if (dto.viewMode == 1) {
				viewAction(50007,
						ViewActionParam.getInstance(dto, true));
			} else { // 卡通流免需要判断是否离线状态
				// Only pluginType 99 while offline shows the dialog. Every other case starts
				// the player through offLineWatch, which clears isClick.
				if (dto.pluginType == 99
						&& !NetworkInfoDP.isUserOnline()) {
					showSoftBankDialog(dto);
				} else {
					offLineWatch(dto);
				}
			}
		}
	}

	private class QbookLoginAction extends
			ActionJump<Object, CartoonCatalogueItem> {

		public QbookLoginAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object obj) {

			// Answers the view directly under this action's own id with a code-0 response and no
			// data, and only once baseView is set.
			if (baseView != null) {
				baseView.response(this.getActionId(), new ResponseBean<Object>(
						0, null));
			}
		}

	}

	public class SoftbackWatchAction extends ActionJump<Object, Object> {

		public SoftbackWatchAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			ViewActionParam param = (ViewActionParam) params;
			HistoryOpusInfoTableDto dto = (HistoryOpusInfoTableDto) param
					.getParam();

		}

		@Override
		public void actionBack(ResponseBean<Object> data) {
			// Clears the tap guard when the action calls back.
			isClick = false;
		}

	}

	public class OnLineWatchAction extends ActionJump<Object, Object> {

		public OnLineWatchAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {

			// Clears the guard before starting playback. As in offLineWatch, CARTOON_XINGBOOK
			// entries start nothing.
			isClick = false;
			ViewActionParam param = (ViewActionParam) params;
			final HistoryOpusInfoTableDto dto = (HistoryOpusInfoTableDto) param
					.getParam();
			if (dto.pluginType != PluginTypeDP.CARTOON_XINGBOOK) {
				StartPlayerHelp.startPlayer(getContext(), dto.channelId,
						dto.opusId, dto.contentId, dto.quality, dto.pluginType);
			}
		}

		@Override
		public void actionBack(ResponseBean<Object> data) {
			// Clears the tap guard when the action calls back.
			isClick = false;
		}
	}

	/**
	 * Confirm sends 50029, which is login-wrapped, with the dto and false, and leaves isClick set.
	 * Cancel clears the guard so that other entries can be tapped again.
	 */
	private void showSoftBankDialog(final HistoryOpusInfoTableDto dto) {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onlineDialog.dismiss();
				viewAction(50029, ViewActionParam
						.getInstance(dto, false));
			}
		};
		View.OnClickListener onCancelClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onlineDialog.dismiss();
				isClick = false;
			}
		};
		onlineDialog = new ConfirmDialog(getContext(),
				DialogTypeEnum.NOTIFICATION, StringHelp
						.getResourcesString(R.string.txt_online_plugin_notification),
				StringHelp.getResourcesString(R.string.txt_btn_confirm),
				onClickListener, StringHelp
						.getResourcesString(R.string.txt_btn_cancel),
				onCancelClickListener);
		onlineDialog.show();
	}

	private class Jump2DetailAction extends
			ActionJump<Object, Object> {

		public Jump2DetailAction(int actionId) {
			super(actionId);
		}

		@Override
		@LogMoveAction(Channel = LogChannelEnum.LOCALTION, moveAction = LogMoveActionEnum.JUMPTOPAGE)
		public void action(Object obj) {
			ViewActionParam param = (ViewActionParam)obj;
			// 传入本地缓存的3个标识在历史观看处点击作品详情页时
			String[] flag = (String[])param.getParam();
			Intent intent = new Intent();
			intent.setClass(getContext(), OpusDetailActivity.class);
			intent.putExtra("channelId", flag[0]);// 频道标识
			intent.putExtra("opusId", flag[1]);// 作品标识
			intent.putExtra("opusName", flag[2]);// 作品名称
			startActivity(intent);
		}
	}

	/**
	 * Confirm runs the delete through ExecutorServiceHelp, off the click thread, and then requests
	 * 50034 from that task. Cancel has no listener.
	 */
	public void showDelDialog(
			final Map<String, HistoryOpusInfoTableDto> delete_item_map) {
		String msg = StringHelp
				.getResourcesString(R.string.local_del_history_watch_tips);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onlineDialog.dismiss();
				ExecutorServiceHelp.normalEexecute(new Runnable() {
					@Override
					public void run() {
						local_biz.deleteLotFromHistoryOpusList(delete_item_map);
						viewAction(50034, null);
					}
				});
			}
		};

		onlineDialog = new ConfirmDialog(getContext(), DialogTypeEnum.CONFIRM,
				msg, StringHelp.getResourcesString(R.string.txt_btn_confirm),
				onClickListener, getContext().getString(R.string.txt_btn_cancel), null);

		onlineDialog.show();
	}

	public void showDelAllDialog() {
		// Captured when the dialog opens, so a channel change made while it is showing does not
		// change which channel is cleared.
		final String[] params = { String.valueOf(mChannelId) };
		String msg = StringHelp
				.getResourcesString(R.string.local_del_all_history_watch_tips);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onlineDialog.dismiss();
				// The delete-all request is sent before the reload request, in that order, on the
				// same click.
				viewAction(50005, params);
				viewAction(50034, null);
			}
		};

		onlineDialog = new ConfirmDialog(getContext(), DialogTypeEnum.CONFIRM,
				msg, StringHelp.getResourcesString(R.string.txt_btn_confirm),
				onClickListener, getContext().getString(R.string.txt_btn_cancel), null);

		onlineDialog.show();
	}

	@Override
	public void onDropItemClick(FragmentNode info, int position) {
		// Only positions 0 to 2 change the channel. Any other position keeps the previous channel
		// but still sends 50019, which lists the history of that channel.
		switch (position) {
		case 0:
			mChannelId = String.valueOf(ChannelEnum.ALL.toInt());
			break;
		case 1:
			mChannelId = String.valueOf(ChannelEnum.COLOREDCOMIC.toInt());
			break;
		case 2:
			mChannelId = String.valueOf(ChannelEnum.THEME.toInt());
			break;
		}
		// For example, position 1 sets COLOREDCOMIC's id and sends it as the single array item.
		viewAction(50019,
				new String[] { mChannelId });
	}

	public String getCurChannelId() {
		return mChannelId;
	}

	/** set 编辑状态 */
	@Override
	public void setEditMode(boolean isEditMode) {
		// Only stores the flag. isEditable reads the view's own state, not this field.
		this.isEditMode = isEditMode;
	}

	@Override
	public boolean isEditable() {
		return watchRecordView.isEditable;
	}
	
	/** get 编辑状态 */
	@Override
	public boolean getEditMode() {
		return isEditMode;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Becoming visible reloads the list. Becoming hidden refreshes the adapter with false, but
		// only once the view exists. The superclass is told afterwards in both cases.
		if (isVisibleToUser) {
			viewAction(50034, null);
		} else {
			if (watchRecordView != null) {
				watchRecordView.adapterRefresh(false);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog =super.onCreateDialog(savedInstanceState);
		// Back while the view is in delete-edit mode leaves that mode and returns true, which
		// consumes the key. Every other key, or back outside that mode, returns false and is left
		// to the dialog.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean isDeleteEdit = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (watchRecordView.isDeleteEdit()) {
						watchRecordView.setDeleteEdit(false);
						isDeleteEdit = true;
					} 
				}
				return isDeleteEdit;
			}
			});
		return dialog;
	}

	@Override
	public void cancel() {
		// Clearing the guard here means the next tap is accepted after a cancelled action.
		isClick = false;
	}

	@Override
	public void errCallback() {
		// Clearing the guard here means the next tap is accepted after a failed action.
		isClick = false;
	}

}
